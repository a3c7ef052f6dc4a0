/*
 * Shows one SIP call as an avatar, a name, a status line and answer/hang-up buttons. bindCall
 * looks up the contact and reloads the name and photo only when the remote URI changes. It then
 * calls updateCall, which sets the status text and starts or stops the avatar's call-quality
 * monitoring by call state and hold flags. updateCall also shows the answer button only for an
 * incoming call that is neither confirmed nor ended. Avatar and button clicks go to listener
 * objects that get this component.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.ISipCall;

public class AvatarComponent extends LinearLayout {
	private TextView textName;
	private TextView stateText;

	private AvatarCircleGroup avatarGroup;

	private android.widget.Button answerButton;
	private android.widget.Button hangUpButton;

	private View buttonsView;

	ISipCall currentCall;
	private Contact contact;

	HangUpListener hangUpListener;

	public AvatarComponent(Context context) {
		super(context);
		initViews();
	}

	public AvatarComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View root = inflater.inflate(R.layout.avatar_component, this);

		avatarGroup = (AvatarCircleGroup) root.findViewById(R.id.avatar_stamp);
		avatarGroup.setOnClickListener(new AvatarClickListener(this));

		textName = (TextView) root.findViewById(R.id.avatar_name);
		stateText = (TextView) root.findViewById(R.id.avatar_state);

		buttonsView = root.findViewById(R.id.avatar_buttons);

		answerButton = (android.widget.Button) root.findViewById(R.id.avatar_call_answer);
		answerButton.setOnClickListener(new AnswerClickListener(this));

		hangUpButton = (android.widget.Button) root.findViewById(R.id.avatar_call_hang_up);
		hangUpButton.setOnClickListener(new HangUpClickListener(this));
	}

	/**
	 * A null call is ignored entirely. When status is given, its first element must be a
	 * CharSequence.
	 */
	public void bindCall(final ISipCall call, final Pair status) {
		if (call != null) {
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
			// A new call object from the same remote URI skips the contact lookup and only
			// refreshes state.
			if (currentCall == null || !currentCall.getRemoteUri().equals(call.getRemoteUri())) {
				contact = VippieApplication.getContactsRepository().findContactByNumber(call.getRemoteUri().getUser());
				
				String text = null;
				/*
				 * set user name
				 */
				if (contact.getContactId() > 0) {
					text = contact.getName();
				} else {
					text = call.getRemoteUri().getUser();
				}
				// A 20-character name becomes its first 15 characters plus "...". A name of
				// exactly 15 characters also gets the suffix, because the test is >=.
				if (text.length() >= 15) {
					text = text.substring(0, 15) + "...";
				}
				textName.setText(text);

				/*
				 * set avatar picture
				 */
				final AvatarCircleImage image = avatarGroup.getImage();
				final Bitmap bitmap = VippieApplication.getContactsRepository().loadContactPhoto(contact, avatarGroup.getImage());
				// A null photo leaves whatever image the avatar already shows.
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				}
				avatarGroup.setPresence(contact.getPresence());

				updateCall(call, status);
			} else {
				updateCall(call, status);
			}
		}
	}

	private void updateCall(final ISipCall call, final Pair status) {
		if (status != null) {
			stateText.setText((CharSequence) status.first);
		}

		// In state 4, monitoring runs unless either side holds the call. State 5 stops it, and
		// other states leave it as it is.
		switch (call.getState()) {
		case 4:
			if (call.isHeld() || call.isHeldRemotely()) {
				avatarGroup.stopMonitoring();
			} else {
				avatarGroup.startMonitoring(call);
			}
			break;

		case 5:
			avatarGroup.stopMonitoring();
			break;
		}

		if (call.isIncoming() && !call.isConfirmed() && !call.isEnded()) {
			answerButton.setVisibility(View.VISIBLE);
		} else {
			answerButton.setVisibility(View.GONE);
		}
		// Stored last, so bindCall's next URI comparison uses this call.
		currentCall = call;
	}

	public void setFlipped(boolean flipped) {
		if (avatarGroup != null) {
			avatarGroup.setReversed(flipped);
		}
	}

	public void toggleFlipped() {
		setFlipped(!avatarGroup.getReversed());
	}

	/**
	 * Hides or shows the button row and the name together.
	 */
	public void setHideButtonsHandling(boolean hide) {
		if (buttonsView != null) {
			buttonsView.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
		if (this.textName != null) {
			this.textName.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public ISipCall getCall() {
		return this.currentCall;
	}

	public void setOnHangUpListener(HangUpListener hangUpListener) {
		this.hangUpListener = hangUpListener;
	}

}
