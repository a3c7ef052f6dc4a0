/*
 * Base class for the screens CallActivity places in its call frame. It keeps the call list and the
 * active call, which arrive first as arguments from createWithCalls and then through updateCalls
 * on each refresh; both are saved and restored under the same keys. onCreateView inflates the
 * subclass layout and looks up the contact for the active call's remote number. It also starts a
 * contact chooser for adding a call, and places that call as free or paid depending on the action
 * the chooser returns.
 */
package com.pellavik.voip.reliance.calling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class CallFragment extends Fragment {

    /**
     * Starts empty so onCreateView knows to load from saved state or arguments; each update
     * replaces the list rather than changing it.
     */
    private ArrayList calls = new ArrayList();

    private ISipCall activeCall;

    /**
     * Contact matching the active call's remote number; null until onCreateView finds one.
     */
    private Contact contact;

    private CallActivity callActivity;



    /**
     * Set once the view has been inflated; subclasses check it before touching views in
     * updateCalls.
     */
    private boolean viewCreated = false;

    /**
     * Stores a copy of the calls and the active call in the fragment's arguments under calls and
     * activeC, so they survive recreation; the calls must be Parcelable. Returns the same fragment
     * it was given.
     */
    public static CallFragment createWithCalls(CallFragment callFragment, List calls,
                                               ISipCall activeCall) {

        final Bundle args = new Bundle();
        final ArrayList callsList = new ArrayList(calls.size());
        callsList.addAll(calls);
        args.putParcelableArrayList("calls", callsList);
        args.putParcelable("activeC", activeCall);
        callFragment.setArguments(args);
        return callFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be a CallActivity; any other host fails here with a message naming it.
            callActivity = (CallActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must be CallActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Loads only while the in-memory list is empty, so calls already set by updateCalls are
        // kept; saved state wins over arguments because it holds the later values.
        if (calls == null || calls.isEmpty()) {
            if (savedInstanceState != null) {
                calls = savedInstanceState.getParcelableArrayList("calls");
                activeCall = savedInstanceState.getParcelable("activeC");
            } else if (getArguments() != null) {
                calls = getArguments().getParcelableArrayList("calls");
                activeCall = getArguments().getParcelable("activeC");
            }
        }

        View view = inflater.inflate(getLayoutResId(), container, false);

        // Runs after loading, so the active call from state or arguments is used.
        if (getActiveCall() != null) {
            contact = VippieApplication.getContactsRepository().findContactByNumber(
                    getActiveCall().getRemoteUri().getNumber());
        }

        viewCreated = true;
        return view;
    }

    protected boolean isViewCreated() {
        return viewCreated;
    }


    /**
     * Copies the list and leaves the views alone; subclasses refresh their own views.
     */
    protected void updateCalls(List calls,
                               ISipCall activeCall) {
        this.calls = new ArrayList(calls);
        this.activeCall = activeCall;
    }

    protected abstract int getLayoutResId();

    protected ArrayList getCalls() {
        return calls;
    }

    protected ISipCall getActiveCall() {
        return activeCall;
    }

    protected Contact getContact() {
        return contact;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as createWithCalls, so onCreateView reads either source the same way.
        outState.putParcelableArrayList("calls", calls);
        outState.putParcelable("activeC", activeCall);
        super.onSaveInstanceState(outState);
    }

    protected CallActivity getCallActivity() {
        return callActivity;
    }

    protected void openContactsChooser() {
        final Intent intent = new Intent(getActivity(),
                ContactsChooserActivity.class);
        // Mode 3 when the calls include at most one video call, otherwise mode 4 with filter B;
        // request code 1 ties the result to onActivityResult.
        if (hasAtMostOneVideoCall()) {
            intent.putExtra("extra_show_mode", 3);
        } else {
            intent.putExtra("extra_show_mode", 4);
            intent.putExtra("extra_filter", "B");
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request code 1 are handled.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1) {
            final Contact contact = data.getParcelableExtra("contact");
            // The action is a drawable resource id naming the chosen option; 0, the default, and
            // any other value match no case, so no call is placed.
            final int action = data.getIntExtra("action", 0);
            try {

                SipCallManager sipService = VippieApplication.getSipManager()
                        .getCallManager();
                SipUri sipToCall = contact.toSipUri();
                switch (action) {
                    case R.drawable.rel_free_call_audio:
                        sipService.makeCall(getActivity(), sipToCall, false);
                        Analytics.logEvent("AddCall_PellaVik", "Add Call;Free Call;;;;;;;;;");
                        break;
                    case R.drawable.rel_pay_call:
                        // A paid call differs only by this flag on the SIP URI; the same makeCall
                        // follows.
                        sipToCall.setPaidCall(true);
                        sipService.makeCall(getActivity(), sipToCall, false);
                        Analytics.logEvent("AddCall_Contacts", "Add Call;Paid Call;;;;;;;;;");
                        break;
                }
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Counts calls whose remote URI has video; an empty list or a single video call gives true,
     * two give false.
     */
    private boolean hasAtMostOneVideoCall() {
        boolean hasAtMostOneVideoCall = false;
        int videoCalls = 0;
        for (ISipCall call : (ArrayList<ISipCall>) calls) {
            if (call.getRemoteUri().hasVideo()) {
                videoCalls++;
            }
        }

        if (videoCalls <= 1) {
            hasAtMostOneVideoCall = true;
        }

        return hasAtMostOneVideoCall;
    }
}
