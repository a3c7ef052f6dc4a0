/*
 * Popup variant of the top-up web screen. It swaps in the webview_popup layout, binds a progress
 * bar during the parent's setup, titles the screen Add Credit and shows load progress until it
 * reaches 100. The back key steps through the main web view's history only.
 */
package com.pellavik.voip.features.balance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.jalvatra.util.Logger;

public class TopUP extends TopUpActivity {

	private ProgressBar progressBar;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide keyboard loaded on start
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		onCreateHook();

		// Must follow super.onCreate, which inflates the layout that holds the title view.
		showAddCreditTitle();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		// Runs inside super.onCreate before the web clients are attached, so progressBar is bound
		// before any progress callback can use it.
		bindProgressBar();
		super.setupViews();
	}

	private void bindProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
	}

	@Override
	protected void onPageProgress(WebView view, int newProgress, TopUpChromeClient client) {
		// For example, 40 shows a hidden bar and sets 40, while 100 sets 100 and then hides the
		// bar.
		if (newProgress < 100) {

			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showAddCreditTitle() {
		((TextView) findViewById(R.id.call_status)).setText("Add Credit");
	}

	@Override
	protected void inflateLayout() {
		setContentView(R.layout.webview_popup);
	}

	private void onCreateHook() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		boolean result = false;

		Logger.debug("can go back?");
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			Logger.error("go back");
			webView.goBack();
			result = true;
		} else
			result = super.onKeyDown(keyCode, msg);

		return result;

	}

}
