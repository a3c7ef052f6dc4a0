/*
 * Holds one thread row's avatar, text views, unread badge and background view, so reused rows in
 * MessageThreadsAdapter skip view lookups and badge creation.
 */
package com.pellavik.voip.messages.ui;

import android.view.View;
import android.widget.TextView;

import com.pellavik.voip.util.BadgeView;
import com.pellavik.voip.widget.AvatarCircleImage;

class ThreadRowHolder {
    
    public AvatarCircleImage    avatar;
    public TextView             date;
    public BadgeView            badge;
    public TextView             name;
    public TextView             body;
    public View                 background;

}
