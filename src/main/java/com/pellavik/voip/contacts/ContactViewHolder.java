/*
 * Caches one contact row's child views and its three click listeners, so a recycled row is rebound
 * without new view lookups.
 */
package com.pellavik.voip.contacts;

import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.widget.AvatarCircleImage;

class ContactViewHolder {
    public AvatarCircleImage avatar;
    public TextView nameView;

    public ImageView button1;
    public ImageView button2;

    public RowClickListener rowClickListener;
    public RowClickListener button1Listener;
    public RowClickListener button2Listener;
}
