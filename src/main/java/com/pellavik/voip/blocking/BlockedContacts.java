package com.pellavik.voip.blocking;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.PhoneNumbers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The numbers the user blocked, as the server knows them (its block list holds buddy ids).
 */
public class BlockedContacts {
	private static final Set blocked = Collections.synchronizedSet(new HashSet());

	public static boolean isBlocked(String number) {
		return number != null && blocked.contains(toBuddyId(number));
	}

	public static void setBlockedIds(String[] ids) {
		synchronized (blocked) {
			blocked.clear();
			for (int i = 0; ids != null && i < ids.length; i++) {
				if (ids[i] != null)
					blocked.add(ids[i].trim());
			}
		}
	}

	public static void setBlocked(String number, boolean block) {
		if (block)
			blocked.add(toBuddyId(number));
		else
			blocked.remove(toBuddyId(number));
	}

	// the number as it is sent to the server: international form without the user's own prefix
	public static String toBuddyId(String number) {
		String id = PhoneNumbers.normalizeIntlNumber(number);
		String prefix = VippieApplication.getUserData().getNumberPrefix();
		if (id.startsWith(prefix)) {
			id = id.substring(prefix.length());
		}
		return id;
	}
}
