/*
 * Passes a grid tap to the tapped item's own listener through onItemTappedAt with orientation 0.
 * What happens next depends on the item's callback, such as SelectionCallback for loaded
 * favorites, which calls or selects.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.pellavik.voip.contacts.ContactListItem;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
  final FavoritesFragment fragment;

  FavoriteItemClickListener(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    //call or select
    ContactListItem contact = fragment.adapter.getContactAt(position);
    contact.getListener().onItemTappedAt(contact, 0);
  }
}
