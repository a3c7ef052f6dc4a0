/*
 * Closes the block confirmation dialog without reporting anything back, so the target fragment's
 * block state stays unchanged.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

class BlockDialogNoListener implements View.OnClickListener {
	final ContactBlockDialog dialog;
	
	BlockDialogNoListener(ContactBlockDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
        dialog.dismiss();
	}
}
