/*
 * Shows the searchable contact list. Contacts are read on a ContactsLoaderThread, posted to a
 * ContactsHandler, and pushed into the ContactsAdapter together with the encoded search query and
 * type filter. Repository change events and a pause followed by a resume both go through the same
 * handler message to start a reload. The fragment also registers a connectivity receiver and an
 * avatar cache, offers a refresh icon to its host, and relays row actions to the host activity,
 * which must implement ContactActionListener.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.contacts.ContactFilter;
import com.pellavik.voip.contacts.ContactsAdapter;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.reliance.sliding.ContactActionListener;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.contacts.ContactListener;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends ListFragment implements CustomIconProvider, ContactListener{
    /**
     * Mode and filter come from saved state first, then from the arguments set by newInstance;
     * ContactsCallbacks reads showingMode to choose a CallPlan.
     */
    int showingMode;
    EditText searchField;

    ContactActionListener actionListener;
    Handler handler = new ContactsHandler(this);
    ContactsCallbacks callbacks = new ContactsCallbacks(this);

    String searchQuery = "";
    String filterType = "";
    boolean freeCalls = false;
    private ConnectivityReceiver connectivityReceiver;
    private SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
    private ImageButton clearSearchButton;
    ContactsAdapter adapter;
    private AvatarCache avatarCache;

    /**
     * Set on every pause so that the next resume forces one reload through onContactChanged, then
     * cleared.
     */
    private boolean refreshOnResume = false;

    public static ContactsFragment newInstance(int showingMode, String typeFilter) {
        ContactsFragment f = new ContactsFragment();

        Bundle args = new Bundle();
        args.putInt("mShowingMode", showingMode);
        args.putString("mTypeFilter", typeFilter);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments, so a recreated fragment keeps the mode and filter
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            showingMode = savedInstanceState.getInt("mShowingMode");
            filterType = savedInstanceState.getString("mTypeFilter");
        } else if (getArguments() != null) {
            showingMode = getArguments().getInt("mShowingMode");
            filterType = getArguments().getString("mTypeFilter");
        }

        getActivity().setTitle(R.string.menu_contacts);
        LinearLayout contactsLayout = (LinearLayout) inflater.inflate(R.layout.reliance_contacts, null);
        searchField = (EditText) contactsLayout.findViewById(R.id.contacts_search);
        searchField.addTextChangedListener(searchWatcher);
        searchField.setOnFocusChangeListener(new SearchFocusListener(this));

        clearSearchButton = (ImageButton) contactsLayout.findViewById(R.id.contacts_clear_search_btn);
        clearSearchButton.setOnClickListener(new ClearSearchListener(this));

        freeCalls = VippieApplication.getSettings().hasFreeCalls();
        connectivityReceiver = new ConnectivityReceiver(this);

        IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity here and unregistered in onDestroyView, so each created view
        // pairs with one registration.
        getActivity().registerReceiver(connectivityReceiver, f);

        adapter = new ContactsAdapter(VippieApplication.getAppContext(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);

        // The repository listener is added before the first load and removed in onDestroyView;
        // reloadContacts starts the loader thread right away.
        VippieApplication.getContactsRepository().addListener(this);
        reloadContacts();

        return contactsLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mShowingMode", showingMode);
        outState.putString("mTypeFilter", filterType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ContactActionListener makes attaching throw a
            // ClassCastException naming the activity.
            actionListener = (ContactActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
        }

        avatarCache = new AvatarCache(activity);
        avatarCache.register(this);
        avatarCache.load();

    }

    @Override
    public void onStart() {
        super.onStart();
        actionListener.onFragmentChanged(this);
    }

    /**
     * Re-filters the current adapter with the search query and type filter combined by
     * ContactFilter.encodeQuery.
     */
    final void applyFilter() {
        String data = ContactFilter.encodeQuery(searchQuery, filterType);
        adapter.getFilter().filter(data, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.startActivityTracking(getActivity());
        hideKeyboard();

        if (refreshOnResume) {
            onContactChanged();
            refreshOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        refreshOnResume = true;
    }

    @Override
    public void onDestroy() {
        Analytics.startSession();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (connectivityReceiver != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        searchField.removeTextChangedListener(searchWatcher);
        // Clearing the adapter lets ContactsHandler skip loader results that arrive after the view
        // is gone.
        searchField = null;
        adapter = null;
        VippieApplication.getContactsRepository().removeListener(this);
    }

    @Override
    public void onContactChanged() {
        // Posts to the handler rather than reloading here, so the reload always starts from the
        // handler's thread, whichever thread reports the change.
        handler.sendEmptyMessage(ContactsHandler.MESSAGE_CONTACT_CHANGED);
    }

    final void reloadContacts() {
        startLoaderThread();
    }

    private synchronized void startLoaderThread() {
        // Each call starts a fresh loader; earlier loads are not cancelled, so each posts its own
        // update and the adapter ends with whichever arrives last.
        ContactsLoaderThread thread = new ContactsLoaderThread(this);
        thread.start();
    }


    final void hideKeyboard() {
        // Uses the search field's window token; called on resume, on pause and before a row action
        // is forwarded.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    @Override
    public List getCustomIcons(Context context) {
        // Returns a single refresh image whose click starts a contact sync through
        // RefreshClickListener.
        List icons = new ArrayList();
        ImageView refreshButton = new ImageView(context);
        refreshButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        refreshButton.setBackgroundResource(R.drawable.rel_refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        icons.add(refreshButton);
        return icons;
    }


}
