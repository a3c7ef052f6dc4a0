/*
 * Lists stored notifications and provides a clear button as a custom icon view. onCreateView
 * builds a SessionManager and an adapter over its notifications. getCustomIcons creates the
 * button, and its ClearClickListener reads session, clearButton and emptyView back from this
 * fragment. An empty list hides the button and shows a no-messages text.
 */
package com.pellavik.voip.reliance.session;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends ListFragment implements CustomIconProvider {

	SessionManager session;
	TextView emptyView;
	TextView clearButton;

	public NotificationsFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		getActivity().setTitle(R.string.menu_notifcations);

		final View views = inflater.inflate(R.layout.reliance_notification, null);
		// Each view creation makes its own SessionManager. Here and in ClearClickListener it only
		// reads and clears notifications; register is never called on it.
		this.session = new SessionManager();
		final MessagesAdapter adapter = new MessagesAdapter(getActivity(), this.session.getNotifications());
		setListAdapter(adapter);
		this.emptyView = (TextView) views.findViewById(R.id.no_messages);

		// clearButton is created only in getCustomIcons, so that method must have run before this
		// point whenever the list is empty.
		if (adapter.getCount() == 0) {
			this.clearButton.setVisibility(View.INVISIBLE);
			this.emptyView.setText(R.string.notifications_no_messages);
		}

		return views;
	}

	@Override
	public List getCustomIcons(final Context ctx) {
		final List icons = new ArrayList<View>();

		this.clearButton = new TextView(ctx);
		this.clearButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.clearButton.setText(R.string.clear);
		this.clearButton.setTextSize(15);
		this.clearButton.setGravity(Gravity.CENTER);
		this.clearButton.setBackgroundResource(R.drawable.rel_orange_button);
		this.clearButton.setOnClickListener(new ClearClickListener(this));
		icons.add(this.clearButton);

		return icons;
	}
}
