package com.pellavik.voip.reliance.social.facebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * A tab of the Facebook part of the social hub: shows its layout and follows the Facebook session,
 * switching to the feed when it opens and back to the login when it closes.
 */
public abstract class BaseFacebookFragment extends Fragment {

	private final Session.StatusCallback statusCallback = new SessionStatusCallback(this);

	public abstract int getLayoutRes();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(getActivity());
			Session.setActiveSession(session);
		}
		session.addCallback(statusCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onDestroy() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(statusCallback);
		}
		super.onDestroy();
	}

	final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		if (getActivity() != null) {
			new FacebookTabController().onSessionStateChanged(getActivity(), session, state, exception);
		}
	}
}
