/*
 * Screen that lists the tell-friends channels and shows whether a friend has already been invited.
 * The INVITED flag in the TELLFRIENDS preferences decides the state. When it is set, the pick
 * button is hidden and an info text naming the stored NAME is shown. Otherwise onResume starts
 * CheckInvitedTask, which rereads the same flag after its request finishes. The pick button opens
 * the contacts chooser.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.RelianceBaseActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;

public class TellFriendsActivity extends RelianceBaseActivity {

    Button pickButton;
    TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickButton = (Button) findViewById(R.id.tell_friends_pick);
        pickButton.setOnClickListener(new PickContactsClickListener(this));

        infoText = (TextView) findViewById(R.id.tell_firends_info);
        // Only visibility is set here; onResume, which always follows onCreate, fills in the info
        // text itself.
        if (getSharedPreferences("TELLFRIENDS", MODE_PRIVATE).getBoolean("INVITED", false)) {
            infoText.setVisibility(View.VISIBLE);
            pickButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a flag written while this screen was in the background is
        // picked up on return.
        if (getSharedPreferences("TELLFRIENDS", MODE_PRIVATE).getBoolean("INVITED", false)) {
            infoText.setVisibility(View.VISIBLE);
            pickButton.setVisibility(View.GONE);
            String contactName = getSharedPreferences("TELLFRIENDS", MODE_PRIVATE).getString("NAME", "");
            String infoAlreadyInvited = getResources().getString(R.string.tell_friends_already_invited, contactName);
            infoText.setText(infoAlreadyInvited);
        } else {
            new CheckInvitedTask(this).execute();
        }
    }

    final void openContactsChooser() {
        Intent intent = new Intent(this, ContactsChooserActivity.class);
        intent.putExtra("extra_show_mode", 4);
        intent.putExtra("extra_filter", "B");
        intent.putExtra("minutes_bag", true);
        startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.settings_tell_friends;
    }

    @Override
    protected Fragment createFragment() {
        // The option list holds every TellFriendsOption constant in declaration order and uses the
        // same title string as the screen.
        return TellFriendsOptionFragment.newInstance(R.string.settings_tell_friends, TellFriendsOption.values());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.reliance_tell_friends;
    }

}
