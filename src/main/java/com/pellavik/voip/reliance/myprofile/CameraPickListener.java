/*
 * Handles the camera choice in the photo picker by reporting pick mode 2 to the dialog's target
 * fragment, then closing the dialog.
 */
package com.pellavik.voip.reliance.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CameraPickListener implements View.OnClickListener {
	final PhotoPickerDialog dialog;

	CameraPickListener(PhotoPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pick_mode", 2);
		// Calls onActivityResult directly; no activity is launched here.
		dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
		dialog.dismiss();
	}
}
