/*
 * Options list for the tell-friends screen; it reuses the base list view and removes its dividers.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellavik.voip.reliance.option.OptionsFragment;

class TellFriendsOptionFragment extends OptionsFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Relies on the base fragment returning a ListView; any other view type makes this
			// cast throw.
			ListView listView = (ListView) super.onCreateView(inflater, container, savedInstanceState);
			listView.setDivider(null);
			listView.setDividerHeight(0);
			return listView;
		}
}
