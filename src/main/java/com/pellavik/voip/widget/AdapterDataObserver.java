/*
 * Rebuilds a LinearLayout from the list view's adapter each time the adapter reports a change.
 */
package com.pellavik.voip.widget;

import android.database.DataSetObserver;
import android.widget.LinearLayout;

class AdapterDataObserver extends DataSetObserver {
	final LinearListView listView;
	final LinearLayout layout;

	AdapterDataObserver(LinearListView listView, LinearLayout layout) {
		this.listView = listView;
		this.layout = layout;
	}

	@Override
	public void onChanged() {
		// All old rows go first. Each position then gets a fresh view, since null is passed as the
		// view to reuse. An empty adapter leaves the layout empty.
		layout.removeAllViews();
		for (int i = 0; i < listView.adapter.getCount(); i++) {
			layout.addView(listView.adapter.getView(i, null, layout));
		}
	}
}
