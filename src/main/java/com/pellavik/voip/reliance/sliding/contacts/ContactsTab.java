/*
 * Describes each tab the contacts chooser can show: text color, label, text size, icon, background
 * and the fragment class the tab host creates. The constant's name doubles as the tab tag, which
 * ContactsTabFragment uses to find tab fragments and TabChangeListener compares against.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.dialpad.DialpadChooserFragment;

enum ContactsTab {
    ALL(R.color.menu_orange, R.string.contacts, 12, R.drawable.rel_contacts_tab_btn, R.drawable.rel_contacts_tab_bg, ContactsFragment.class),
    BUDDIES(R.color.menu_blue, R.string.contacts_buddy, 10, R.drawable.rel_contacts_buddies_btn, R.drawable.rel_contacts_buddies_bg, ContactsFragment.class),
    FAVORITES(R.color.menu_pink, R.string.contacts_favorites, 12, R.drawable.rel_contacts_favorites_btn, R.drawable.rel_contacts_favorites_bg, FavoritesFragment.class),
    ADD_CONTACT(R.color.menu_yellow, R.string.contacts_add_contact, 12, R.drawable.rel_contacts_add_btn, R.drawable.rel_contacts_add_bg, AddContactFragment.class),
    DIALPAD(R.color.menu_yellow, R.string.calling_dialpad, 12, R.drawable.rel_dialpad, R.drawable.rel_contacts_add_bg, DialpadChooserFragment.class);

    int color;
    int label;
    int bgRes;
    int iconRes;
    int textSize;
    Class fragmentClass;

    /**
     * Argument order differs from field order: textSize comes third, before iconRes and bgRes; for
     * example BUDDIES passes 10 as its text size.
     */
    ContactsTab(int color, int label, int textSize, int iconRes, int bgRes, Class fragmentClass) {
        this.color = color;
        this.label = label;
        this.textSize = textSize;
        this.iconRes = iconRes;
        this.bgRes = bgRes;
        this.fragmentClass = fragmentClass;
    }
}
