/*
 * Recreates a Phone from a parcel; the untyped Parcelable.Creator methods forward to typed helpers
 * that use Phone's parcel constructor.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return createPhone(in);
	}

	public Object[] newArray(int size) {
		return newPhoneArray(size);
	}

	public Phone createPhone(Parcel in) {
		return new Phone(in);
	}

	public Phone[] newPhoneArray(int size) {
		return new Phone[size];
	}
}
