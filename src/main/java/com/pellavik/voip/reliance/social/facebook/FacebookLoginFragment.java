/*
 * Shows the Facebook sign-in screen and configures the SDK's LoginButton with the read permissions
 * for chat login, status, presence and the news stream.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.pellavik.voip.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookLoginFragment extends BaseFacebookFragment {

	/**
	 * Permission names for the login session. Of these two lists, only READ_PERMISSIONS is applied
	 * in this file, and it is applied to the login button.
	 */
	public static final List READ_PERMISSIONS = new ArrayList();
	public static final List PUBLISH_PERMISSIONS = new ArrayList();
	
	static {
		READ_PERMISSIONS.add("xmpp_login");
		READ_PERMISSIONS.add("user_status");
		READ_PERMISSIONS.add("user_online_presence");
		READ_PERMISSIONS.add("friends_online_presence");
		READ_PERMISSIONS.add("read_stream");
		PUBLISH_PERMISSIONS.add("publish_stream");
		PUBLISH_PERMISSIONS.add("publish_actions");
	}
	
	@Override
	public int getLayoutRes() {
		return R.layout.reliance_facebook_login;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.account_facebook_title);
		new Session(getActivity().getApplicationContext());
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LoginButton authButton = (LoginButton)view.findViewById(R.id.facebook_login_button);
		authButton.setText("Sign in");
		// Attaching the button to this fragment lets the login result come back to the fragment
		// rather than only to its activity.
		authButton.setFragment(this);
		authButton.setReadPermissions(READ_PERMISSIONS);
		return view;
	}
	
}
