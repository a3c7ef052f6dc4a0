/*
 * Shows a list of CallEntry objects as rows with each call's display name, state text, state icon
 * and, while the call is connected, a running call timer. getView inflates a row or reuses a
 * recycled one, keeping the row's child views in a CallRowHolder stored as its tag. It then fills
 * the row through getDisplayName, getStateText and getStateIcon. The adapter keeps a reference to
 * the caller's list, so getCount follows whatever that list holds at the time of each call.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.contacts.ContactsRepository;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.ISipCall;

import java.util.Calendar;
import java.util.List;

public abstract class CallListAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list: every element must be a CallEntry, because getView casts each one and reads its
     * call.
     */
    private final List calls;

    private ISipCall currentCall;

    public CallListAdapter(final Context context, final List calls) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.calls = calls;
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself as the item, so callers get an Integer and not the
        // CallEntry.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CallEntry entry = (CallEntry) calls.get(position);

        final CallRowHolder holder;

        // A null convertView means there is no recycled row, so one is inflated and its children
        // are looked up once. They are cached in the holder so later reuse of the row skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calling_calls_list_row, null);

            holder = new CallRowHolder(this);
            holder.numberText = (TextView) convertView.findViewById(R.id.calls_list_row_number);
            holder.stateText = (TextView) convertView.findViewById(R.id.calls_list_row_state);
            holder.timer = (Chronometer) convertView.findViewById(R.id.calls_list_row_timer);
            holder.timerRow = (TableRow) convertView.findViewById(R.id.calls_list_row_timer_table_row);
            holder.icon = (ImageView) convertView.findViewById(R.id.calls_list_row_icon);
            holder.qualityIndicator = (ImageView) convertView.findViewById(R.id.calls_list_row_quality_indicator);
            convertView.setTag(holder);
        } else {
            holder = (CallRowHolder) convertView.getTag();
        }

        final String displayName = getDisplayName(entry.call);

        holder.numberText.setText(displayName);

        // The timer is rebased only when the call is connected and its timer row is not yet shown,
        // so refreshing a visible, running timer does not reset it.
        if (entry.call.isConnected() && !holder.timerRow.isShown()) {
            holder.timer.stop();
            // Wall-clock time minus elapsedRealtime is the offset between the two clocks.
            // Subtracting it from the connect time moves that time onto the elapsedRealtime scale
            // that Chronometer counts from. Example: a wall clock of 1,000,000 ms and 200,000 ms
            // elapsed give 800,000, so a connect time of 990,000 becomes base 190,000, ten seconds
            // ago, and the timer shows 00:10.
            final long nowInSystemTimezone = Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
            final long baseTime = entry.call.getConnectTime() - nowInSystemTimezone;
            holder.timer.setBase(baseTime);
            holder.timer.start();
            holder.timerRow.setVisibility(View.VISIBLE);
        } else if (!entry.call.isConnected()) {
            holder.timer.stop();
            holder.timerRow.setVisibility(View.GONE);
        }

        holder.stateText.setText(getStateText(entry.call));
        holder.icon.setImageResource(getStateIcon(entry.call));

        return convertView;
    }

    /**
     * Picks the name in three steps: the contact's name when a contact with a non-negative id
     * matches the number, else the remote URI's display name, else the bare number. The result is
     * null only if all three are null.
     */
    public String getDisplayName(final ISipCall call) {
        final String number = call.getRemoteUri().getNumber();
        Contact contact = ContactsRepository.getInstance().findContactByNumber(number);
        String result = null;

        if ((contact != null) && (contact.getContactId() >= 0)) {
            result = contact.getName();
        }

        if (result == null) {
            result = call.getRemoteUri().getDisplayName();
        }

        if (result == null) {
            result = call.getRemoteUri().getNumber();
        }

        return result;
    }

    /**
     * Maps the numeric state to a string resource. State 4 shows hold when the call is held,
     * remote hold when only its media is held, and active otherwise. Unknown states return 0.
     */
    private int getStateText(final ISipCall call) {
        int stateResourceId = 0;

        switch (call.getState()) {
            case 4:
                stateResourceId = R.string.call_state_active;

                if (call.isHeld()) {
                    stateResourceId = R.string.call_state_hold;
                } else if (call.isMediaHeld()) {
                    stateResourceId = R.string.call_state_remote_hold;
                }

                break;
            case 1:
                stateResourceId = R.string.call_state_incoming;
                break;
            case 2:
                stateResourceId = R.string.call_state_calling;
                break;
            case 3:
                stateResourceId = R.string.call_state_ringing;
                break;
            case 5:
                stateResourceId = R.string.call_state_disconnected;
                break;
            case 0:
                stateResourceId = R.string.call_state_dialing;
                break;
            default:
                break;
        }

        return stateResourceId;
    }

    /**
     * Maps states to icons the same way. State 4 uses the video variant for video calls, states 2
     * and 3 share the outgoing icon, and unknown states return 0 in place of the initial outgoing
     * default.
     */
    private int getStateIcon(final ISipCall call) {
        int iconResourceId = R.drawable.ic_list_outgoing;

        switch (call.getState()) {
            case 4:
                iconResourceId = R.drawable.ic_list_incall;

                if (call.isVideo()) {
                    iconResourceId = R.drawable.ic_list_incall_video;
                }

                break;
            case 1:
                iconResourceId = R.drawable.ic_list_incoming;
                break;
            case 2:
            case 3:
                iconResourceId = R.drawable.ic_list_outgoing;
                break;
            case 5:
                iconResourceId = R.drawable.ic_list_hang;
                break;
            default:
                iconResourceId = 0;
                break;
        }

        return iconResourceId;
    }

    public void clearContext() {
        context = null;
    }

    public void setCurrentCall(final ISipCall call) {
        currentCall = call;
    }
}
