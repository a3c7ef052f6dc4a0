/*
 * Coordinates the session after login. register starts the hello, missed-calls, roaming,
 * contact-sync and balance requests. The class also reads, appends to and clears the
 * pipe-separated notification string kept in account settings. The menu fragment and settings
 * listener are static and shared by every instance, while activity and sipClient belong to one
 * instance. The roaming request waits for SIP registration: this object listens as a
 * SipCallListener until a state of 200 arrives.
 */
package com.pellavik.voip.reliance.session;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.pellavik.voip.reliance.response.BroadcastResponse;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.menu.MenuFragment;
import com.pellavik.voip.reliance.tasks.AuthenticationTask;
import com.pellavik.voip.settings.AppSettings;
import com.pellavik.voip.sync.ContactSyncManager;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipCallListener;

public class SessionManager implements SipCallListener {

	private com.pellavik.voip.reliance.avatar.AvatarCache avatarCache;
	private SipEngine sipClient;

	BaseSlidingFragmentActivity activity;

	private static MenuFragment menuFragment;

	/**
	 * Set through any instance and read by HelloTask after a profile arrives.
	 */
	static ProfileListener settingsListener = null;

	public void register() {
		new HelloTask(this).execute();
		this.sipClient = VippieApplication.getSipManager();
		// If SIP is already registered, the roaming status is fetched now. Otherwise this manager
		// listens and fetches it from onRegistrationStateChanged.
		if (this.sipClient.isRegistered()) {
			new CallthruRoamingTask(this).execute();
		} else {
			this.sipClient.addListener(this);
		}
		new MissedCallsTask(this).execute();
		new ContactSyncManager().sync();
		final BalanceProvider bp = VippieApplication.getFeatures().getBalanceProvider();
		if (bp != null) {
			bp.refresh(com.pellavik.voip.features.balance.BalanceTrigger.ON_REGISTRATION);
		}
	}

	public void start(final BaseSlidingFragmentActivity activity) {
		this.activity = activity;
		register();
	}

	public void loadContacts(final BaseSlidingFragmentActivity activity) {
		this.activity = activity;
		this.avatarCache = new com.pellavik.voip.reliance.avatar.AvatarCache(activity);
		for (final Contact contact : VippieApplication.getContactsRepository().getAllContacts()) {
			if (contact.isBuddy()) {
				this.avatarCache.add(contact.toSipUri().getAddress());
			}
		}
	}

	// the stored notifications are kept as one pipe-separated string
	public String[] getNotifications() {
		final String rawNotifications = getNotificationsRaw();
		if (!"".equals(rawNotifications)) {
			// String.split drops trailing empty strings, so "a|b|" gives two entries while "a||b"
			// keeps an empty middle one.
			return rawNotifications.split("\\|");
		}
		return new String[0];
	}

	public String getStatusText() {
		final String[] notifications = getNotifications();
		if (notifications.length == 0) {
			return "";
		}

		// The newest notification is the last entry, because saveProfile appends to the end.
		return notifications[notifications.length - 1];

	}

	void saveProfile(final BroadcastResponse profile) {
		String notifications = VippieApplication.getAccountSettings().getNotifications();
		// A separator is added only when the stored text is non-blank and lacks one. For stored
		// "a|b" and new "c" the result is "a|b|c"; for an empty store it is just "c".
		if (notifications.trim().length() > 0 && !notifications.endsWith("|")) {
			notifications = notifications + "|";
		}

		final AppSettings settings = VippieApplication.getAccountSettings().getSettingsEditor();
		settings.setStringSetting("settings_key_full_name", profile.getFullName());
		settings.setStringSetting("settings_key_email", profile.getEmail());
		settings.setStringSetting("settings_key_feedback_categories", profile.getFeedbackCategories());
		settings.setStringSetting("settings_key_notifications", notifications + profile.getNotifications());
		settings.save();
	}

	public String getNotificationsRaw() {
		final String stored = VippieApplication.getAccountSettings().getNotifications();
		if ("".equals(stored)) {
			return "";
		}
		return stored;
	}

	public void clear() {
		VippieApplication.getAccountSettings().clearNotifications();
		if (menuFragment != null) {
			menuFragment.clearStatus();
		}
	}

	public void setSettingsListener(final ProfileListener listener) {
		settingsListener = listener;
	}

	@Override
	public void onStarted(final SipEngine sipCall) {
	}

	@Override
	public void onStopped(final SipEngine sipCall) {
	}

	@Override
	public void onRegistering(final SipEngine sipCall) {
	}

	@Override
	public void onUnregistered(final SipEngine sipCall) {
	}

	@Override
	public void onRegistrationStateChanged(final SipEngine sipCall, final int registrationState, final int retryAfter, final String logins) {
		if (registrationState == 200) {
			new CallthruRoamingTask(this).execute();
			// The listener is removed after the first 200 state, so later state changes start no
			// further roaming requests.
			this.sipClient.removeListener(this);
		}
	}

	public void setMenuFragment(final MenuFragment menu) {
		menuFragment = menu;
		// Also installs a LatestNotificationListener over this manager as AuthenticationTask's
		// single static ready listener, replacing any earlier one.
		AuthenticationTask.setListener(new LatestNotificationListener(this));
	}

}
