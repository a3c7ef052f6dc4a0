/*
 * Shows an incoming call with the caller's name, number, avatar and state. The user can accept,
 * reject, reject with a canned text, or reject and open a chat. onCreateView wires the listener
 * classes, each of which holds this fragment, and fills the views once; updateCalls refreshes the
 * texts and the accept button when calls change after the view exists. hangUpCall and sendMessage
 * are the shared actions those listeners call, and both act on the current active call.
 */
package com.pellavik.voip.reliance.calling;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.pellavik.voip.widget.InterpolationMode;
import com.pellavik.voip.widget.SlideInterpolator;
import com.pellavik.voip.widget.SlidePanel;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.TextMessage;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class IncomingCallFragment extends CallFragment {
    private View acceptButton;
    private TextView nameText;
    private TextView numberText;
    private AvatarCircleImage avatarView;
    private TextView stateText;

	@Override
	protected int getLayoutResId() {
		return R.layout.reliance_incoming_call;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("IncomingCallFragment.onCreateView");
		View root = super.onCreateView(inflater, container, savedInstanceState);
		acceptButton = root.findViewById(R.id.incoming_accept);
		acceptButton.setOnClickListener(new IncomingAcceptListener(this));
		root.findViewById(R.id.incoming_reject).setOnClickListener(new IncomingRejectListener(this));

		// interpolator for the reject-with-message slide panel
		SlidePanel slidePanel = (SlidePanel) root.findViewById(R.id.incoming_reject_with_message);
		// The slide panel is checked for null before the interpolator is built around it, so a
		// missing view fails here.
		slidePanel.setInterpolator(new SlideInterpolator(Objects.requireNonNull(slidePanel), InterpolationMode.OUT));

		TextView message = (TextView) root.findViewById(R.id.incoming_reject_new_message);
		message.setOnClickListener(new RejectWithMessageListener(this));

		ListView messages = (ListView) root.findViewById(R.id.incoming_reject_messages_list);
		// Each string in this resource array becomes one tappable reject message row, and tapping
		// a row passes that same string to sendMessage.
		String[] rejectMessages = getResources().getStringArray(R.array.reject_messages_list);
		ArrayAdapter<String> rejectAdapter = new ArrayAdapter<>(getActivity(), R.layout.reliance_incoming_call_reject_msg_row, R.id.reject_msg_text, rejectMessages);
		messages.setAdapter(rejectAdapter);
		messages.setOnItemClickListener(new RejectMessageItemClickListener(this, rejectAdapter));

		stateText = (TextView) root.findViewById(R.id.incoming_state);
		nameText = (TextView) root.findViewById(R.id.incoming_name);
		numberText = (TextView) root.findViewById(R.id.incoming_number);
		avatarView = (AvatarCircleImage) root.findViewById(R.id.incoming_avatar);
		updateContactInfo();
		updateAvatar();
		updateState();
		return root;
	}

	/**
	 * Updates the call state text.
	 */
	private void updateState() {
		Pair stateInfo = getCallActivity().getCallStatusInfo(getActiveCall());
		stateText.setText((CharSequence) stateInfo.first);
	}

	private void updateContactInfo() {
		// The name is hidden when no contact is found or its id is negative; an id of zero still
		// shows a name.
		if (getContact() == null || getContact().getContactId() < 0) {
			nameText.setVisibility(View.GONE);
		} else {
			nameText.setText(getContact().getName());
		}
		// The number comes from the user part of the caller's SIP URI, and is left unchanged when
		// there is no active call.
		if (getActiveCall() != null) {
			numberText.setText(getActiveCall().getRemoteUri().getUser());
		}
	}

	private void updateAvatar() {
		avatarView.setNativePresence(getContact().getPresence());
		Bitmap avatar = VippieApplication.getContactsRepository().loadContactPhoto(getContact(), avatarView);
		// A null photo leaves the avatar's current image in place.
		if (avatar != null) {
			avatarView.setImageBitmap(avatar);
		}
	}

    final void hangUpCall() {
		ISipCall activeCall = getActiveCall();
		SipCallManager callService = VippieApplication.getSipManager().getCallManager();
		// Nothing is hung up for a missing or already ended call, and a hang-up failure is only
		// logged.
		if (activeCall != null && !activeCall.isEnded()) {
            try {
                callService.hangUp(activeCall);
            } catch (SipCallManagerException e) {
                Logger.error(e);
            }
        }
    }

	@Override
	protected void updateCalls(List calls, ISipCall activeCall) {
		super.updateCalls(calls, activeCall);
		if (isViewCreated()) {
			updateContactInfo();
			updateState();
			if (getActiveCall() != null) {
				//hide accept btn
				if (5 == getActiveCall().getState()) {
					acceptButton.setVisibility(View.INVISIBLE);
				}

				// Video calls get a different accept button background; IncomingAcceptListener
				// uses the same flag to decide whether to answer with video.
				if (getActiveCall().isVideo()) {
					acceptButton.setBackgroundResource(R.drawable.rel_pink_circle_with_cam);
				}
			}
		}
	}

    final boolean sendMessage(String message) {
        // The message is stored first, so its stored id can be passed to the sender along with the
        // text.
        StoredMessage storeMessage = saveOutgoingMessage(message);
        TextMessage textMessage = new TextMessage("text/plain", getActiveCall().getRemoteUri(), null, message);
        return VippieApplication.getSipManager().getMessageSender().send(textMessage, storeMessage.getId());
    }

    private StoredMessage saveOutgoingMessage(String message) {
        StoredMessage savedMessage = null;
        try {
            MessageStore messageStorage = VippieApplication.getMessageStore();
            StoredMessage storeMessage = ChatMessage.createSent(0, getActiveCall().getRemoteUri().getUser(), message, Calendar.getInstance().getTime());
            messageStorage.saveMessage(storeMessage);
            savedMessage = storeMessage;
        } catch (Exception e) {
            Logger.debugException(e);
        }
        return savedMessage;
    }
}
