/*
 * Given to the favorites adapter as its refresh callback, so every data refresh re-evaluates the
 * fragment's empty-state view.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import com.pellavik.voip.contacts.Refreshable;

class EmptyStateListener implements Refreshable {
  final FavoritesFragment fragment;

  EmptyStateListener(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDataRefreshed() {
    fragment.updateEmptyView();
  }
}
