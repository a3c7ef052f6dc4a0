/*
 * Hosts contact picking: it reads the show mode, type filter and minutes-bag flag from the
 * launching intent, then shows either a single ContactsFragment (mode 2) or the tabbed
 * ContactsTabFragment. Contact actions come back through ContactActionListener. A chosen contact
 * either ends the activity with an OK result carrying the contact and action code, or, in
 * minutes-bag mode, starts a ContactSelectTask that closes the activity when its request returns.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.ContactActionListener;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.widget.TopActionBar;
import com.jalvatra.contacts.Contact;

public class ContactsChooserActivity extends FragmentActivity implements ContactActionListener {
    /**
     * Set in initContent before any fragment is shown, and read again in onContactAction to decide
     * whether an action ends the chooser.
     */
    private int showMode;
    private boolean minutesBag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.reliance_base_frame);
        initContent();

    }

    private void initContent() {
        showMode = getIntent().getIntExtra("extra_show_mode", 0);
        String filter = getIntent().getStringExtra("extra_filter");
        minutesBag = getIntent().getBooleanExtra("minutes_bag",false);

        Fragment f;
        // Mode 2 shows one plain list; every other value, including the default 0, gets the tabbed
        // view, whose tab set depends on the mode.
        switch (showMode) {
            case 2:
                f = ContactsFragment.newInstance(showMode,filter);
                break;
            default:
                f = ContactsTabFragment.newInstance(showMode,filter);
                break;
        }

        showFragment(f);
        TopActionBar actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
        actionBar.setTitle(R.string.menu_contact_chooser);
        actionBar.setLeftButton(R.drawable.rel_back_icn, new CloseClickListener(this));

    }

    @Override
    public void onContactAction(Contact contact, int actionCode) {
        // Modes other than 3 and 4 finish on any action code, including 0.
        switch (showMode) {
            case 3:
            case 4:
                // In call modes action 0 is ignored unless choosing for a minutes bag
                if (actionCode != 0 || minutesBag) {
                    finishWithContact(contact, actionCode);
                }
                break;
            default:
                finishWithContact(contact,actionCode);
        }
    }

    private void finishWithContact(Contact contact, int actionCode) {
        if(minutesBag) {
            // No result is set here; the task finishes the activity from its handleResult.
            new ContactSelectTask(this, VippieApplication.getSettings().getStore(), contact.getNumber(), this).execute();
        } else {
            // With no SIP URI the result intent gets an empty action string; the caller still gets
            // the contact and action code from the extras.
            String uri = contact.toSipUri() != null ? contact.toSipUri().getUriString() : "";
            Intent data = new Intent(uri);
            data.putExtra("contact", contact);
            data.putExtra("action", actionCode);
            setResult(Activity.RESULT_OK,data);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onDestroy() {
        Analytics.startSession();
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(Fragment fragment) {
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace drops whatever fragment was in base_frame, so only one chooser fragment is shown
        // at a time.
        transaction.replace(R.id.base_frame, fragment);
        transaction.commit();
    }

}
