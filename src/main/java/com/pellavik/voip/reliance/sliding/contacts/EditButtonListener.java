/*
 * Toggles the fragment's edit mode when the edit button is clicked, then restyles the button to
 * match the new mode.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.view.View;

import com.pellavik.voip.R;

class EditButtonListener implements View.OnClickListener {
  final FavoritesFragment fragment;

  EditButtonListener(FavoritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Toggle first: leaving edit mode removes the selected favorites inside toggleEditMode before
    // the label is reset.
    fragment.toggleEditMode();
    if (fragment.editMode) {
      fragment.editButton.setText(R.string.favorite_cancel_btn);
      fragment.editButton.setBackgroundResource(R.drawable.rel_orange_button);
    } else {
      fragment.editButton.setText(R.string.favorite_edit_mode_btn);
      fragment.editButton.setBackgroundResource(R.drawable.rel_blue_btn);
    }
  }
}
