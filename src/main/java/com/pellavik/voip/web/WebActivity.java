/*
 * Shows a web page in this screen. The URL comes from the launching intent's action string. The
 * page loads, with JavaScript enabled, only when that string is present and non-empty.
 */
package com.pellavik.voip.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pellavik.voip.R;

public class WebActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		final String url = getIntent() != null?getIntent().getAction():null;
		if(url!= null && !"".equals(url)) {
			WebView webview = (WebView)findViewById(R.id.web_view_screen);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
