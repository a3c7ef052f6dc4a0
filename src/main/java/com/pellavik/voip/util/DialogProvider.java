/*
 * Builds a dialog for a given context and supplies the listener to run when that dialog is
 * dismissed.
 */
package com.pellavik.voip.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public interface DialogProvider {
	public Dialog createDialog(Context context);

	public DialogInterface.OnDismissListener getOnDismissListener();
}
