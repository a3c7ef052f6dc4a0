/*
 * Caches a row's child views. Timestamp rows fill only date; message rows fill all five fields.
 */
package com.pellavik.voip.reliance.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageRowHolder {

    public LinearLayout row;
    public LinearLayout entry;
    public TextView body;
    public TextView date;
    public ImageView avatar;
}
