/*
 * Shows the add-credit web page. onCreate enables cookies and JavaScript, attaches the web and
 * chrome clients and the cpjs bridge, then POSTs the account's user number, PIN and country to the
 * configured URL. Subclasses change the layout and views through inflateLayout and setupViews.
 * Page popups become child WebViews, and the back key walks the topmost one's history unless a
 * load has failed.
 */
package com.pellavik.voip.features.balance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.util.Logger;

import org.apache.http.util.EncodingUtils;

public class TopUpActivity extends Activity {

	protected WebView webView;
	private Context context;

	CookieSyncManager cookieSyncManager;

	/**
	 * Set by TopUpWebViewClient on a load error and cleared on create and resume; while it is set,
	 * back leaves history alone.
	 */
	boolean loadFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadFailed = false;

		// The window feature must be requested before inflateLayout sets the content view, or
		// Android rejects the request.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		inflateLayout();

		context = this;
		cookieSyncManager = CookieSyncManager.createInstance(this);
		cookieSyncManager.startSync();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		webView = (WebView) findViewById(R.id.web_view_screen);
		setupViews();

		webView.setWebViewClient(new TopUpWebViewClient(this));

		webView.setWebChromeClient(new TopUpChromeClient(this));
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);

		TopUpJsBridge bridge = new TopUpJsBridge(this);
		// The name cpjs matches the object the web view client calls after each finished page.
		webView.addJavascriptInterface(bridge, "cpjs");

		webView.getSettings().setAppCacheEnabled(false);
		AccountSettings settings = VippieApplication.getAccountSettings();

		webView.getSettings().setJavaScriptEnabled(true);

		String postData = "userid=" + settings.getUserNumber() + "&pin=" + settings.getPin() + "&origincountry="
				+ settings.getCountry();

		webView.postUrl(VippieApplication.getSettings().getUrl("https://m.voipcredit.example/add-credit"), EncodingUtils.getBytes(postData, "BASE64"));
	}

	protected void setupViews() {
	};

	protected void inflateLayout() {
		setContentView(R.layout.web_view_recharge);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFailed = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		WebView currentWebView = null;
		try {
			// The last child is the newest popup. With no children getChildAt returns null and the
			// main view is used, and a non-WebView child throws and is logged.
			currentWebView = (WebView) webView.getChildAt(webView.getChildCount() - 1);
		} catch (Throwable t) {
			Logger.debug("TopUpActivity onKeyDown ", t);
		}
		if (currentWebView == null) {
			currentWebView = webView;
		}

		if ((keyCode == KeyEvent.KEYCODE_BACK) && currentWebView.canGoBack() && !loadFailed) {
			currentWebView.goBack();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	protected void onPageProgress(WebView view, int newProgress, TopUpChromeClient client) {
	}

}
