/*
 * Shows favorite contacts in a grid and lets the user call them, add one through a chooser, or
 * select and remove them in edit mode. refreshList starts a FavoritesLoaderThread, which posts the
 * wrapped list to the handler, and the handler pushes it into the adapter with the current filter.
 * A repository change posts a refresh message instead of reloading directly. adapter, editMode and
 * editButton are package fields that the listener classes read and change. onCreateView must run
 * before the handler or the listeners use adapter, and getCustomIcons must run before anything
 * touches editButton.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.contacts.ContactFilter;
import com.pellavik.voip.contacts.ContactListAdapter;
import com.pellavik.voip.reliance.sliding.ContactActionListener;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements CustomIconProvider, ContactListener {
  private GridView gridView;
  private TextView emptyView;
  ContactListAdapter adapter;
  /**
   * Defaults to the favorites type "F" and is replaced in onCreateView from the arguments.
   */
  String filterType = ContactFilter.encodeQuery("", "F");
  /**
   * Created with the fragment, so it is bound to the looper of the constructing thread; the loader
   * thread hands its results back through it.
   */
  Handler handler = new FavoritesHandler(this);
  /**
   * One shared callback, given to every FavoriteContactView the loader builds.
   */
  SelectionCallback selectionCallback = new SelectionCallback(this);
  /**
   * Set by toggleEditMode and by SelectionCallback.onItemTapped; SelectionCallback reads it to
   * choose between calling and selecting.
   */
  boolean editMode;
  /**
   * Created in getCustomIcons and null until then.
   */
  TextView editButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The "mTypeFilter" argument chooses the contact type to list; missing arguments or a missing
    // key fall back to "F".
    String filterTypeBundle = getArguments() != null ? getArguments().getString("mTypeFilter") : null;

    if (filterTypeBundle == null) {
      filterTypeBundle = "F";
    }

    filterType = ContactFilter.encodeQuery("", filterTypeBundle);

    getActivity().setTitle(R.string.menu_favorites);

    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.reliance_favorites, null);
    gridView = (GridView) layout.findViewById(R.id.contacts_grid);
    gridView.setOnItemClickListener(new FavoriteItemClickListener(this));
    gridView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
    EmptyStateListener emptyListener = new EmptyStateListener(this);
    adapter = new ContactListAdapter(getActivity(), android.R.layout.simple_list_item_1, new ChooserCallback(this), emptyListener);
    gridView.setAdapter(adapter);
    emptyView = (TextView) layout.findViewById(R.id.favorite_empty);
    // Runs once against the still-empty adapter; later checks come through EmptyStateListener.
    updateEmptyView();


    // Registered here and removed in onDestroyView, so change callbacks arrive only while the view
    // exists.
    VippieApplication.getContactsRepository().addListener(this);
    refreshList();

    return layout;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getActivity() instanceof ContactActionListener) {
      ContactActionListener listener = (ContactActionListener) getActivity();
      // Tells a hosting ContactActionListener activity that this fragment is now shown; other
      // hosts are skipped.
      listener.onFragmentChanged(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    VippieApplication.getContactsRepository().removeListener(this);
  }

  @Override
  public void onContactChanged() {
    // Posts message 2 instead of reloading here, so FavoritesHandler calls refreshList from the
    // handler's thread.
    handler.sendEmptyMessage(2);
  }

  final void refreshList() {
    loadContactsAsync();
  }

  /**
   * synchronized only serializes starting threads. Each call starts a new loader, so overlapping
   * refreshes each post their own result.
   */
  private synchronized void loadContactsAsync() {
    new FavoritesLoaderThread(this).start();
  }

  /**
   * Builds the single edit button for the host to place. Each call creates a new button and
   * replaces editButton, which the listeners later relabel and recolour.
   */
  @Override
  public List getCustomIcons(Context context) {
    List icons = new ArrayList();

    editButton = new TextView(context);
    editButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    editButton.setText(R.string.favorite_edit_mode_btn);
    editButton.setTextColor(Color.WHITE);
    editButton.setTextSize(15);
    editButton.setGravity(Gravity.CENTER);
    editButton.setBackgroundResource(R.drawable.rel_blue_btn);
    editButton.setOnClickListener(new EditButtonListener(this));
    icons.add(editButton);
    return icons;
  }

  void placeCall(SipUri sipUri) {
    final SipCallManager sipManager = VippieApplication.getSipManager().getCallManager();

    // A SipCallException is logged and goes no further.
    try {
      sipManager.makeCall(getActivity(), sipUri, false);
    } catch (SipCallException e) {
      Logger.error(e);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful result is handled, and it is read as a parcelable "contact" extra.
    if (resultCode == Activity.RESULT_OK) {
      Contact contact = data.getParcelableExtra("contact");
      VippieApplication.getContactsRepository().setContactFavorite(contact.getContactId(), true);
    }
  }


  /**
   * Leaving edit mode deletes the selected favorites, so one button both enters the mode and
   * confirms deletion; notifyDataSetChanged redraws the cells for the new mode.
   */
  final void toggleEditMode() {
    editMode = !editMode;
    if (!editMode) {
      adapter.removeSelectedFavorites();
    }

    adapter.notifyDataSetChanged();
  }


  /**
   * Runs at creation and after each adapter refresh. It shows the empty text only when the adapter
   * count is exactly one and hides it otherwise.
   */
  final void updateEmptyView() {
    if (adapter.getCount() == 1) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }
}
