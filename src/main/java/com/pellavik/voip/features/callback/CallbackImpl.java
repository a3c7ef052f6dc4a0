/*
 * Callback feature that fixes its service URL at construction, preferring
 * AndroidVersion.overrideUrl when it is set.
 */
package com.pellavik.voip.features.callback;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class CallbackImpl implements Callback {

	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private final String url;

	public CallbackImpl() {
		Logger.debug("VPSCallback: <init>");

		url = (AndroidVersion.overrideUrl != null) ? AndroidVersion.overrideUrl : "http://"
				+ VippieApplication.getAccountSettings().getStunServer() + "/vsservices/callback.aspx?";
	}

}
