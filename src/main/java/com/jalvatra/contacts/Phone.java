/*
 * Phone entry of id, label and number that can travel in an Android Parcel.
 */
package com.jalvatra.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
	private String id;
	private String label;
	private String number;

	/**
	 * Android finds this static field by name to unparcel the type.
	 */
	public static final Parcelable.Creator CREATOR = new PhoneCreator();

	public Phone(String id, String label, String number) {
		this.id = id;
		this.label = label;
		this.number = number;
	}

	/**
	 * Must read in the same order writeToParcel writes, or the fields come back swapped.
	 */
	Phone(Parcel in) {
		id = in.readString();
		label = in.readString();
		number = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(label);
		out.writeString(number);
	}
}
