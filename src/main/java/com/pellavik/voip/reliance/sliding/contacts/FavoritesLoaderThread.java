/*
 * Reads the repository's favorites off the UI thread and wraps each in a FavoriteContactView that
 * shares the fragment's SelectionCallback. The list goes back as message 1 for FavoritesHandler to
 * apply.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.os.Message;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.contacts.FavoriteContactView;
import com.jalvatra.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

class FavoritesLoaderThread extends Thread {
  final FavoritesFragment fragment;

  FavoritesLoaderThread(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Contact[] contacts = VippieApplication.getContactsRepository().getFavorites();
    List views = new ArrayList(contacts.length + 1);

    for (int i = 0; i < contacts.length; i++) {
      views.add(new FavoriteContactView(contacts[i], fragment.selectionCallback));
    }

    if (fragment.handler != null) {
      // The list travels as the message object, and this thread does not touch it afterwards.
      Message reloadMessage = fragment.handler.obtainMessage(1, views);
      fragment.handler.sendMessage(reloadMessage);
    }
  }
}
