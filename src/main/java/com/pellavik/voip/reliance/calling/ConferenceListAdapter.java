/*
 * Lists the conference participants below a header row that leads back to the call list. Position
 * 0 is always the header (view type 0), and positions from 1 on map to conference calls (view type
 * 1), so getCount is one more than the number of conference calls even when there are none. Each
 * participant row gets an end button bound to dropCall and a private button bound to separateCall;
 * both look the call up by position when clicked. Both actions then switch the shared ListView
 * back to the call list through ConferenceListSwitcher.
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
import java.util.List;

public class ConferenceListAdapter extends ArrayAdapter<ISipCall> {
    private LayoutInflater inflater;
    private List<ISipCall> calls = new ArrayList<>();
    ConferenceListSwitcher listener;

    @Override
    public ISipCall getItem(int position) {
        return getCallAt(position);
    }

	public ConferenceListAdapter(CallActivity activity, List<ISipCall> calls, ConferenceListSwitcher listener) {
		super(activity, R.layout.reliance_call_row);
		setCalls(calls);
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The extra row is the header, so two conference calls give three rows.
		return calls.size() + 1;
	}

	public ISipCall getCallAt(int position) {
        switch (getItemViewType(position)) {
            // Example: position 1 maps to calls index 0. The header position returns null, so
            // callers must not ask for position 0.
            case 1: return calls.get(position - 1);
            default: return null;
        }
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (getItemViewType(position) == 0) {
            row = inflater.inflate(R.layout.reliance_call_header, null);
            row.setOnClickListener(new ConferenceHeaderClickListener(this));
        } else {
            row = inflater.inflate(R.layout.reliance_call_row, null);
            // Participant rows hide the status text that the call list shows.
            row.findViewById(R.id.caller_state).setVisibility(View.GONE);

            TextView title = (TextView) row.findViewById(R.id.caller_name);
            title.setText(resolveName(getCallAt(position).getRemoteUri()));

            TextView action = (TextView) row.findViewById(R.id.caller_action_right);
            action.setBackgroundResource(R.drawable.rel_pink_circle_small_btn);
            action.setText(R.string.calling_private);
            action.setOnClickListener(new ConferenceSeparateClickListener(this, position));

            TextView dropAll = (TextView) row.findViewById(R.id.caller_action_left);
            dropAll.setBackgroundResource(R.drawable.rel_red_circle_small);
            dropAll.setText(R.string.end);
            dropAll.setOnClickListener(new ConferenceDropClickListener(this, position));
        }
		return row;
	}

	public void setCalls(List<ISipCall> calls) {
		this.calls.clear();
		for (ISipCall call : calls) {
			// Only conference calls are kept; all other calls are left out of this list.
			if (call.isInConference()) {
				this.calls.add(call);
			}
		}
		notifyDataSetChanged();
	}

	void dropCall(ISipCall call) {
        SipCallManager callService = VippieApplication.getSipManager().getCallManager();
        // The call is hung up only if it is still live, but removeCall runs in every case,
        // including when hangUp throws and the error is only logged.
        if (!call.isEnded()) {
            try {
                callService.hangUp(call);
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
        callService.removeCall(call);
        listener.showConferenceList(false);
    }

	final void separateCall(ISipCall call) {
        SipCallManager sipService = VippieApplication.getSipManager().getCallManager();
        // For an ended call, nothing is separated and the list does not switch back.
        if (!call.isEnded()) {
            sipService.separateFromConference(call);
            listener.showConferenceList(false);
        }
    }

    private String resolveName(SipUri contactUri) {
		Contact contact = VippieApplication.getContactsRepository().findContactByNumber(contactUri.getUser());
		if (contact.getContactId() > 0) {
			return contact.getName();
		}

		return contactUri.getUser();
	}
}
