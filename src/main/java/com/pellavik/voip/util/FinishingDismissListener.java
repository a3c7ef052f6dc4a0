/*
 * Wraps an optional dismiss listener, so dismissing a dialog always ends with finish on the owning
 * GlobalDialog. The wrapped listener runs first, and a null listener is skipped.
 */
package com.pellavik.voip.util;

import android.content.DialogInterface;

class FinishingDismissListener implements DialogInterface.OnDismissListener {
	final GlobalDialog owner;

	private DialogInterface.OnDismissListener dismissListener;

	public FinishingDismissListener(GlobalDialog owner,
			DialogInterface.OnDismissListener dismissListener) {
		this.owner = owner;
		this.dismissListener = dismissListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}

		owner.finish();
	}
}
