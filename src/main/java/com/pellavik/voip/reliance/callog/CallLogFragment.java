/*
 * Shows the call history as a list and redials an entry when it is tapped. On view creation it
 * resets the missed-call count, installs a RecentCallsAdapter, registers for history and contact
 * changes, and starts a load. Each load runs LoadCallsThread, which fills calls off the main
 * thread and then signals UiHandler to hand them to the adapter. onDestroyView removes both
 * listeners again.
 */
package com.pellavik.voip.reliance.callog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.calllog.CallLogAdapter;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.history.HistoryEntry;
import com.jalvatra.history.HistoryListener;
import com.jalvatra.history.HistoryStore;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class CallLogFragment extends ListFragment implements HistoryListener, ContactListener {
    /**
     * The result of the last load; onListItemClick indexes it by list position.
     */
    HistoryEntry calls[];
    CallLogAdapter adapter;
    HistoryStore recentCalls;
    Handler handler = new UiHandler(this);
    /**
     * Set to 0 on view creation; reload sets it to -1 only briefly so that setFilter sees a
     * change.
     */
    private int filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NotificationManagement().resetCount(NotificationType.MISSED_CALLS);
        LinearLayout baseList = (LinearLayout) inflater.inflate(R.layout.reliance_base_list, container, false);
        adapter = new RecentCallsAdapter(this, getActivity());
        setListAdapter(adapter);
        recentCalls = VippieApplication.getHistoryStore();
        recentCalls.addListener(this);
        VippieApplication.getContactsRepository().addListener(this);
        filter = 0;
        reload(true);
        return baseList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recentCalls.removeListener(this);
        VippieApplication.getContactsRepository().removeListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        HistoryEntry call = calls[position];
        SipUri uri = new SipUri(call.getNumber(), null);
        // Entries whose direction is 3 are redialed with the call-through flag set on the URI.
        if (call.getDirection() == 3)
            uri.setCallThrough(true);
        Analytics.logEvent("Dialpad", "RecentCalls;" + uri.getUser() + ";;;;;;;;");
        dialCall(uri);
    }

    @Override
    public void onChanged() {
        reload(false);
    }

    @Override
    public void onContactChanged() {
        // Every existing entry has its tag cleared before the reload, so nothing set on the
        // entries survives a contact change.
        if (calls != null) {
            for (HistoryEntry entry : calls) {
                entry.setTag(null);
            }
        }
        reload(false);
    }

    private void dialCall(SipUri uri) {
        SipCallManager manager = VippieApplication.getSipManager().getCallManager();
        try {
            manager.makeCall(getActivity(), uri, false);
        } catch (SipCallManagerException e) {
            Logger.error(e);
        }
    }

    private void setFilter(int filter, boolean showProgressIndicator) {
        if (this.filter != filter) {
            this.filter = filter;
            // With the progress indicator on, the adapter is first emptied with null until the
            // thread delivers the new calls.
            if (showProgressIndicator)
                adapter.setCalls(null);
            new LoadCallsThread(this).start();
        }
    }

    // Forces a reload by resetting the current filter before applying it again
    private void reload(boolean showProgressIndicator) {
        int currentFilter = filter;
        // Example: filter 0 becomes -1, so setFilter(0, ...) sees 0 != -1 and starts
        // LoadCallsThread.
        filter = -1;
        setFilter(currentFilter, showProgressIndicator);
    }

    void openContact(String phoneNumber) {
        // SHOW_OR_CREATE_CONTACT with a tel: URI lets the contacts app show a matching contact or
        // offer to create one.
        Intent contactIntent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse(String.format("tel:%s", phoneNumber)));
        contactIntent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(contactIntent);
    }
}
