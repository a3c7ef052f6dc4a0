/*
 * Parcelable creator that rebuilds Uri objects from a Parcel and makes typed Uri arrays.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

final class UriCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return new Uri(in);
    }

    public Object[] newArray(int size) {
        return new Uri[size];
    }
}
