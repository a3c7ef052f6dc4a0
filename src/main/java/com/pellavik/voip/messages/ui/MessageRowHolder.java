/*
 * Holds a message row's layouts and text views so that reused rows skip view lookups.
 */
package com.pellavik.voip.messages.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

class MessageRowHolder {
    
    public LinearLayout row;
    public LinearLayout entry;
    public TextView body;
    public TextView date;

}
