/*
 * Nests page-opened windows as child WebViews of the activity's main view, removes the newest
 * child when a window closes, and forwards load progress to the activity's onPageProgress hook.
 */
package com.pellavik.voip.features.balance;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TopUpChromeClient extends WebChromeClient {
	final TopUpActivity activity;

	TopUpChromeClient(TopUpActivity topUpActivity) {
		this.activity = topUpActivity;
	}

	@Override
	public boolean onCreateWindow(WebView webview, boolean dialog, boolean userGesture, Message resultMsg) {

		activity.cookieSyncManager.startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		WebView newWebView = new WebView(activity);
		newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		newWebView.getSettings().setSupportMultipleWindows(true);
		newWebView.getSettings().setJavaScriptEnabled(true);
		// Reusing this client and a fresh web view client makes nested popups, exit URLs and
		// errors behave as they do in the main view.
		newWebView.setWebChromeClient(this);
		newWebView.setWebViewClient(new TopUpWebViewClient(activity));
		activity.webView.addView(newWebView);

		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWebView);
		// Handing the new view back through the transport and returning true tells WebView the
		// window was created.
		resultMsg.sendToTarget();

		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		int lastIndex = activity.webView.getChildCount() - 1;
		// Closing when no child window exists does nothing.
		if (lastIndex >= 0) {
			activity.webView.removeViewAt(lastIndex);
		}

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.onPageProgress(view, newProgress, this);
	}

}
