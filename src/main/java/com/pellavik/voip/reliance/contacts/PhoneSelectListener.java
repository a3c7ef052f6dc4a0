/*
 * Makes the tapped row's phone the contact's default. The position is fixed when getView binds the
 * row and creates this listener.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

class PhoneSelectListener implements View.OnClickListener {

	final PhoneListAdapter adapter;
	final int position;
	
	PhoneSelectListener(PhoneListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.selectPhone(position);
	}
	
}
