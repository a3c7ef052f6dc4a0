package com.pellavik.voip.sync;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.blocking.BlockedContacts;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactAction;
import com.jalvatra.contacts.ContactChange;
import com.jalvatra.contacts.Phone;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the buddies (contacts who use the app) and the block list in step with the server.
 */
public class ContactSyncManager {

	/** true when the number is on the user's block list */
	public static boolean isBlocked(String number) {
		return BlockedContacts.isBlocked(number);
	}

	public void sync() {
		startSync(true, true, null);
	}

	/** Loads the block list and/or uploads the contacts' numbers to learn the buddies; a progress shows on the activity given. */
	public void startSync(boolean uploadContacts, boolean loadBlockList, Activity activity) {
		// Progress shows only on a FragmentActivity; any other activity, or null, gives none.
		FragmentActivity progressActivity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
		// When the block list is loaded, the upload flag goes along to BlockListTask; with both
		// flags false nothing runs.
		if (loadBlockList) {
			new BlockListTask(this, uploadContacts, progressActivity).execute();
		} else if (uploadContacts) {
			new BuddySyncTask(this, progressActivity).execute();
		}
	}

	/** Blocks the contact's number */
	public void block(long contactId, String number) {
		// Set locally first so it shows at once; CallBlockTask puts it back when the server
		// refuses.
		BlockedContacts.setBlocked(number, true);
		new CallBlockTask(contactId, number, true).execute();
	}

	/** Unblocks the contact's number */
	public void unblock(long contactId, String number) {
		BlockedContacts.setBlocked(number, false);
		new CallBlockTask(contactId, number, false).execute();
	}

	/** Marks the contacts with one of the given numbers as buddies and the others as not. */
	void applyBuddies(String[] numbers) {
		Set buddyNumbers = new HashSet();
		// Null entries are skipped and the rest trimmed; a null array leaves the set empty, so
		// every buddy is marked as not one.
		for (int i = 0; numbers != null && i < numbers.length; i++) {
			if (numbers[i] != null)
				buddyNumbers.add(numbers[i].trim());
		}

		List changes = new ArrayList();
		Contact[] contacts = VippieApplication.getContactsRepository().getAllContacts();
		for (int i = 0; i < contacts.length; i++) {
			boolean buddy = false;
			for (Phone phone : (List<Phone>) contacts[i].getPhones()) {
				// One phone whose buddy id is among the numbers makes the whole contact a buddy.
				if (buddyNumbers.contains(BlockedContacts.toBuddyId(phone.getNumber())))
					buddy = true;
			}
			// Only contacts whose buddy state changes become an ADD or a DEL.
			if (buddy && !contacts[i].isBuddy()) {
				changes.add(new ContactChange(ContactAction.ADD, contacts[i]));
			} else if (!buddy && contacts[i].isBuddy()) {
				changes.add(new ContactChange(ContactAction.DEL, contacts[i]));
			}
		}

		Logger.debug("ContactSyncManager: buddies " + buddyNumbers.size() + ", changes " + changes.size());
		// The repository is not called when nothing changed.
		if (!changes.isEmpty())
			VippieApplication.getContactsRepository().updateBuddies(changes);
	}
}
