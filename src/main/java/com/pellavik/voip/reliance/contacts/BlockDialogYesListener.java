/*
 * Confirms the block dialog. It logs the choice and reports it to the dialog's target fragment as
 * a result intent whose action says whether to block or unblock.
 */
package com.pellavik.voip.reliance.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pellavik.voip.util.Analytics;

class BlockDialogYesListener implements View.OnClickListener {
	final ContactBlockDialog dialog;
	
	BlockDialogYesListener(ContactBlockDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		if (dialog.blocked) {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Unblock;;;;;;;;;");
			intent.setAction("action_unblock");
		} else {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Block;;;;;;;;;");
			intent.setAction("action_block");
		}
		// A target fragment must be set before the dialog is shown. The request code and both
		// action strings must match what ContactDetailsFragment.onActivityResult handles.
		dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
        dialog.dismiss();
	}
}
