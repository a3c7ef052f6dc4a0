/*
 * Parcelable creator that rebuilds SipUri objects from a Parcel and makes typed SipUri arrays.
 */
package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

final class SipUriCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return new SipUri(in);
    }

    public Object[] newArray(int size) {
        return new SipUri[size];
    }
}
