/*
 * Receives contact actions chosen by icon resource id, and content fragment changes.
 */
package com.pellavik.voip.reliance.sliding;

import android.support.v4.app.Fragment;

import com.jalvatra.contacts.Contact;

public interface ContactActionListener {
	public void onContactAction(Contact contact, int iconResId);
	public void onFragmentChanged(Fragment fragment);
}
