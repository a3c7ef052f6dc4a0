/*
 * Toggles the contact's favorite flag from the star icon and swaps the star image to match. The
 * tap is logged with a label that depends on whether the contact is a buddy.
 */
package com.pellavik.voip.reliance.contacts;

import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.util.Analytics;

class FavoriteClickListener implements View.OnClickListener {
	final ContactDetailsFragment fragment;
	FavoriteClickListener(ContactDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.contact.isBuddy()) {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Favourite (Star);;;;;;;;;");
		} else {
			Analytics.logEvent("Contacts", "Contact Details;Favourite (Star);;;;;;;;;");
		}
		// favoriteButton is non-null here because getCustomIcons attaches this listener to it.
		if (fragment.contact.isFavorite()) {
			fragment.setFavorite(false);
			fragment.favoriteButton.setImageResource(R.drawable.rel_star);
		} else {
			fragment.setFavorite(true);
			fragment.favoriteButton.setImageResource(R.drawable.rel_star_checked);
		}
	}

}
