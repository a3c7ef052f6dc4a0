/*
 * Holds one contact with its phone list and picks a default phone from it. The chosen index lives
 * in a field and is also saved in the CONTACT_DEFAULT_PHONE shared preferences under the contact
 * id. getDefaultPhoneIndex reloads it from there on every call, so getNumber, getDefaultPhone and
 * toSipUri follow the saved choice. Presence is kept only for buddies, and the contact is passed
 * between components as a Parcelable through ContactCreator.
 */
package com.jalvatra.contacts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.PhoneNumbers;
import com.jalvatra.sip.SipUri;

import java.util.ArrayList;
import java.util.List;

public class Contact implements Parcelable {
	protected long contactId;
	protected String name;
	private List phones = new ArrayList();
	private int defaultPhoneIndex = 0;
	protected boolean buddy = false;
	protected boolean blocked = false;
	protected boolean favorite;
	/**
	 * -1 means no presence has been set.
	 */
	private int presence = -1;
	private String presenceStatus;

	public static final Parcelable.Creator CREATOR = new ContactCreator();

	public Contact() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other corrupts the parcel.
	 */
	Contact(Parcel in) {
		contactId = in.readLong();
		name = in.readString();
		in.readList(phones, Phone.class.getClassLoader());
		defaultPhoneIndex = in.readInt();
		buddy = (in.readInt() == 1);
	}

	public String getName() {
		return name;
	}

	public int getPhoneCount() {
		return phones.size();
	}

	public List getPhones() {
		return phones;
	}

	public void setContactId(long id) {
		this.contactId = id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setDefaultPhoneIndex(int phoneIndex) {
		defaultPhoneIndex = phoneIndex;
		// Saves the index under the id as text, e.g. id 42 becomes key "42"; commit writes
		// synchronously.
		VippieApplication
				.getAppContext()
				.getSharedPreferences("CONTACT_DEFAULT_PHONE", Context.MODE_PRIVATE).edit().putInt(contactId + "",
				defaultPhoneIndex).commit();
	}

	public void selectPhone(String number) {
		for (int i = 0; i < phones.size(); i++) {
			// Compares normalized forms so differently formatted numbers match; the first match
			// wins, and no match leaves the default unchanged.
			if (PhoneNumbers.normalizeIntlNumber(((Phone) phones.get(i)).getNumber()).equals(PhoneNumbers.normalizeIntlNumber(number))) {
				setDefaultPhoneIndex(i);
				break;
			}
		}
	}

	public String getNumber() {
		// Needed because getDefaultPhone indexes the list and would fail on an empty one.
		if (phones.size() == 0) {
			return "";
		}

		Phone defaultPhone = this.getDefaultPhone();
		return defaultPhone.getNumber();
	}

	public Phone getDefaultPhone() {
		return (Phone) phones.get(getDefaultPhoneIndex());
	}

	public int getDefaultPhoneIndex() {
		defaultPhoneIndex = VippieApplication
				.getAppContext()
				.getSharedPreferences("CONTACT_DEFAULT_PHONE", Context.MODE_PRIVATE).getInt(contactId + "", defaultPhoneIndex);
		// An out-of-range saved index falls back to 0: saved 3 with two phones returns 0, while
		// the field keeps 3.
		return defaultPhoneIndex >= phones.size() ? 0 : defaultPhoneIndex;
	}

	public SipUri toSipUri() {
		SipUri uri = SipUri.parse(getNumber());

		if (uri == null) {
			// Used when the number does not parse, building the URI from the name instead.
			uri = new SipUri(name, true);
		}

		uri.setExternal(!buddy);

		return uri;
	}

	public void addPhone(Phone phone) {
		phones.add(phone);
	}

	public String toString() {
		return String.format("contactId:%d name:%s isBlocked:%b", contactId,
				getName(), isBlocked());
	}

	public void setName(String name) {
		this.name = (name != null) ? name : "";
	}

	public boolean isBuddy() {
		return buddy;
	}

	public void setBuddy(boolean buddy) {
		this.buddy = buddy;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(contactId);
		out.writeString(name);
		out.writeList(phones);
		out.writeInt(defaultPhoneIndex);
		out.writeInt(buddy ? 1 : 0);
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setPresence(int presence, String presenceStatus) {
		// Calls on a non-buddy are ignored.
		if (isBuddy()) {
			this.presence = presence;
			this.presenceStatus = presenceStatus;
		}
	}

	public int getPresence() {
		// A buddy with no presence yet reports 0 instead of -1.
		return presence == -1 && isBuddy() ? 0 : this.presence;
	}

	public String getPresenceStatus() {
		return presenceStatus;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}
}
