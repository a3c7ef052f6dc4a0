/*
 * Recreates a Contact from a parcel for Contact.CREATOR; the untyped Parcelable.Creator methods
 * forward to typed helpers.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return createContact(in);
	}

	public Object[] newArray(int size) {
		return newContactArray(size);
	}

	public Contact createContact(Parcel in) {
		return new Contact(in);
	}

	public Contact[] newContactArray(int size) {
		return new Contact[size];
	}
}
