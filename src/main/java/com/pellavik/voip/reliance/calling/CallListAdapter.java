/*
 * Turns the current calls into list rows. All conference participants share one leading row, and
 * each other call gets a row of its own. setCalls splits the input into the two private lists, and
 * getCount, getCallAt and getItem all read those lists, so every other row's position shifts by
 * one whenever a conference exists. getView builds each row with a drop-on-tap listener, the
 * joined caller names and a status text from CallActivity. The conference row's info button
 * reaches the shared ConferenceListSwitcher to show the participant list.
 */
package com.pellavik.voip.reliance.calling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallListAdapter extends ArrayAdapter<ISipCall> {
    private CallActivity activity;
    private LayoutInflater inflater;
    /**
     * Holds the calls flagged as in conference. Only the first element stands in for the
     * conference row, but every element's name goes into that row's title.
     */
    private List<ISipCall> conferenceCalls = new ArrayList<>();
    private List<ISipCall> otherCalls = new ArrayList<>();
    /**
     * Shared with ConferenceListAdapter, so rows in either list can swap the adapter on the same
     * ListView.
     */
    ConferenceListSwitcher listener;

    @Override
    public ISipCall getItem(int position) {
        return getCallAt(position);
    }

	public CallListAdapter(CallActivity activity, List<ISipCall> calls, ConferenceListSwitcher listener) {
		super(activity, R.layout.reliance_call_row);
		this.activity = activity;
		setCalls(calls);
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Example: three conference calls and two others give 1 + 2 = 3 rows, while no conference
		// calls and two others give 2.
		return (conferenceCalls.isEmpty() ? 0 : 1) + otherCalls.size();
	}

	public ISipCall getCallAt(int position) {
        if (conferenceCalls.isEmpty()) {
            return otherCalls.get(position);
        }
        if (position == 0) {
            return conferenceCalls.get(0);
        }
        // With a conference present, position 0 is the conference row, so the other calls are
        // offset by one: position 2 maps to otherCalls index 1.
        return otherCalls.get(position - 1);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so listeners and
		// the info button never carry over from an earlier row.
		convertView = inflater.inflate(R.layout.reliance_call_row, null);
		ISipCall call = getCallAt(position);

		// drop call
		convertView.setOnClickListener(new CallRowClickListener(this, call));

		// title
        TextView title = (TextView) convertView.findViewById(R.id.caller_name);
		title.setText(getCallerName(position));

        // call state info
        TextView status = (TextView) convertView.findViewById(R.id.caller_state);
        status.setText((CharSequence) activity.getCallStatusInfo(call).first);

		// info btn
        if (call.isInConference() && getCount() < 2) {
            TextView info = (TextView) convertView.findViewById(R.id.caller_action_right);
            info.setBackgroundResource(R.drawable.rel_info_btn);
            info.setOnClickListener(new CallInfoClickListener(this));
        }
		return convertView;
	}

	public void setCalls(List<ISipCall> calls) {
		conferenceCalls.clear();
		otherCalls.clear();
		for (ISipCall call : calls) {
			if (call.isInConference()) {
				conferenceCalls.add(call);
			} else {
				otherCalls.add(call);
			}
		}
		notifyDataSetChanged();
	}

	void dropCall(ISipCall call) {
        SipCallManager callService = VippieApplication.getSipManager().getCallManager();
        try {
            // A failure to drop the call is only logged.
            callService.dropCall(call);
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }

    private String getCallerName(int position) {
        String callerName;
        ISipCall call = getCallAt(position);
        if (call.isInConference()) {
            Iterator<ISipCall> iter = conferenceCalls.iterator();
            // Every conference call's name is joined with " & ", e.g. "A & B & C", whichever
            // conference call the row holds.
            StringBuilder sb = new StringBuilder(resolveName(iter.next().getRemoteUri()));
            while (iter.hasNext()) {
                sb.append(" & " + resolveName(iter.next().getRemoteUri()));
            }
            callerName = sb.toString();
        } else {
            callerName = resolveName(call.getRemoteUri());
        }
		return callerName;
	}

	private String resolveName(SipUri contactUri) {
		Contact contact = VippieApplication.getContactsRepository().findContactByNumber(contactUri.getUser());
		// A contact id above zero counts as a found contact; otherwise the SIP user part is shown
		// as the name.
		if (contact.getContactId() > 0) {
			return contact.getName();
		}

		return contactUri.getUser();
	}

    public boolean canAddCall() {
        // True only while there are fewer than three calls and at most one row. Two calls in a
        // conference form one row and allow adding; two separate calls form two rows and do not.
        return otherCalls.size() + conferenceCalls.size() < 3 && getCount() <= 1;
    }

    public boolean hasMultipleRows() {
        return getCount() > 1;
    }
}
