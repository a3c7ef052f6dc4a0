/*
 * Broadcast receiver that reloads the contacts fragment on any broadcast it gets, without reading
 * the intent's action or extras.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final ContactsFragment fragment;

    ConnectivityReceiver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadContacts();
    }
}
