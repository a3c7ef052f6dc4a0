/*
 * Yes/no dialog asking whether to block or unblock a contact. The title and current block state
 * arrive through fragment arguments on creation and through the saved-state bundle on re-creation,
 * under the same two keys. onCreateView reads them, picks the matching body text and hands itself
 * to the yes and no listeners, which read blocked and dismiss the dialog.
 */
package com.pellavik.voip.reliance.contacts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavik.voip.R;

public class ContactBlockDialog extends DialogFragment {
	
	private String title;
	boolean blocked;

	public static ContactBlockDialog newInstance(String title, boolean blocked) {
		ContactBlockDialog dialog = new ContactBlockDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putBoolean("isBlocked", blocked);
		dialog.setArguments(args);
		return dialog;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, or the theme is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state wins over arguments. If neither bundle exists, title stays null and blocked
		// stays false, so the block wording is shown.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			blocked = savedInstanceState.getBoolean("isBlocked");
        } else if (getArguments() != null) {
			title = getArguments().getString("title");
			blocked = getArguments().getBoolean("isBlocked");
        }

		View v = inflater.inflate(R.layout.reliance_dialog_yes_no, container);
		TextView textView = (TextView)v.findViewById(R.id.dialog_title);
		textView.setText(title);
		TextView bodyView = (TextView)v.findViewById(R.id.dialog_body);
		if (blocked)
			bodyView.setText(getResources().getString(R.string.contact_unblock_dialog, title));
		else
			bodyView.setText(getResources().getString(R.string.contact_block_dialog, title));
		v.findViewById(R.id.dialog_yes).setOnClickListener(new BlockDialogYesListener(this));
		v.findViewById(R.id.dialog_no).setOnClickListener(new BlockDialogNoListener(this));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putBoolean("isBlocked", blocked);
	}

}
