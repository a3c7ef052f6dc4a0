/*
 * Holds the activity whose web view exposes this object as cpjs.
 */
package com.pellavik.voip.features.balance;

public class TopUpJsBridge {

	final TopUpActivity activity;

	TopUpJsBridge(TopUpActivity topUpActivity) {
		this.activity = topUpActivity;
	}

}
