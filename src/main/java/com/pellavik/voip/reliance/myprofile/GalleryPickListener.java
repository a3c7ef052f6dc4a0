/*
 * Handles the gallery choice in the photo picker by reporting pick mode 1 to the dialog's target
 * fragment, then closing the dialog.
 */
package com.pellavik.voip.reliance.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GalleryPickListener implements View.OnClickListener {
	final PhotoPickerDialog dialog;

	GalleryPickListener(PhotoPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pick_mode", 1);
		// Uses the request code that showPhotoPicker set on the dialog.
		dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
		dialog.dismiss();
	}
}
