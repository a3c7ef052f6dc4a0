/*
 * Holds process-wide state in static fields and offers static accessors that other code calls
 * without a Context. instance, handler and settings are set only in onCreate, so accessors that
 * read them return null or throw if called earlier. SIP control methods forward to the SipManager
 * singleton. Messenger creation is lazy and synchronized.
 */
package com.pellavik.voip;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvatra.logging.FileLogStorage;
import com.jalvatra.logging.LogStorage;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.util.Logger;
import com.jalvatra.util.LoggerAdapter;
import com.pellavik.voip.features.FeatureProvider;
import com.pellavik.voip.features.FeatureRegistry;
import com.pellavik.voip.settings.AppSettings;
import com.pellavik.voip.settings.SettingsManager;

public class VippieApplication extends Application {
	private static VippieApplication instance;
	private static AppSettings settings;
	/**
	 * Created when the class loads, so getLogStorage works even before onCreate, which then
	 * connects it to Logger.
	 */
	private static LogStorage logStorage = new FileLogStorage();
	private static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Toasts must be shown on the main thread, and this handler lets showMessage be called
		// from any thread.
		handler = new Handler(Looper.getMainLooper());
		settings = new AppSettings(this);
		// From here on, Logger output goes to the file storage. The XMPP service starts after
		// this.
		Logger.setSink(new LoggerAdapter(logStorage));
		getXmppManager().startService(this);
	}

	public static VippieApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static String getAppPackageName() {
		return instance.getPackageName();
	}

	public static AppSettings getSettings() {
		return settings;
	}

	/**
	 * Returns the same settings object, so AppSettings must be an AccountSettings.
	 */
	public static AccountSettings getAccountSettings() {
		return settings;
	}

	public static SettingsManager getUserData() {
		return SettingsManager.getInstance();
	}

	public static FeatureProvider getFeatures() {
		return FeatureRegistry.getInstance();
	}

	public static LogStorage getLogStorage() {
		return logStorage;
	}

	/**
	 * args fill the format placeholders of the string resource res.
	 */
	public static void showToast(int res, Object... args) {
		showMessage(instance.getString(res, args));
	}

	public static void showMessage(int res) {
		showMessage(instance.getString(res));
	}

	public static void showMessage(String text) {
		handler.post(new ToastRunnable(instance, text));
	}

	/**
	 * Private and read only by prepareRegistration, which only logs it.
	 */
	private static boolean startedOnBoot;

	public static com.jalvatra.sip.ISipManager getSipManager() {
		return com.pellavik.voip.sip.SipManager.getInstance();
	}

	public static boolean isInternetAvailable() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and that case yields
		// false.
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The account's number and password are known. */
	public static boolean isConfigured() {
		// Both values must be non-empty. For example, a number with an empty PIN gives false.
		return settings.getUserNumber().length() > 0 && settings.getPin().length() > 0;
	}

	/** The account is activated, so the SIP account may register. */
	public static boolean canRegister() {
		// Activation alone is not enough; the number and PIN must be set as well.
		return isConfigured() && settings.isActivated();
	}

	public static void startSipService() {
		getSipManager().open();
	}

	public static void registerSip() {
		getSipManager().start();
	}

	public static void unregisterSip() {
		// A failure is only logged, and callers never see the SipException.
		try {
			getSipManager().unregister();
		} catch (com.jalvatra.sip.SipException e) {
			Logger.error("unregister failed", e);
		}
	}

	public static void prepareRegistration() {
		Logger.info("SIP registration (started on boot: " + startedOnBoot + ")");
	}

	public static void setStartedOnBoot(boolean onBoot) {
		startedOnBoot = onBoot;
	}

	public static com.pellavik.voip.util.camera.DeviceInfo getDeviceInfo() {
		return new com.pellavik.voip.util.camera.DeviceInfo(instance);
	}

	public boolean isBluetoothEnabled() {
		return settings.getBoolean("settings_key_bluetooth", true);
	}


	// nothing in the tree asks whether the main screen is active
	public static void setMainScreenActive(boolean active) {
	}

	// the main screen starts the SIP engine (opens it, or registers it when it is open but not registered)
	public static void initMainScreen() {
		com.pellavik.voip.sip.SipManager.getInstance().start();
	}

	public static void onMainScreenCreated() {
	}

	public static com.pellavik.voip.contacts.ContactsRepository getContactsRepository() {
		return com.pellavik.voip.contacts.ContactsRepository.getInstance();
	}

	public static android.content.ContentResolver getResolver() {
		return instance.getContentResolver();
	}


	public static com.jalvatra.messages.MessageStore getMessageStore() {
		return com.pellavik.voip.messages.MessageManager.getInstance();
	}

	public static com.jalvatra.history.HistoryStore getHistoryStore() {
		return com.pellavik.voip.calllog.CallLogImpl.getInstance();
	}


	/**
	 * Unlike the other accessors, this is an instance method and needs the application object.
	 */
	public com.jalvatra.sip.PresenceControl getPresenceManager() {
		return com.pellavik.voip.sip.SipManager.getInstance().getPresenceControl();
	}

	private static com.pellavik.voip.messages.MessageSender messenger;

	public static com.pellavik.voip.service.xmpp.XmppManagerApi getXmppManager() {
		return com.pellavik.voip.service.xmpp.core.XmppManager.getInstance();
	}

	/**
	 * synchronized so that callers on several threads share one MessageSender instead of each
	 * creating one.
	 */
	public static synchronized com.pellavik.voip.messages.MessageSender getMessenger() {
		if (messenger == null) {
			messenger = new com.pellavik.voip.messages.MessageSender();
		}
		return messenger;
	}
}
