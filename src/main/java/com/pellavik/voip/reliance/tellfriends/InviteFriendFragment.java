/*
 * Fragment that holds the email invite form. It inflates the layout and connects the send button
 * to InviteSendClickListener. The address, name and message fields stay package-visible so the
 * listener and SendInviteTask can read and clear them.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendFragment extends Fragment implements CustomIconProvider {

    /**
     * The listener reads these fields for validation and SendInviteTask reads them to build the
     * request; they are null until onCreateView has run.
     */
    EditText emailField;
    EditText nameField;
    EditText messageField;
    private Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.reliance_invite_friend, container, false);
        emailField = (EditText) layout.findViewById(R.id.invite_address);
        nameField = (EditText) layout.findViewById(R.id.invite_name);
        messageField = (EditText) layout.findViewById(R.id.invite_body);

        sendButton = (Button) layout.findViewById(R.id.invite_send);
        sendButton.setOnClickListener(new InviteSendClickListener(this));

        return layout;
    }

    /**
     * Supplies no custom icons; each call returns a new empty list.
     */
    @Override
    public List getCustomIcons(Context context) {
        return new ArrayList();
    }

}
