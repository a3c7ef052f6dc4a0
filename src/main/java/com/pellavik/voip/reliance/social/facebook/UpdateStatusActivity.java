/*
 * onCreate builds the screen and wires the post button to postStatus. postStatus sends the trimmed
 * text through FacebookFeedsFragment.postStatus, together with a listener that holds this
 * activity.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pellavik.voip.R;
import com.pellavik.voip.widget.TopActionBar;

/**
 * Posts a status to the Facebook feed of the signed-in user.
 */
public class UpdateStatusActivity extends FragmentActivity {

	/**
	 * Assigned in onCreate, so postStatus must not be called before onCreate has run.
	 */
	private EditText statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reliance_update_status);

		TopActionBar actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
		actionBar.setLeftButton(R.drawable.rel_back_icn, new StatusBackClickListener(this));
		actionBar.setTitle(R.string.facebook_update_status);

		statusText = (EditText) findViewById(R.id.update_status_text);
		findViewById(R.id.update_status_post).setOnClickListener(new StatusSendClickListener(this));
	}

	final void postStatus() {
		String status = statusText.getText().toString().trim();
		// Empty or whitespace-only text is never sent. The field is disabled only when postStatus
		// reports that the post was accepted, so a refused post leaves the text editable for
		// another try.
		if (status.length() > 0 && FacebookFeedsFragment.postStatus(status, new StatusPostedListener(this))) {
			statusText.setEnabled(false);
		}
	}
}
