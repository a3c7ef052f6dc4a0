/*
 * Caches one phone row's views in the row's tag so getView can rebind recycled rows without
 * looking the views up again.
 */
package com.pellavik.voip.reliance.contacts;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

class PhoneRowHolder {

	final PhoneListAdapter adapter;
	RadioButton numberButton;
	ImageView callButton;
	TextView rateText;
	ProgressBar progressBar;
	
	PhoneRowHolder(PhoneListAdapter adapter) {
		this.adapter = adapter;
	}
}
