// Stand-in for the Facebook SDK 3.x widget com.facebook.widget.LoginButton (the SDK can't be had): a click signs
// the local test user in, or out when the active session is open.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button implements View.OnClickListener {
	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setFragment(Fragment fragment) {
	}

	public void setReadPermissions(List permissions) {
	}

	@Override
	public void onClick(View view) {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(getContext());
			Session.setActiveSession(session);
		}
		if (session.isOpened()) {
			session.closeAndClearTokenInformation();
		} else {
			session.open();
		}
	}
}
