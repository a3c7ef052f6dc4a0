/*
 * Builds the tabbed contact chooser on a FragmentTabHost. The showing mode picks which ContactsTab
 * entries are added and with which argument bundles, and TabChangeListener logs each switch and
 * calls highlightTab to recolor the labels. Tab fragments live in the activity's fragment manager
 * under their ContactsTab names, so they are removed explicitly when this fragment is removed.
 * Activity results are forwarded to the current tab's fragment.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.jalvatra.util.Logger;

public class ContactsTabFragment extends Fragment {
    private FragmentTabHost tabHost;
    int showingMode = 0;
    private String typeFilter = "";

    public static ContactsTabFragment newInstance(int showingMode, String typeFilter) {
        ContactsTabFragment f = new ContactsTabFragment();

        Bundle args = new Bundle();
        args.putInt("mShowingMode", showingMode);
        args.putString("mTypeFilter", typeFilter);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            showingMode = savedInstanceState.getInt("mShowingMode");
            typeFilter = savedInstanceState.getString("mTypeFilter");
        } else if (getArguments() != null) {
            showingMode = getArguments().getInt("mShowingMode");
            typeFilter = getArguments().getString("mTypeFilter");
        }

        View layout = inflater.inflate(R.layout.reliance_tab_contacts, null);
        tabHost = (FragmentTabHost) layout.findViewById(android.R.id.tabhost);
        tabHost.setup(this.getActivity(), getFragmentManager(), R.id.realtabcontent);

        Bundle args = new Bundle();
        args.putInt("mShowingMode", showingMode);
        args.putString("mTypeFilter", typeFilter);

        // BUDDIES always gets filter "B", whatever filter came in; the ALL tab keeps the caller's
        // filter.
        Bundle argsHRNetAll = new Bundle();
        argsHRNetAll.putInt("mShowingMode", showingMode);
        argsHRNetAll.putString("mTypeFilter", "B");

        // Mode 0 ends with an add-contact tab, mode 3 with a dialpad, and mode 4 shows only
        // buddies and favorites; any other mode adds no tabs.
        switch (showingMode) {
            case 0:
                addTab(ContactsTab.ALL, args);
                addTab(ContactsTab.BUDDIES, argsHRNetAll);
                addTab(ContactsTab.FAVORITES, null);
                addTab(ContactsTab.ADD_CONTACT, null);
                break;
            case 3:
                addTab(ContactsTab.ALL, args);
                addTab(ContactsTab.BUDDIES, argsHRNetAll);
                addTab(ContactsTab.FAVORITES, null);
                addTab(ContactsTab.DIALPAD, null);
                break;
            case 4:
                addTab(ContactsTab.BUDDIES, argsHRNetAll);
                // This bundle carries filter "J" but no mShowingMode key.
                Bundle argsHRNetFav = new Bundle();
                argsHRNetFav.putString("mTypeFilter", "J");
                addTab(ContactsTab.FAVORITES, argsHRNetFav);
                break;
        }
        // In mode 4 there is no ALL tab, so the host stays on the first tab added; the change
        // listener is attached afterwards, so this first selection is not logged.
        tabHost.setCurrentTabByTag(ContactsTab.ALL.name());
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mShowingMode", showingMode);
        outState.putString("mTypeFilter", typeFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only on real removal; a view torn down while the fragment stays keeps its tab fragments.
        if (isRemoving()) {
            // the tabs live in the activity's fragment manager (no child fragment manager in r7)
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            for (ContactsTab tab : ContactsTab.values()) {
                Fragment f = getFragmentManager().findFragmentByTag(tab.name());
                if (f != null) ft.remove(f);
            }
            // Allowing state loss lets the removal go through even if the activity state has
            // already been saved.
            ft.commitAllowingStateLoss();
        }
        tabHost = null;
    }

    void highlightTab(String tag) {
        // Resets every tab label to black, then colors the current tab's label with its
        // ContactsTab color.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_text))
                    .setTextColor(Color.BLACK);
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(R.id.tab_text);
        // The tags all come from addTab as tab.name(), so valueOf finds a constant for each.
        ContactsTab contactTab = ContactsTab.valueOf(tag);
        tv.setTextColor(getResources().getColor(contactTab.color));
        // ADD_CONTACT never stays selected: its fragment launches the pick intent and the host
        // jumps back to ALL, which fires the change listener again for ALL.
        if (ContactsTab.ADD_CONTACT.name().equals(tag)) {
            tabHost.setCurrentTabByTag(ContactsTab.ALL.name());
        }
    }

    private void addTab(ContactsTab tab, Bundle args) {
        // The tab tag is the enum name, which FragmentTabHost also uses as the fragment tag, so
        // findFragmentByTag(tab.name()) finds the tab's fragment.
        tabHost.addTab(this.tabHost.newTabSpec(tab.name()).setIndicator(createTabIndicator(tab)), tab.fragmentClass, args);
    }

    private View createTabIndicator(ContactsTab tab) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.tab_layout, null);

        layout.findViewById(R.id.tab_bg).setBackgroundResource(tab.bgRes);
        ImageView bgImage = (ImageView) layout.findViewById(R.id.tab_icon);
        bgImage.setImageResource(tab.iconRes);
        TextView text = (TextView) layout.findViewById(R.id.tab_text);
        text.setText(tab.label);
        text.setTextSize(tab.textSize);
        // Only the add-contact label gets a pressed-state color list; if loading it fails, the
        // error is logged and the label keeps its default color.
        if (tab.label == R.string.contacts_add_contact ) {

            ColorStateList colors;
            try {
                XmlResourceParser xrp = getResources().getXml(R.color.black_on_press_yellow);
                colors = ColorStateList.createFromXml(getResources(), xrp);

                text.setTextColor(colors);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the current tab's fragment receives the result.
        Fragment f = getFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

}
