/*
 * Vertical layout that shows the current calls in a ListView and answers queries over them. One
 * list of CallEntry objects is shared by the adapter, the item-click listener and every query
 * method. The adapter exists only from onFinishInflate until detachment, so an active call set
 * earlier is stored and applied once the adapter is built. The query methods unwrap entries into
 * plain call lists, or count them by selection and confirmation state.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellavik.voip.R;
import com.jalvatra.sip.ISipCall;

import java.util.LinkedList;
import java.util.List;

public class CallsList extends LinearLayout {

    private CallsAdapter adapter;

    /**
     * Holds CallEntry items. The same instance backs the adapter, the click listener and all the
     * query methods.
     */
    List calls;

    private ISipCall activeCall;
    /**
     * Package-visible so CallsItemClickListener can notify it; while it is null, taps are ignored.
     */
    CallEventListener listener;
    private ListView callsListView;

    public CallsList(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.calling_calls_list, this);
        this.calls = new LinkedList();
    }

    public void setActiveCall(ISipCall call) {
        this.activeCall = call;
        // Before inflation finishes there is no adapter, so the call is only kept in activeCall.
        if (this.adapter != null) {
            this.adapter.setCurrentCall(call);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.callsListView = ((ListView) findViewById(R.id.calls_list_list));

        this.adapter = new CallsAdapter(this, getContext(), this.calls);
        this.callsListView.setAdapter(this.adapter);
        this.callsListView.setOnItemClickListener(new CallsItemClickListener(this));
        // Applies any call given to setActiveCall before the adapter existed.
        this.adapter.setCurrentCall(this.activeCall);
    }

    public void setListener(CallEventListener listener) {
        this.listener = listener;
    }

    public int getCallsCount() {
        return this.calls.size();
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the entries.
     */
    public List getCalls() {
        List calls = new LinkedList();
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            calls.add(entry.call);
        }

        return calls;
    }

    public List getSelectedCalls() {
        List calls = new LinkedList();
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            if (entry.selected) {
                calls.add(entry.call);
            }
        }

        return calls;
    }

    public int getSelectedCallsCount() {
        int selectedCount = 0;
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            if (entry.selected) {
                ++selectedCount;
            }
        }

        return selectedCount;
    }

    /**
     * Keeps entries that are both selected and confirmed; returns an empty list when none match.
     */
    public List getSelectedConfirmedCalls() {
        List calls = new LinkedList();
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            if (entry.selected && entry.call.isConfirmed()) {
                calls.add(entry.call);
            }
        }

        return calls;
    }

    public int getSelectedConfirmedCallsCount() {
        int selectedCount = 0;
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            if (entry.selected && entry.call.isConfirmed()) {
                ++selectedCount;
            }
        }

        return selectedCount;
    }

    /**
     * Counts confirmed calls whether or not they are selected.
     */
    public int getConfirmedCallsCount() {
        int selectedCount = 0;
        for (CallEntry entry : (List<CallEntry>) this.calls) {
            if (entry.call.isConfirmed()) {
                ++selectedCount;
            }
        }

        return selectedCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unhooks the click listener and adapter from the list view and asks the adapter to clear
        // its context, so the detached views stop referring to this layout.
        this.callsListView.setOnItemClickListener(null);
        this.callsListView.setAdapter(null);
        this.callsListView = null;
        if (this.adapter != null) {
            this.adapter.clearContext();
            this.adapter = null;
        }
    }

}
