/*
 * Lazily created singleton that owns the SIP sub-managers and drives the lifecycle of SipService.
 * open, when the internet is available, attaches the sub-managers, points
 * SipManager$SipServiceReceiver at this instance's handler and starts the service; service
 * broadcasts come back as action strings, and handleAction runs onOpen for the initialized action,
 * which registers the registration state receiver. close reverses this: detach, unregister, deinit
 * the service and clear state. The bound ISipService is a static field that other managers read
 * through getService.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.presence.PresenceManager;
import com.pellavik.voip.service.ISipService;
import com.pellavik.voip.service.SipService;
import com.jalvatra.sip.BaseSipManager;
import com.jalvatra.sip.CallAudioControl;
import com.jalvatra.sip.CodecControl;
import com.jalvatra.sip.ISipManager;
import com.jalvatra.sip.MessagingControl;
import com.jalvatra.sip.NotifierControl;
import com.jalvatra.sip.PresenceControl;
import com.jalvatra.sip.RegistrationInfo;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipException;
import com.jalvatra.util.Logger;

public class SipManager extends BaseSipManager {

	protected final Context context;

	private SipCallsManager callsManager;
	private SipCodecs codecs;
	private SipAudioManager audioManager;
	private SipMessagesManager messagesManager;
	private SipServiceNotifier notifier;
	private MwiSubscriber mwiSubscriber;
	private PresenceControl presenceManager;
	private static SipManager instance;

	public SipManager(Context context) {
		Logger.info("SipManager.create()");
		this.context = context;
		callsManager = new SipCallsManager(this.context);
		codecs = new SipCodecs(this.context);
		audioManager = new SipAudioManager(this.context);
		messagesManager = new SipMessagesManager();
		notifier = new SipServiceNotifier();
		mwiSubscriber = new MwiSubscriber(this.context);
		presenceManager = new PresenceManager(this.context);
		setPresenceControl(presenceManager);
	}

	/**
	 * Every action triggers a state change notification; only SERVICE_INITED also runs onOpen
	 * first.
	 */
	void handleAction(String action) {
		if ("com.pellavik.voip.SERVICE_INITED".equals(action)) {
			onOpen();
		}

		notifyStateChanged();
	}

	/**
	 * Static so sub-managers reach the service through getService; deinitSipService nulls it and
	 * bindSipService refuses to run while it is set.
	 */
	static ISipService boundService;
	/**
	 * Instance field initializers, including regStateReceiver and serviceConnection declared lower
	 * down, run before the constructor body, so these exist by the time open uses them.
	 */
	private Handler handler = new SipBindHandler(this);

	public static ISipManager getInstance() {
		synchronized (SipManager.class) {
			// Created once under the class lock; later calls return the same instance.
			if (instance == null) {
				instance = new SipManager(VippieApplication.getAppContext());
			}
			return instance;
		}
	}

	public static ISipService getService() {
		return boundService;
	}

	@Override
	public synchronized void open() {
		if (VippieApplication.isInternetAvailable()) {
			Logger.debug("SipManager opening...");
			attachManagers();
			startSipService();
		} else {
			Logger.debug("SipManager: opening skipped. Internet connection is not available.");
		}
	}

	private void attachManagers() {
		// mwiSubscriber is not attached here; register subscribes it once the registration has
		// been sent.
		callsManager.attach(this);
		codecs.attach(this);
		audioManager.attach(this);
		messagesManager.attach(this);
		notifier.attach(this);
		presenceManager.attach(this);
	}

	private void detachManagers() {
		// Each detach sits in its own try block so one failing sub-manager does not stop the rest,
		// including the MWI unsubscribe at the end.
		try {
			callsManager.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			codecs.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			audioManager.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			messagesManager.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			notifier.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			presenceManager.detach();
		} catch (Exception e) {
			Logger.info(e);
		}
		try {
			mwiSubscriber.unsubscribe();
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	private void registerRegStateReceiver() {
		try {
			context.registerReceiver(regStateReceiver, new IntentFilter("com.pellavik.voip.REGSTATE_CHANGED"));
		} catch (Exception e) {
			Logger.warn("SipManager regStateReceiver registration error: " + e);
		}
	}

	private void unregisterRegStateReceiver() {
		try {
			// Android throws IllegalArgumentException when the receiver was never registered, such
			// as after opening failed or on a second close; that case is logged at debug level.
			context.unregisterReceiver(regStateReceiver);
		} catch (IllegalArgumentException e) {
			Logger.debug("Reciver was not registered");
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	private void startSipService() {
		// The handler must be in place before the service starts, or its initialization broadcast
		// is dropped by the receiver.
		SipManager$SipServiceReceiver.bindHandler = handler;

		try {
			Logger.debug("SipManager starting service...");
			context.startService(new Intent(context, SipService.class));
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	final synchronized void bindSipService() {
		Logger.info("SipManager service initialized, binding to service...");
		// Calling this twice without a deinit in between throws rather than binding a second
		// connection.
		if (boundService != null) throw new IllegalStateException("SipManager already bound");

		final Intent intent = new Intent(context, SipService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE );
	}

	private void unbindSipService() {
		try {
			context.unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			Logger.debug("SipManager Unbinding is not possible");
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	private void deinitSipService() {
		unregisterRegStateReceiver();
		unbindSipService();
		// The service gets a deinit broadcast with a 1000 ms timeout only after the receiver is
		// unregistered and the connection unbound; the static reference is cleared last.
		int timeoutMs = 1000;
		Logger.debug(String.format("SipManager deinit service in %d ms", timeoutMs));
		Intent intent = SipService.createDeinitIntent(timeoutMs);
		context.sendBroadcast(intent);
		boundService = null;
	}

	@Override
	public void close() {
		Logger.debug("SipManager closing");
		// Sub-managers detach first, then unregister runs while boundService is still set so its
		// call can reach the service, and only then is the service torn down.
		detachManagers();
		try {
			unregister();
		} catch (SipException e) {
			Logger.debug("SipManager error while unregistering: " + e);
		}
		deinitSipService();
		clearState();
		super.close();
	}

	@Override
	public void register(RegistrationInfo info) throws SipException {
		// The registering and registered checks and the flag update happen under one lock, so two
		// concurrent calls cannot both proceed; the service call then runs outside it.
		synchronized(this) {
			if (isRegistering()) {
				Logger.warn("SipManager - register call ignored, already registering");
				return;
			} else {
				if (isRegistered()) {
					Logger.warn("SipManager - register call ignored, already registered");
					return;
				} else {
					setRegistering(true);
				}
			}
		}
		try {
			super.register(info);
			// If no service is bound this throws, and like every failure in this block it is
			// wrapped in a SipException.
			boundService.register(
				info.userName,
				info.password,
				info.host,
				info.port,
				info.authName,
				info.displayName,
				info.srtp,
				info.srtpAlwaysHeader
			);
			mwiSubscriber.subscribe(this);
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public synchronized void unregister() throws SipException {
		// Does nothing unless registered or registering; a missing service is skipped, but the
		// base state and MWI subscription are still cleared.
		if (isRegistered() || isRegistering()) {
			Logger.debug("SipManager - unregistering...");
			try {
				if (boundService != null) {	
					boundService.unregister();
				}
				super.unregister();
				Logger.debug("SipManager - unregistered");
				mwiSubscriber.unsubscribe();
			} catch (Exception e) {
				throw new SipException(e);
			}
		}
	}

	@Override
	public SipCallManager getCallManager() {
		return callsManager;
	}

	@Override
	public CodecControl getCodecControl(){
		return codecs;
	}

	@Override
	public CallAudioControl getAudioControl() {
		return audioManager;
	}

	@Override
	public MessagingControl getMessagingControl() {
		return messagesManager;
	}

	@Override
	public NotifierControl getNotifierControl() {
		return notifier;
	}

	@Override
	public PresenceControl getPresenceControl() {
		return presenceManager;
	}

	private BroadcastReceiver regStateReceiver = new RegStateReceiver(this);
	private ServiceConnection serviceConnection = new SipServiceConnection(this);

	/**
	 *  Called once the SIP service reports that it has been initialized.
	 */
	@Override
	protected void onOpen() {
		Logger.debug("SipManager onOpen");
		// Registers for registration state broadcasts before the base class handles the open.
		registerRegStateReceiver();
		super.onOpen();
	}

}
