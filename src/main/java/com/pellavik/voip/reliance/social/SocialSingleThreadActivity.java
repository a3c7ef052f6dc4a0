/*
 * Sets up the top bar and the content frame, then shows the chat given in the intent. Without that
 * extra the frame stays empty until showChat is called, which code in this package, such as
 * subclasses, can do.
 */
package com.pellavik.voip.reliance.social;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.pellavik.voip.R;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.widget.TopActionBar;

/**
 * The conversation with one social hub contact, given as the ChatItem extra "EXTRA_CONTACT".
 */
public class SocialSingleThreadActivity extends FragmentActivity {

	private TopActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keyboard starts hidden, and the window pans instead of resizing when the keyboard
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.reliance_base_frame);

		actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
		actionBar.setLeftButton(R.drawable.rel_back_icn, new BackButtonListener(this));

		ChatItem item = (ChatItem) getIntent().getSerializableExtra("EXTRA_CONTACT");
		if (item != null) {
			showChat(item);
		}
	}

	final void showChat(ChatItem item) {
		SingleChatFragment fragment = SingleChatFragment.newInstance(item);
		// The fragment's icons are given to the top bar before the fragment is committed.
		actionBar.setCustomIcons(fragment.getCustomIcons(this));
		// commitAllowingStateLoss lets this run after the activity state has been saved. The
		// change may then be lost if the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.base_frame, fragment).commitAllowingStateLoss();
	}
}
