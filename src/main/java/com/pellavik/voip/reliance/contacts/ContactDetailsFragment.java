/*
 * Shows one contact's details and actions: name, avatar, presence, block state, call, chat and
 * invite buttons, and a phone list with call rates. The contact comes in as a parcelable argument
 * and is written back to the saved state, so changes made here survive re-creation. Listeners in
 * this package read the package-private contact, favoriteButton, phoneAdapter and handler fields,
 * and call placeCall, openContactEditor and setFavorite. Blocking round-trips through a dialog
 * answered in onActivityResult, and rates come from PhoneRatesTask via handler.
 */
package com.pellavik.voip.reliance.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.sync.ContactSyncManager;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.PhoneNumbers;
import com.pellavik.voip.util.StringUtils;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.Phone;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsFragment extends Fragment implements CustomIconProvider {

	Contact contact;
	private ListView phoneList;
	PhoneListAdapter phoneAdapter;
	private TextView presenceText;
	private AvatarCircleImage avatarImage;
	private TextView presenceDescription;
	private ImageView audioCallButton;
	private ImageView payCallButton;
	private ImageView videoCallButton;
	private ImageView messageButton;
	ImageView favoriteButton;
	private ImageView blockButton;

	/**
	 * Built with the fragment, so it binds to the constructing thread's looper. PhoneRatesTask
	 * posts its results here so the adapter is updated on that thread.
	 */
	Handler handler = new Handler();

	public static ContactDetailsFragment newInstance(Contact contact) {
		ContactDetailsFragment fragment = new ContactDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("mContact", contact);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state is preferred over the arguments so that changes made to the contact in this
		// session, such as the favorite or blocked flags, are kept across re-creation.
		if (savedInstanceState != null) {
			contact = savedInstanceState.getParcelable("mContact");
        } else {
			contact = getArguments().getParcelable("mContact");
        }

		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.reliance_contact_detail, container, false);
		
		TextView nameText = (TextView)view.findViewById(R.id.detail_name);
		nameText.setText(contact.getName());
		
		avatarImage = (AvatarCircleImage)view.findViewById(R.id.detail_avatar);
		avatarImage.setNativePresence(contact.getPresence());
		// Only a non-null photo is applied here.
		Bitmap photo = VippieApplication.getContactsRepository().loadContactPhoto(contact, avatarImage);
		if (photo != null) {
			avatarImage.setImageBitmap(photo);
		}
		
		// favoriteButton is only assigned in getCustomIcons. The star reflects the favorite flag
		// here only if the bar icons were built before this view.
		if (favoriteButton != null) favoriteButton.setImageResource(contact.isFavorite() ? R.drawable.rel_star_checked : R.drawable.rel_star);
		
		// The buttons must exist before updatePresence runs below, since it calls
		// updateCallButtons, which sets their visibility.
		setupButtons(view);
		
		View detailIcons = view.findViewById(R.id.detail_icons);
		View detailInvite = view.findViewById(R.id.detail_invite);
		detailInvite.setOnClickListener(new InviteClickListener(this));
		
		presenceText = (TextView)view.findViewById(R.id.detail_presence);
		presenceDescription = (TextView)view.findViewById(R.id.detail_presence_desc);
		
		blockButton = (ImageView)view.findViewById(R.id.detail_block_user);
		blockButton.setOnClickListener(new BlockUserClickListener(this));
		
		if (contact.isBuddy()) {
			updatePresence(ContactSyncManager.isBlocked(contact.getNumber()));
			detailIcons.setVisibility(View.VISIBLE);
			detailInvite.setVisibility(View.GONE);
		} else {
			detailIcons.setVisibility(View.GONE);
			detailInvite.setVisibility(View.VISIBLE);
			presenceDescription.setVisibility(View.GONE);
		}
		
		// The phone list and rate lookup are set up only when the contact has phones. Otherwise
		// phoneAdapter stays null, which PhoneRatesRunnable checks.
		if (!contact.getPhones().isEmpty()) {
			phoneList = (ListView)view.findViewById(R.id.detail_phones);
			phoneAdapter = new PhoneListAdapter(getActivity(), contact);
			phoneList.setAdapter(phoneAdapter);
			lookupPhoneRates();
		}
		return view;
	}
	
	/**
	 * When blocked, shows a red blocked label and the unblock icon. Otherwise it shows the
	 * presence status in blue, or an empty label when there is none, plus the block icon. It then
	 * refreshes the call buttons.
	 */
	private void updatePresence(boolean blocked) {
		if (blocked) {
			presenceText.setText(R.string.contact_blocked);
			presenceText.setTextColor(Color.RED);
			presenceDescription.setVisibility(View.INVISIBLE);
			blockButton.setImageResource(R.drawable.rel_unblock_user);
		} else {
			if (contact.getPresenceStatus() != null) {
				presenceText.setText(contact.getPresenceStatus());
				presenceText.setTextColor(Color.BLUE);
			} else {
				presenceText.setText("");
			}
			presenceDescription.setVisibility(View.VISIBLE);
			blockButton.setImageResource(R.drawable.rel_block_user);
		}
		updateCallButtons();
	}
	
	/**
	 * Block state is read from ContactSyncManager, not the contact. Blocked hides all four
	 * buttons. Otherwise chat is shown. With free calling on, paid call shows, and audio and video
	 * show only for non-zero presence. With it off, paid call shows unless paid calling is
	 * disabled. This path only ever sets VISIBLE, so a skipped button keeps its current
	 * visibility.
	 */
	private void updateCallButtons() {
		if (ContactSyncManager.isBlocked(contact.getNumber())) {
			audioCallButton.setVisibility(View.GONE);
			videoCallButton.setVisibility(View.GONE);
			payCallButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
		} else {
			if (VippieApplication.getSettings().isFreeCallingEnabled()) {
				if (contact.getPresence() != 0) {
					audioCallButton.setVisibility(View.VISIBLE);
					videoCallButton.setVisibility(View.VISIBLE);
				}
				payCallButton.setVisibility(View.VISIBLE);
			} else if (!VippieApplication.getSettings().isPaidCallingDisabled()) {
				payCallButton.setVisibility(View.VISIBLE);
			}
			messageButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void setupButtons(LinearLayout view) {
		audioCallButton = (ImageView)view.findViewById(R.id.detail_call_audio_free);
		audioCallButton.setOnClickListener(new FreeCallClickListener(this));
		
		payCallButton = (ImageView)view.findViewById(R.id.detail_pay_call);
		payCallButton.setOnClickListener(new PaidCallClickListener(this));
		
		videoCallButton = (ImageView)view.findViewById(R.id.detail_call_video);
		videoCallButton.setOnClickListener(new VideoCallClickListener(this));
		
		messageButton = (ImageView)view.findViewById(R.id.detail_send_message);
		messageButton.setOnClickListener(new ChatClickListener(this));
		
		updateCallButtons();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mContact", contact);
	}
	
	/**
	 * Starts a SIP call from the fragment's activity. A SipCallManagerException is logged and
	 * otherwise ignored, with no message to the user.
	 */
	final void placeCall(SipUri sipUri, boolean video) {
		SipCallManager callManager = VippieApplication.getSipManager().getCallManager();
		if (contact.isBuddy()) {
			Analytics.logEvent("Contacts", "PellaVik Contact Details;Paid Call;;;;;;;;;");
		} else {
			Analytics.logEvent("Contacts", "Contact Details;Paid Call;;;;;;;;;");
		}
		try {
			callManager.makeCall(getActivity(), sipUri, video);
		} catch (SipCallManagerException e) {
			Logger.logException(e);
		}
	}
	
	@Override
	public List getCustomIcons(Context context) {
		List list = new ArrayList();
		// Inflated with no parent, so the root gets no layout params of its own. WRAP_CONTENT
		// params are set by hand before the view is returned.
		LinearLayout icons = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reliance_contact_detail_bar, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		icons.setLayoutParams(layoutParams);
		list.add(icons);
		
		favoriteButton = (ImageView)icons.findViewById(R.id.contact_detail_set_favorite);
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		
		ImageView editButton = (ImageView)icons.findViewById(R.id.contact_detail_edit);
		editButton.setOnClickListener(new EditClickListener(this));
		return list;
	}

	/**
	 * Opens the repository's editor intent for the contact and finishes the hosting activity, so
	 * this screen is not returned to.
	 */
	final void openContactEditor() {
		Intent intent = VippieApplication.getContactsRepository().getContactIntent(contact);
		startActivity(intent);
		getActivity().finish();
	}
	
	/**
	 * Updates the in-memory contact, which is what onSaveInstanceState stores, and persists the
	 * flag by contact id.
	 */
	final void setFavorite(boolean favorite) {
		contact.setFavorite(favorite);
		VippieApplication.getContactsRepository().setContactFavorite(contact.getContactId(), favorite);		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 and the two action strings come from BlockUserClickListener and
		// BlockDialogYesListener. For each action the contact flag is set, the sync manager
		// records the change, and then the UI is redrawn. Any other action or result code leaves
		// everything unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				String action = data.getAction();
	        	ContactSyncManager syncManager = new ContactSyncManager();
	        	if ("action_block".equals(action)) {
	        		contact.setBlocked(true);
	        		syncManager.block(contact.getContactId(), contact.getNumber());
	    			updatePresence(true);
	        	} else if ("action_unblock".equals(action)) {
	        		contact.setBlocked(false);
	        		syncManager.unblock(contact.getContactId(), contact.getNumber());
	    			updatePresence(false);
	        	}
	        	break;
			}
		}
	}

	/**
	 * Joins the normalized numbers with '|', so three phones give "A|B|C" and one phone gives just
	 * its number. It then starts a rate request from the user's own number.
	 */
	private void lookupPhoneRates() {
		String phones = "";
		for (int i = 0; i < phoneAdapter.getCount(); i++) {
			if (i > 0) {
				phones += "|";
			}
			Phone phone = (Phone)phoneAdapter.getItem(i);
			phones += PhoneNumbers.normalizeNumber(phone.getNumber());
		}
		Log.d("TEST", "phones:" + phones);
		// The request is skipped only if the joined string is empty, as for a single phone whose
		// normalized number is empty.
		if (!StringUtils.isEmpty(phones)) {
			new PhoneRatesTask(this, VippieApplication.getSettings().getUserNumber(), phones, getActivity()).execute();
		}
	}
	
}
