/*
 * Shows the signed-in user's Facebook chat contacts, with the user's name and avatar at the top.
 * The SocialHubProvider built in onCreateView delivers cursors to contactAdapter through
 * CursorUpdateListener. onResume asks it to reload and onPause detaches the cursor, so the rows
 * are refreshed each time the screen returns. A HubManager exists only when a session was open at
 * view creation. It reports account changes to AccountEventListener, and onDestroy shuts both
 * helpers down.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.service.hub.CursorCallback;
import com.pellavik.voip.service.hub.HubListener;
import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.hub.SocialHubProvider;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.settings.adapter.ContactAdapter;
import com.pellavik.voip.util.BitmapProcessor;
import com.pellavik.voip.widget.AvatarCircleImage;

import java.util.ArrayList;
import java.util.List;

public class FacebookMessagesFragment extends BaseFacebookFragment implements CustomIconProvider {

	private SocialHubProvider cursorLoader;
	private CursorCallback cursorListener = new CursorUpdateListener(this);
	private HubManager hub;
	private HubListener accountListener = new AccountEventListener(this);
	private AvatarCircleImage avatarView;
	private TextView nameView;
	private ImageView statusPostButton;

	@Override
	public int getLayoutRes() {
		return R.layout.reliance_social_messages;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.social_messages);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		nameView = (TextView)view.findViewById(R.id.social_me_name);
		avatarView = (AvatarCircleImage)view.findViewById(R.id.social_me_avatar);
		statusPostButton = (ImageView)view.findViewById(R.id.social_status_post);	
		statusPostButton.setVisibility(View.VISIBLE);
		statusPostButton.setOnClickListener(new StatusPostClickListener(this));
		cursorLoader = new SocialHubProvider(AccountType.FACEBOOK);
		cursorLoader.setListener(cursorListener);
		ListView listView = (ListView)view.findViewById(R.id.social_list);
		// The adapter starts with no cursor. The first cursor arrives after onResume calls reload.
		contactAdapter = new ContactAdapter(getActivity(), null, cursorLoader);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		Session session = Session.getActiveSession();
		// Without an open session no HubManager is created, so the header keeps its layout
		// defaults and hub stays null for onDestroy.
		if (session != null && session.isOpened()) {
			hub = new HubManager();
			hub.addListener(accountListener);
			List accounts = hub.getAccounts(AccountType.FACEBOOK.ordinal());
			// The header is filled only when exactly one Facebook account is stored. With none, or
			// with several, it is left as laid out.
			if (accounts.size() == 1) {
				showAccount((Account)accounts.get(0));
			}
		}
		return view;
	}
	
	public void onResume() {
		super.onResume();
		cursorLoader.reload();
	}
	
	public void onPause() {
		super.onPause();
		if (contactAdapter != null) {
			// Detaching the cursor closes it while the screen is hidden. onResume then loads a
			// fresh one.
			contactAdapter.changeCursor((Cursor)null);
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		if (cursorLoader != null) {
			cursorLoader.shutdown();
			cursorLoader = null;
		}
		if (hub != null) {
			// The listener is removed before shutdown, so the stopped hub no longer reaches this
			// fragment.
			hub.removeListener(accountListener);
			hub.shutdown();
			hub = null;
		}
	}

	void showAccount(Account account) {
		nameView.setText(account.getDisplayName());
		// A null or empty avatar keeps the current picture. Otherwise the bytes are decoded and
		// passed through BitmapProcessor before display.
		if (account.getAvatar() != null && account.getAvatar().length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(account.getAvatar(), 0, account.getAvatar().length);
			avatarView.setPicture(BitmapProcessor.process(bitmap));
		}
	}
	
	public List getCustomIcons(Context context) {
		List result = new ArrayList();
		ImageView feeds = new ImageView(context);
        feeds.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        feeds.setBackgroundResource(R.drawable.rel_social_feed_ic_btn);
        feeds.setOnClickListener(new FeedTabClickListener(this));
        result.add(feeds);
        return result;
	}

	/**
	 * Package-private, so CursorUpdateRunnable can swap its cursor.
	 */
	ContactAdapter contactAdapter;
}
