/*
 * Shows a three-choice dialog for gallery, camera or remove, where each button's listener reports
 * a pick mode to this dialog's target fragment and then dismisses the dialog.
 */
package com.pellavik.voip.reliance.myprofile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavik.voip.R;

public class PhotoPickerDialog extends DialogFragment {
	@Override
	public void onCreate(Bundle sIS) {
		super.onCreate(sIS);
		// The style is set in onCreate, before the dialog is built, so the custom theme takes
		// effect.
		setStyle(STYLE_NORMAL, R.style.DialogTheme);
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reliance_dialog_picker, container);

		// Each listener keeps this dialog to reach its target fragment and request code.
		view.findViewById(R.id.picker_from_gallery).setOnClickListener(new GalleryPickListener(this));
		view.findViewById(R.id.picker_from_camera).setOnClickListener(new CameraPickListener(this));
		view.findViewById(R.id.picker_remove).setOnClickListener(new RemovePickListener(this));

		return view;
	}
}
