/*
 * Hosts a single chat conversation. On creation it reads the intent extras and either shows the
 * chat fragment for the resolved contact or, when neither a contact id nor an address is given,
 * opens the contact chooser and shows the chat once a contact is picked. The fragment's header
 * views go into the top action bar before its transaction commits. A chooser result that is not OK
 * finishes the activity.
 */
package com.pellavik.voip.reliance.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.widget.TopActionBar;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;

import android.support.v4.app.FragmentActivity;

public class ChatSingleThreadActivity extends FragmentActivity {

    private TopActionBar actionBar;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on entry and pans rather than resizes; the fragment later
        // switches the window to resize mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.reliance_base_frame);

        actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
        actionBar.setLeftButton(R.drawable.rel_back_icn, new BackClickListener(this));

        readIntentExtras();
    }

    private void openChatWith(String address) {
        showChatFragment(findContact(address));
    }

    private void showChatFragment(Contact contact) {
        ChatSingleThreadFragment fragment = ChatSingleThreadFragment.newInstance(contact, message);

        // Installing the fragment's icons builds the header views that the fragment's view
        // creation then fills in, so this must happen before the transaction commits.
        if(fragment instanceof CustomIconProvider) {
            actionBar.setCustomIcons(fragment.getCustomIcons(this));
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.base_frame, fragment).commit();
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

    private void readIntentExtras() {
        message = getIntent().getStringExtra("EXTRA_MESSAGE");
        // A contact id of -1 means the extra is absent. Ids above zero are looked up directly,
        // otherwise a non-empty address is looked up by number, and anything else gives a null
        // contact.
        final long contactId = getIntent().getLongExtra("EXTRA_CONTACT", -1);
        final String address = getIntent().getStringExtra("EXTRA_PHONE");

        if(contactId==-1 && address==null) {
            openContactChooser();
        } else {
            final Contact contact;
            if(contactId>0) {
                contact = VippieApplication.getContactsRepository().findContactById(contactId);
            } else if(address!=null && !"".equals(address)) {
                contact = VippieApplication.getContactsRepository().findContactByNumber(address);
            } else {
                contact = null;
            }
            showChatFragment(contact);
        }
    }

    private void openContactChooser() {
        Intent intent = new Intent(this, ContactsChooserActivity.class);
        intent.putExtra("extra_show_mode", 2);
        intent.putExtra("extra_filter", "B");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser returns the chosen address in the result intent's action string.
        if(resultCode==RESULT_OK && requestCode==1) {
            openChatWith(data.getAction());
            Analytics.logEvent("Chat", "NewChat;;;;;;;;;;");
        } else {
            finish();
        }
    }

    /**
     * Parses the address as a SIP URI and looks the contact up by its user part.
     */
    private Contact findContact(String address) {
        return VippieApplication.getContactsRepository().findContactByNumber(SipUri.parse(address).getUser());
    }
}
