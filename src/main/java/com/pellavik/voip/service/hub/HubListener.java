/*
 * Notified after an account is added, removed or changed through HubManager.
 */
package com.pellavik.voip.service.hub;

import com.pellavik.voip.service.xmpp.Account;

public interface HubListener {
	void onAdded(Account account);

	void onRemoved(Account account);

	void onChanged(Account account);
}
