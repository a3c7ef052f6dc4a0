/*
 * Shows a favorite contact as a circular avatar with its name, inflated from its own layout. The
 * avatar binding handles a placeholder entry specially. While the controller reports an active
 * plan, selected entries are highlighted and the others dimmed; with no active plan neither effect
 * applies. Selection is local state flipped by toggleSelected.
 */
package com.pellavik.voip.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;

public class FavoriteContactView extends ContactRowItem {
    /**
     * Belongs to the item, not the view, so a reused convertView shows this item's state after
     * binding.
     */
    private boolean selected = false;

    public FavoriteContactView(Contact contact, CallPlanListener controller) {
        super(contact, controller);
    }

    @Override public View inflateView(Context context, LayoutInflater inflater, View convertView) {
        // An existing convertView is reused as is, so it must come from this same layout.
        if (convertView == null) convertView = inflater.inflate(R.layout.reliance_favorite_picture, null);

        AvatarCircleImage avatarImageView = (AvatarCircleImage) convertView.findViewById(R.id.favorite_avatar);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.favorite_name);

        bindAvatar(context, avatarImageView);
        bindName(context, nameTextView);

        return convertView;
    }

    /**
     * A contact whose presence is -563 gets a fixed drawable and native presence -1 in place of
     * the normal avatar binding.
     */
    @Override protected void bindAvatar(Context context, AvatarCircleImage view) {
        // the "add favorite" placeholder entry
        if (contact.getPresence() == -563) {
            view.setImageResource(R.drawable.rel_add_favorite);
            view.setNativePresence(-1);
        } else super.bindAvatar(context, view);

        // With a plan active, a selected entry is shown selected and undimmed, and an unselected
        // one unselected and dimmed. With no plan active both are off, whatever selected holds.
        if (controller.isPlanActive()) {
            if (isSelected()) {
                view.setSelected(true);
                view.setDimmed(false);

            } else {
                view.setSelected(false);
                view.setDimmed(true);
            }
        } else {
            view.setSelected(false);
            view.setDimmed(false);
        }
    }

    /**
     * Flips the flag only; the view changes on the next bind.
     */
    public void toggleSelected() {
        selected = !isSelected();
    }

    public boolean isSelected() {
        return selected;
    }
}
