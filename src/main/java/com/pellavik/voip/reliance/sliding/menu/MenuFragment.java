/*
 * Builds and drives the sliding side menu: onCreateView inflates the layout, gives each button its
 * own listener object, sizes the notification badges and subscribes to the avatar, presence,
 * balance and SIP registration sources. The helper classes in this package keep a back reference
 * to the fragment and write straight into its package-private views, so those fields must be set
 * in onCreateView before any callback fires. Badge counts reach the UI through runOnUiThread
 * runnables, while presence and delayed status changes go through MenuHandler. Subscriptions made
 * in onCreateView and onStart are undone in onDestroyView, the registry listeners are cleared
 * again in onDestroy, and the SIP listener is removed in onDetach.
 */
package com.pellavik.voip.reliance.sliding.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.reliance.avatar.AvatarCallback;
import com.pellavik.voip.reliance.session.SessionManager;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.social.SocialFragmentRegistry;
import com.pellavik.voip.reliance.social.facebook.FacebookFeedsFragment;
import com.pellavik.voip.settings.NotificationListener;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.settings.ThreadCountListener;
import com.pellavik.voip.util.BadgeView;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.settings.UserSettings;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipCallListener;
import com.jalvatra.sip.SipPresenceCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuFragment extends Fragment implements NotificationListener, ThreadCountListener, SipCallListener {
	
	/**
	 * Supplies the social fragment that both the social hub button and shareApp switch to.
	 */
	SocialFragmentRegistry socialHub = new SocialFragmentRegistry();
	TextView fullNameView;
	BadgeView dialerBadge;
	BadgeView chatBadge;
	BadgeView socialBadge;
	TextView statusView;
	TextView balanceView;
	private AvatarCache avatarLoader;
	private BalanceTextListener balanceListener;
	private BalanceProvider balanceModel;
    AvatarCircleImage avatarView;
    private AvatarCallback avatarCallback;
    private SipPresenceCallback sipListener;
    SessionManager statusProvider;
	private ToggleButton hintToggle;
	/**
	 * Holds the menu buttons in the order onCreateView adds them, for setHintMode to restyle;
	 * because the list is a raw type, each item is cast back to TextView.
	 */
	private List menuItems = new ArrayList<TextView>(7);
	/**
	 * False means icon-only buttons with transparent labels and true means labelled button
	 * backgrounds; HintToggleClickListener reads this field to flip the mode.
	 */
	boolean hintMode = false;
	/**
	 * Source of missed-call and unread-message counts; this fragment registers as its listener in
	 * onStart.
	 */
	private NotificationManagement registry = new NotificationManagement();
	private SipEngine sipService;
	/**
	 * Created together with the fragment, so it binds to the Looper of the creating thread;
	 * SipPresenceListener and onRegistrationStateChanged post to it.
	 */
	Handler handler = new MenuHandler(this);
	
    /**
     * Inflates with a null parent, so no layout params come from the container. Every view and
     * listener the helper classes use is assigned here, and the order matters wherever a step
     * reads an earlier one; for example, setHintMode needs hintToggle and the filled menuItems
     * list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reliance_menu, null);
        
        avatarView = (AvatarCircleImage)view.findViewById(R.id.menu_avatar);
        avatarLoader = new AvatarCache(getActivity());
        avatarCallback = new AvatarPictureCallback(this);
        avatarLoader.addCallback(avatarCallback);
        
        // Shows the cached picture and current presence at once; AvatarPictureCallback and
        // SipPresenceListener apply later changes.
        avatarView.setPicture(avatarLoader.getPicture());
        avatarView.setSipPresence(VippieApplication.getSettings().getPresence());
        sipListener = new SipPresenceListener(this);
        VippieApplication.getSipManager().getPresenceManager().addPresenceCallback(sipListener);
        avatarView.setOnClickListener(new ProfileClickListener(this));
        
        //I button
        hintToggle = (ToggleButton) view.findViewById(R.id.menu_hint_btn);
        hintToggle.setOnClickListener(new HintToggleClickListener(this));
        
        //Dialer button
        TextView button = (TextView) view.findViewById(R.id.menu_dialer_btn);
        menuItems.add(button);
        dialerBadge = new BadgeView(button.getContext(), button);
        dialerBadge.setBadgePosition(2);
        // Badge size is a fraction of the button background's intrinsic height, using integer
        // division, so a 90 px background gives 10 px normally and 11 px (90/8) when the button is
        // tagged big_screen.
        int badgeSize = button.getBackground().getIntrinsicHeight()/9;
        if(button.getTag() != null && button.getTag().equals("big_screen")){
        	badgeSize = button.getBackground().getIntrinsicHeight()/8;
        	dialerBadge.setBadgeSize(badgeSize, badgeSize);
        	dialerBadge.setTextSize(22.f);
        }
        dialerBadge.setBadgeSize(badgeSize, badgeSize);
        
        // onCreateView runs on the UI thread, so the runOnUiThread call inside executes the
        // runnable immediately and the badge shows the current missed-call count before the view
        // is returned.
        updateMissedCalls(registry.getCount(NotificationType.MISSED_CALLS));
        button.setOnClickListener(new CallClickListener(this));
        
        //Chat button
        button = (TextView) view.findViewById(R.id.menu_chat_btn);
        menuItems.add(button);
        chatBadge = new BadgeView(button.getContext(), button);
        chatBadge.setBadgePosition(2);
        // The chat badge uses 1/11 of the background height, or 1/7 on big screens, so 90 px gives
        // 8 px or 12 px.
        int chatBadgeSize = button.getBackground().getIntrinsicHeight()/11;

        if(button.getTag() != null && button.getTag().equals("big_screen")){
        	chatBadgeSize = button.getBackground().getIntrinsicHeight()/7;
        	// applies the dialer badge size first; the chat size is set right after
        	chatBadge.setBadgeSize(badgeSize, badgeSize);
        	chatBadge.setTextSize(22.f);
        }
        
        chatBadge.setBadgeSize(chatBadgeSize, chatBadgeSize);
        
        registry.resetCount(NotificationType.UNREAD_SIP_MESSAGES);
        updateChatBadge(registry.getDisplayCount(NotificationType.UNREAD_SIP_MESSAGES));
        button.setOnClickListener(new ChatClickListener(this));
        
        //Contacts button
        button = (TextView) view.findViewById(R.id.menu_contact_btn);
        menuItems.add(button);
        button.setOnClickListener(new ContactsClickListener(this));
        
        //Social hub button
        button = (TextView) view.findViewById(R.id.menu_social_hub_btn);
        menuItems.add(button);
        socialBadge = new BadgeView(button.getContext(), button);
        // Social badge sizing matches the chat badge (1/11, or 1/7 on big screens), but here the
        // normal size is applied first and the big-screen branch overrides it.
        badgeSize = button.getBackground().getIntrinsicHeight()/11;

        socialBadge.setBadgeSize(badgeSize, badgeSize);
        
        if(button.getTag() != null && button.getTag().equals("big_screen")){
        	badgeSize = button.getBackground().getIntrinsicHeight()/7;
        	socialBadge.setBadgeSize(badgeSize, badgeSize);
        	socialBadge.setTextSize(22.f);
        }
        
        socialBadge.setBadgePosition(2);
        

        registry.resetCount(NotificationType.UNREAD_SOCIAL_MESSAGES);
        updateSocialBadge(registry.getDisplayCount(NotificationType.UNREAD_SOCIAL_MESSAGES));
        button.setOnClickListener(new SocialHubClickListener(this));
        
        //Settings button
        button = (TextView) view.findViewById(R.id.menu_settings_btn);
        menuItems.add(button);
        button.setOnClickListener(new SettingsClickListener(this));

        //Conference button
        button = (TextView) view.findViewById(R.id.menu_conf_btn);
        menuItems.add(button);
        button.setOnClickListener(new ConferenceClickListener(this));
        
        //Button state
        setHintMode(hintMode);
        
        //Balance text
        balanceView = (TextView)view.findViewById(R.id.menu_blanace);
        // The provider is kept in a field so onDestroyView can remove the same listener added
        // here.
        balanceModel = VippieApplication.getFeatures().getBalanceProvider();
        balanceListener = new BalanceTextListener(this);
        balanceModel.addListener(balanceListener);
        // Shows the current balance at once; BalanceTextListener applies later changes.
        balanceView.setText(balanceModel.getBalance());
        balanceView.setOnClickListener(new BalanceClickListener(this));

        //Notofication pane
        view.findViewById(R.id.menu_notofications_pane).setOnClickListener(new NotificationClickListener(this));
        
        //Notofication button
        view.findViewById(R.id.menu_notofications_btn).setOnClickListener(new NotificationIconClickListener(this));
        
        //Name and status text
        UserSettings settings = VippieApplication.getSettings();
        // SessionManager gets a back reference to this fragment and a ContactInfoListener, which
        // later write into fullNameView and statusView.
        statusProvider = new SessionManager();
        statusProvider.setMenuFragment(this);
        statusProvider.setSettingsListener(new ContactInfoListener(this));
        fullNameView = (TextView)view.findViewById(R.id.menu_full_name);
        // Shows only the first word of the stored full name, so "A B" gives "A". split never
        // returns null, and a name made only of spaces yields an empty array, which leaves the
        // view untouched.
        String[] name = settings.getFullName().split(" ");
        if(name != null && name.length > 0)
        	fullNameView.setText(name[0]);
        
        statusView = (TextView)view.findViewById(R.id.menu_notofications);
        sipService = VippieApplication.getSipManager();
        // The initial status text depends on whether SIP is registered now; once this fragment is
        // added as a listener below, onRegistrationStateChanged keeps it current.
        if(sipService.isRegistered())
        	statusView.setText(statusProvider.getStatusText());
        else
        	statusView.setText("Not connected");
        sipService.addListener(this);
        return view;
    }

    /**
     * Registers for count callbacks each time the fragment starts, after which onCountChanged and
     * onThreadCountChanged update the badges.
     */
    @Override
    public void onStart() {
        registry.addListener(this);
        registry.setThreadCountListener(this);
    	super.onStart();
    }

    /**
     * Recomputes the status line from the current registration state on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!VippieApplication.getSipManager().isRegistered())
        	statusView.setText("Not Connected");
        else
        	statusView.setText(statusProvider.getStatusText());
    }
    
    /**
     * Undoes the registrations made in onCreateView and onStart so that the providers stop calling
     * into this fragment's released views; the SIP call listener stays in place until onDetach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registry.removeListener(this);
        registry.clearThreadCountListener();
        avatarLoader.removeCallback(avatarCallback);
        balanceModel.removeListener(balanceListener);
        VippieApplication.getSipManager().getPresenceManager().removePresenceCallback(sipListener);
    }
    
    @Override
    public void onDestroy() {
        registry.removeListener(this);
        registry.clearThreadCountListener();
        super.onDestroy();
    }
    
    /**
     * Does nothing once the fragment is detached and getActivity() returns null; otherwise the
     * host must be a BaseSlidingFragmentActivity, or the cast throws ClassCastException.
     */
    void showFragment(Fragment fragment){
    	if(getActivity() != null)
    		((BaseSlidingFragmentActivity) getActivity()).switchContent(fragment);
    }
    
	/**
	 * Restyles each menu button by its view id: hint mode gives black labels over the *_btn
	 * backgrounds, and normal mode gives transparent labels over the *_icn icons. hintMode and the
	 * toggle are assigned inside the loop, so they change only when menuItems holds at least one
	 * button, and an id outside the switch keeps its background.
	 */
	public void setHintMode(boolean hint){
		for (Iterator iterator = menuItems.iterator(); iterator.hasNext();) {
			TextView item = (TextView) iterator.next();
			if(hint){
				item.setTextColor(Color.BLACK);
				switch (item.getId()) {
				case R.id.menu_dialer_btn:
					item.setBackgroundResource(R.drawable.rel_menu_dialpad_btn);
					break;
				case R.id.menu_chat_btn:
					item.setBackgroundResource(R.drawable.rel_menu_chat_btn);
					break;
				case R.id.menu_contact_btn:
					item.setBackgroundResource(R.drawable.rel_menu_contacts_btn);
					break;
				case R.id.menu_social_hub_btn:
					item.setBackgroundResource(R.drawable.rel_menu_social_btn);
					break;
				case R.id.menu_settings_btn:
					item.setBackgroundResource(R.drawable.rel_menu_settings_btn);
					break;
				case R.id.menu_conf_btn:
					item.setBackgroundResource(R.drawable.rel_menu_conf_btn);
					break;
				}
				
			} else {
				item.setTextColor(Color.TRANSPARENT);
				
				switch (item.getId()) {
				case R.id.menu_dialer_btn:
					item.setBackgroundResource(R.drawable.rel_menu_dialpad_icn);
					break;
				case R.id.menu_chat_btn:
					item.setBackgroundResource(R.drawable.rel_menu_chat_icn);
					break;
				case R.id.menu_contact_btn:
					item.setBackgroundResource(R.drawable.rel_menu_contacts_icn);
					break;
				case R.id.menu_social_hub_btn:
					item.setBackgroundResource(R.drawable.rel_menu_social_icn);
					break;
				case R.id.menu_settings_btn:
					item.setBackgroundResource(R.drawable.rel_menu_settings_icn);
					break;
				case R.id.menu_conf_btn:
					item.setBackgroundResource(R.drawable.rel_menu_conf_icn);
					break;
				}
			}
			hintMode = hint;
			hintToggle.setChecked(hint);
		}
	}
	
	/**
	 * All three badge updaters go through runOnUiThread, so badge changes run on the UI thread
	 * whichever thread reports the count; each one needs a non-null getActivity().
	 */
	private void updateMissedCalls(int value) {
		getActivity().runOnUiThread(new MissedCallsRunnable(this, value));
	}

	private void updateSocialBadge(int value) {
		getActivity().runOnUiThread(new SocialMessagesRunnable(this, value));
	}
	
	private void updateChatBadge(int value) {
		getActivity().runOnUiThread(new SipMessagesRunnable(this, value));
	}
	
	/**
	 * Only missed-call counts are handled here, and other notification types are ignored.
	 */
	@Override
	public void onCountChanged(NotificationType type, int value) {
		if(type.equals(NotificationType.MISSED_CALLS))
			updateMissedCalls(value);
	}

	/**
	 * Routes thread counts to the social or chat badge by type, and any other type is ignored.
	 */
	@Override
	public void onThreadCountChanged(NotificationType type, int value) {
		if(type.equals(NotificationType.UNREAD_SOCIAL_MESSAGES))
			updateSocialBadge(value);
		if(type.equals(NotificationType.UNREAD_SIP_MESSAGES))
			updateChatBadge(value);
	}

	/**
	 * The menu does not use call lifecycle events; of the SipCallListener methods, only
	 * registration changes update it.
	 */
	@Override
	public void onCallCreated(SipEngine call) {
	}

	@Override
	public void onCallEstablished(SipEngine call) {
	}

	@Override
	public void onCallTerminated(SipEngine call) {
	}

	@Override
	public void onCallUpdated(SipEngine call) {
	}

	/**
	 * A 200 status shows "Connected", and 5000 ms later MenuHandler's what==5 branch replaces it
	 * with the session status text. Any other status shows "Connecting..." while registration is
	 * still in progress and "Not connected" otherwise.
	 */
	@Override
	public void onRegistrationStateChanged(SipEngine call, int status, int duration, String video_code) {
        if(status == 200){
            statusView.setText("Connected");
            handler.sendEmptyMessageDelayed(5, 5000);
        } else {
            if(sipService.isRegistering())
                statusView.setText("Connecting...");
            else
                statusView.setText("Not connected");
        }
	}

	/**
	 * Removes the SIP listener added in onCreateView, so it stays registered from view creation
	 * until detach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		sipService.removeListener(this);
	}

	/**
	 * Stores a pending status text through FacebookFeedsFragment and then switches to the social
	 * hub's current fragment.
	 */
	public void shareApp(){
		FacebookFeedsFragment.setPendingStatus("VoxaLine - Try free international calls and host of other features with this new amazing app. Check out here http://www.voxaline.example");
		showFragment(socialHub.getCurrentFragment());
	}
	
	/**
	 * Every result code is logged at debug level, and only result code 20 triggers shareApp.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TEST", "result: "+resultCode);
		if(resultCode==20)
			shareApp();
	}

	/**
	 * Blanks the status line only while SIP is registered, so the "Not connected" text stays
	 * visible otherwise.
	 */
	public void clearStatus() {
        if(VippieApplication.getSipManager().isRegistered()){
            statusView.setText("");
        }
    }
}
