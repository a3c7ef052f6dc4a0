/*
 * LinearLayout driven by an Adapter. An AdapterDataObserver is registered on the adapter and fired
 * once as soon as the adapter is set.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
    Adapter adapter;
    AdapterDataObserver observer = new AdapterDataObserver(this, this);

    public LinearListView(Context context) {
	super(context);
    }
    
    public LinearListView(Context context, AttributeSet attr) {
	super(context, attr);
    }
    
    public void setAdapter(Adapter adapter) {
	// The previous adapter is unregistered first so it stops notifying this view. A null adapter
	// throws NullPointerException on register.
	if(this.adapter != null) {
	    this.adapter.unregisterDataSetObserver(observer);    
	}
	this.adapter = adapter;
	adapter.registerDataSetObserver(observer);
	observer.onChanged();
    }
    
    public Adapter getAdapter() {
	return adapter;
    } 
}
