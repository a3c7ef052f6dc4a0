/*
 * Holds references to the views of one contact row: avatar, name and unread count.
 */
package com.pellavik.voip.settings.adapter;

import android.widget.TextView;

import com.pellavik.voip.widget.AvatarCircleImage;

class ContactRowHolder {
	AvatarCircleImage avatar;
	TextView name;
	TextView unread;
}
