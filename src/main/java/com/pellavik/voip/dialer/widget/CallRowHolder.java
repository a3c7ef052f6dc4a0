/*
 * Caches one call row's child views, stored as the row's tag by CallListAdapter.getView so
 * recycled rows skip repeated view lookups.
 */
package com.pellavik.voip.dialer.widget;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

class CallRowHolder {

    final CallListAdapter adapter;

    public TextView numberText;
    public TextView stateText;
    public Chronometer timer;
    public TableRow timerRow;
    public ImageView icon;
    public ImageView qualityIndicator;

    CallRowHolder( final CallListAdapter adapter ) {
        this.adapter = adapter;
    }
}
