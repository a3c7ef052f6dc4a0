/*
 * Hosts the email invite form: the base activity gets the shared tell-friends title and a new
 * InviteFriendFragment as its content.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.support.v4.app.Fragment;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.RelianceBaseActivity;

public class TellFriendsEmailActivity extends RelianceBaseActivity {

    @Override
    protected int getTitleRes() {
        return R.string.settings_tell_friends;
    }

    @Override
    protected Fragment createFragment() {
        return new InviteFriendFragment();
    }

}
