/*
 * Passes a long press on a grid cell to the item's listener through onItemTapped. For loaded
 * favorites this is SelectionCallback, which switches the fragment into edit mode.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.contacts.ContactListItem;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final FavoritesFragment fragment;

  FavoriteItemLongClickListener(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    //entering edit mode
    ContactListItem contact = fragment.adapter.getContactAt(position);
    contact.getListener().onItemTapped(contact);
    // Returning true consumes the long press, so the grid does not also fire the click listener.
    return true;
  }
}
