/*
 * Opens the block or unblock confirmation dialog for the fragment's contact, wired so the answer
 * returns to that fragment.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.pellavik.voip.sync.ContactSyncManager;

class BlockUserClickListener implements View.OnClickListener {

	final ContactDetailsFragment fragment;
	
	BlockUserClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// The dialog's mode comes from the sync manager's current block state for the number, not
		// from the contact's own flag.
		ContactBlockDialog dialog = ContactBlockDialog.newInstance(fragment.contact.getName(), ContactSyncManager.isBlocked(fragment.contact.getNumber()));
		// Request code 1 is the case ContactDetailsFragment.onActivityResult handles.
		dialog.setTargetFragment(fragment, 1);
		dialog.show(fragment.getFragmentManager(), "BLOCK_USER");
	}
}
