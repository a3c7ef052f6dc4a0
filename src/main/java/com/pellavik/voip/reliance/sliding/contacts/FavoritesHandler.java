/*
 * Applies loader results and refresh requests on the handler's thread: message 1 carries the
 * loaded list into the adapter with the fragment's filter, and message 2 starts a new load.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FavoritesHandler extends Handler {
  final FavoritesFragment fragment;

  FavoritesHandler(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // A list that arrives while the fragment is being removed is dropped.
        if (!fragment.isRemoving()) {
          ArrayList contacts = (ArrayList) msg.obj;
          fragment.adapter.updateContacts(contacts, fragment.filterType);
        }
        break;
      case 2:
        fragment.refreshList();
        break;
    }
  }
}
