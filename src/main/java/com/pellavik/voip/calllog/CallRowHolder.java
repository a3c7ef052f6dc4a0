/*
 * Holds the child views of one call log row; it is stored in the row's tag so recycled rows skip
 * repeated findViewById lookups.
 */
package com.pellavik.voip.calllog;

import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.widget.AvatarCircleImage;

class CallRowHolder {
	
	public AvatarCircleImage avatar;
	public TextView name;
	public TextView type;
	public ImageView typeIcon;
	public TextView dateTime;
	public ImageView actionButton;

	final CallLogAdapter adapter;
	
	CallRowHolder(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
