/*
 * Serves as the callback handed to the favorites adapter at construction: a positional tap opens
 * the contacts chooser activity for a result, a plain tap does nothing, and it reports no active
 * plan and CallPlan.NONE.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.content.Intent;

import com.pellavik.voip.contacts.CallPlan;
import com.pellavik.voip.contacts.CallPlanListener;
import com.pellavik.voip.contacts.ContactListItem;

class ChooserCallback implements CallPlanListener {
  final FavoritesFragment fragment;

  ChooserCallback(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemTapped(ContactListItem item) {
    //do nothing
  }

  @Override
  public void onItemTappedAt(ContactListItem item, int orientation) {
    Intent intent = new Intent(fragment.getActivity(), ContactsChooserActivity.class);
    intent.putExtra("extra_show_mode", 2);
    // The result for request code 1 returns to FavoritesFragment.onActivityResult, which marks the
    // chosen contact as a favorite.
    fragment.startActivityForResult(intent, 1);
  }

  @Override
  public boolean isPlanActive() {
    return false;
  }

  @Override
  public CallPlan getCallPlan() {
    return CallPlan.NONE;
  }
}
