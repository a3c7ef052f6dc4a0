/*
 * Watches navigation: URLs containing #exit close the activity, errors mark the load as failed,
 * and other finished pages go to the cpjs bridge.
 */
package com.pellavik.voip.features.balance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatra.util.Logger;

class TopUpWebViewClient extends WebViewClient {
	final TopUpActivity activity;

	TopUpWebViewClient(TopUpActivity topUpActivity) {
		this.activity = topUpActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;

		if (url.contains("#exit")) {
			// True stops the exit URL from loading; other URLs load normally.
			handled = true;
			activity.finish();
		}

		return handled;

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadFailed = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug("w onPagefinished poszedl url: " + url);

		if (url.contains("#exit")) {
			activity.finish();

		} else {
			// Passes the page HTML, wrapped in head tags, to cpjs.onPageLoaded.
			view.loadUrl("javascript:window.cpjs.onPageLoaded("
					+ "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}

	}

}
