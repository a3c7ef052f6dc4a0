/*
 * Attached to every loaded favorite. A long press enters edit mode; a tap toggles selection in
 * edit mode and places a call otherwise. The edit button shows Delete while something is selected
 * and Cancel otherwise.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import com.pellavik.voip.R;
import com.pellavik.voip.contacts.CallPlan;
import com.pellavik.voip.contacts.CallPlanListener;
import com.pellavik.voip.contacts.ContactListItem;
import com.pellavik.voip.contacts.ContactRowItem;
import com.pellavik.voip.contacts.FavoriteContactView;

class SelectionCallback implements CallPlanListener {
  final FavoritesFragment fragment;

  SelectionCallback(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemTapped(ContactListItem item) {
    // Sets editMode directly rather than through toggleEditMode, so entering this way never
    // removes anything. The long-pressed item itself is not selected.
    fragment.editMode = true;
    if (fragment.adapter.hasSelection()) {
      fragment.editButton.setText(R.string.favorite_delete_btn);
    } else {
      fragment.editButton.setText(R.string.favorite_cancel_btn);
    }
    // Orange marks edit mode, matching EditButtonListener.
    fragment.editButton.setBackgroundResource(R.drawable.rel_orange_button);
  }

  @Override
  public void onItemTappedAt(ContactListItem item, int orientation) {
    if (fragment.editMode) {
      // In edit mode the item must be a FavoriteContactView, and outside it a ContactRowItem; both
      // casts rely on the item coming from FavoritesLoaderThread.
      FavoriteContactView favorite = (FavoriteContactView) item;
      favorite.toggleSelected();
      // Redraws the cell before the label is chosen from hasSelection, so the label reflects this
      // toggle.
      fragment.adapter.notifyDataSetChanged();
      if (fragment.adapter.hasSelection()) {
        fragment.editButton.setText(R.string.favorite_delete_btn);
      } else {
        fragment.editButton.setText(R.string.favorite_cancel_btn);
      }
    } else {
      ContactRowItem contactItem = (ContactRowItem)item;
      fragment.placeCall(contactItem.getContact().toSipUri());
    }
  }

  @Override
  public boolean isPlanActive() {
    return fragment.editMode;
  }

  @Override
  public CallPlan getCallPlan() {
    return CallPlan.NONE;
  }
}
