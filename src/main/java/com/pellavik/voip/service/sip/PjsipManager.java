/*
 * Drives one native SIP stack through static PJSIPWrapper calls, keeping one account id and the
 * transport mode as shared static state. initialize reads the stored account settings, installs a
 * SipEventListener, pushes network, user-agent, security, echo and timer settings, then runs the
 * wrapper's init and main. release removes every account the wrapper reports and shuts the stack
 * down. Most public operations first check the initialized flag, log and return when it is false,
 * and use the stored account id. Failing call, answer, DTMF, transfer and message operations raise
 * SipException, while presence methods return the wrapper's raw result.
 */
package com.pellavik.voip.service.sip;

import android.content.Context;
import android.content.Intent;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.AndroidVersion;
import com.jalvatra.pjsipwrapper.AudioDeviceRegistry;
import com.jalvatra.pjsipwrapper.PJSIPVideo;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.settings.SrtpNames;
import com.jalvatra.settings.TransportNames;
import com.jalvatra.util.Logger;

public class PjsipManager {

	/**
	 * Set by setAppContext and read by the user-agent, SRTP cache-file and broadcast code;
	 * broadcast does nothing while it is null.
	 */
	protected static Context appContext;

	/**
	 * Account details saved by registerAccount; getLocalUri builds the local SIP URI from these
	 * fields rather than from any arguments.
	 */
	private static String domain;
	private static String username;
	private static String displayName;
	private static String authName;
	private static int port;
	/**
	 * Transport code from settings, stored by initialize and read by applyTransportParam for every
	 * URI built afterwards.
	 */
	private static int transportMode;

	/**
	 * The single stored account id, or -1 when none; removeAccount resets it, and makeCall refuses
	 * to dial while it is negative.
	 */
	private static int accountId = -1;
	/**
	 * Package-private so SipEventListener can store each state the wrapper reports;
	 * registerAccount resets it to -1.
	 */
	static int regState;
	/**
	 * Becomes true only after both wrapper init and main return 0, and is cleared at the start of
	 * release.
	 */
	private static boolean initialized;

	public static void setAppContext(Context context) {
		appContext = context;
	}
	
	/**
	 * Returns the wrapper's create result unchanged and does not touch the initialized flag.
	 */
	public static int createWrapper()
	{
		return PJSIPWrapper.create();
	}
	
	/**
	 * Initialize manager. PJSIPWrapper is initialized in this method.
	 * @param context application context
	 * @throws SipException any SIP exception
	 */
	public static synchronized void initialize(Context context) throws SipException
	{
		AccountSettings accountSettings = VippieApplication.getAccountSettings();
		int transport = accountSettings.getTransport();
		Logger.info("SipService: Transport mode: " + TransportNames.getTransportName(transport));
		// Stored before applyConfig, because the outbound proxy URIs built there call
		// applyTransportParam, which reads this field.
		transportMode = transport;

        boolean verifyCerts = accountSettings.isVerifyCert();
        // The SRV lookup domain is always passed to init as null.
        String srvRecordsDomain = null;
        Logger.trace("PJSIPManager.init: transport=" + TransportNames.getTransportName(transport)
                + " ,srvRecordsDomain=" + srvRecordsDomain);

		// Installed before init, so the wrapper already has a listener for any callback it raises
		// from init onward.
		PJSIPWrapper.setListener(new SipEventListener());
		// All configuration setters run before init, so their values are in place when the stack
		// starts.
		applyConfig(accountSettings);
		int res = PJSIPWrapper.init(context, transport, srvRecordsDomain, verifyCerts,
				AudioDeviceRegistry.getAudioBackend(), false);
		PJSIPVideo.getInstance().setLocalVideoSettings();
		// A non-zero init status throws and leaves initialized false, so later guarded calls are
		// ignored.
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.init: " + res);
		}
		
		// Runs only after init returned 0; a non-zero status also throws with initialized still
		// false.
		res = PJSIPWrapper.main();
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.main(): " + res);
		}
		
		initialized = true;
	}

	/**
	 * Pushes stack settings in a fixed order: network, user agent, transport security, echo
	 * canceller, then T1 timeout.
	 */
	private static void applyConfig(AccountSettings accountSettings)
	{
		applyNetworkConfig(accountSettings);
		applyUserAgent();
		applyTransportSecurity(accountSettings);

		// The echo canceller tail length comes from settings; the second argument is always 0.
		PJSIPWrapper.setAEC(accountSettings.getEchoCancellerTail(), 0);

		applyT1Timeout(accountSettings);
	}

	private static void applyNetworkConfig(AccountSettings accountSettings)
	{
		applyLocalSipPort(accountSettings);
		applyOutboundProxy(accountSettings);
		applyStunServer(accountSettings);
		applyQoS(accountSettings);
		applyIce(accountSettings);
		applyTurn(accountSettings);
	}

	/**
	 * Normalises the proxies in place in the array from settings and hands the whole array to the
	 * wrapper; an empty array passes through unchanged.
	 */
	private static void applyOutboundProxy(AccountSettings accountSettings)
	{
		String[] proxies = accountSettings.getOutboundProxies();
		for (int i = 0; i < proxies.length; ++i)
		{
			String proxy = proxies[i];
			// Only entries lacking the sip: prefix get the prefix plus the transport parameter: in
			// TCP mode host becomes sip:host;lr;transport=tcp, while sip:host is passed unchanged.
			if (!proxy.startsWith("sip:"))
			{
				proxy = "sip:" + proxy;
				proxy = applyTransportParam(proxy);
			}
			proxies[i] = proxy;
			Logger.trace("PJSipManager setOutboundProxy=" + proxy);
		}
		PJSIPWrapper.setOutboundProxy(proxies);
	}

	/**
	 * Modes 1 and 2 keep the configured server and any other mode clears it; an empty string then
	 * becomes null, so the wrapper gets either a non-empty server or null.
	 */
	private static void applyStunServer(AccountSettings accountSettings)
	{
		String stunServer = accountSettings.getStunServer();
		switch (accountSettings.getStunMode())
		{
			case 1:
				stunServer = accountSettings.getStunServer();
				break;
			case 2:
				break;
            default:
				stunServer = null;
				break;
		}
		stunServer = isEmpty(stunServer) ? null : stunServer;
		Logger.trace("PJSipManager.setStunServer=" + stunServer);
		PJSIPWrapper.setStunServer(stunServer);
	}

	private static void applyLocalSipPort(AccountSettings accountSettings)
	{
		int sipPort = accountSettings.getLocalPort(); //local sip port
		Logger.trace("PJSipManager.setLocalSipPort=" + sipPort);
		PJSIPWrapper.setLocalSipPort(sipPort);
	}

	private static void applyQoS(AccountSettings accountSettings)
	{
		boolean qosEnabled = accountSettings.isQosEnabled(); // bool - is qos enabled in app settings
		Logger.trace("PJSipManager.setQoSEnabled=" + qosEnabled);
		PJSIPWrapper.setQoSEnabled(qosEnabled);
	}

	private static void applyIce(AccountSettings accountSettings)
	{
		boolean iceEnabled = accountSettings.isIceEnabled(); // bool - is ice enabled in app settings
		
		Logger.trace("PJSipManager.setIceEnabled=" + iceEnabled);
		PJSIPWrapper.setIceEnabled(iceEnabled);
	}

	/**
	 * Passes the TURN flag, server, realm, user and password together; the password is masked only
	 * in the log line.
	 */
	private static void applyTurn(AccountSettings accountSettings)
	{
		boolean turnServerEnabled = accountSettings.isTurnEnabled(); // is turn server enabled in app settings
		
		String server = accountSettings.getTurnServer();
		String realm = accountSettings.getTurnRealm(); // TURN realm
		
		String username = accountSettings.getTurnUser(); // TURN username
		String password = accountSettings.getTurnPassword(); // TURN password

		Logger.trace(String.format("PJSipManager.setTurnServer enabled=%b,turnServer=%s,realm=%s,username=%s,password=%s",
				turnServerEnabled, server, realm, username, "****"));
		PJSIPWrapper.setTurnServer(turnServerEnabled, server, realm, username, password);
	}

	

	/**
	 * Passes the SRTP mode with secure-signalling mode 1. Only mode 3 supplies a cache file path,
	 * which is resolved through appContext; every other mode passes an empty string.
	 */
	private static void applyTransportSecurity(AccountSettings accountSettings)
	{
		int encryptionMode = accountSettings.getSrtpMode();
		Logger.trace(String.format("PJSIPManager.security transport stream encription: %s, secureSignalMode: %d",
				SrtpNames.getSrtpName(encryptionMode), 1));
		PJSIPWrapper.setTransportSecurity(
				encryptionMode,
				1,
				encryptionMode == 3 ? accountSettings.getCacheFile(appContext).getAbsolutePath() : "");
	}

	/**
	 * Passes the SIP T1 retransmission timer value from settings straight to the wrapper.
	 */
	private static void applyT1Timeout(AccountSettings accountSettings)
	{
		int t1Timeout = accountSettings.getT1Timeout();

		Logger.trace("PJSIPManager setting T1 timeout: " + t1Timeout);
		PJSIPWrapper.setT1Timeout(t1Timeout);
		Logger.trace("PJSIPManager set T1 timeout");
	}

	private static void applyUserAgent()
	{
		String userAgent = !"".equals("MApp_Ad")
				? "MApp_Ad"
				: appContext.getString(R.string.app_name) + "/"
						+ AndroidVersion.getVersionName() + " (Android " + android.os.Build.VERSION.RELEASE + ")" + android.os.Build.MODEL;

		Logger.trace("PJSIPManager.init: userAgent=" + userAgent);
		PJSIPWrapper.setUserAgent(userAgent);
	}
	
	/**
	 * Release Manager. PJSIPWrapper is released in this method. 
	 * @throws SipException
	 */
	public static synchronized void release() throws SipException
	{
		// A second release, or one without a successful initialize, returns without error.
		if (!initialized)
		{
			Logger.info("PJSIPManager release ignored - already released");
			return;
		}

		// Cleared before teardown, so guarded methods stop reaching the wrapper even if the
		// release below then fails.
		initialized = false;
		
		// Accounts are removed while the stack is still running, before the wrapper itself is
		// released.
		removeAllAccounts();

		int res = PJSIPWrapper.release();
		
		// The listener is dropped whatever release returned; the status is checked only
		// afterwards.
		PJSIPWrapper.setListener(null);

		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.release(): " + res);
		}
	}
	
	/**
	 * Register SIP account.
	 * @param username username
	 * @param password password
	 * @param domain domain
	 * @param port nonstandard port for sip server, standard is 5060 
	 * @param authName authentication name
	 * @param displayName display name
	 * @throws SipException
	 */
	public static synchronized void register(
			String username, 
			String password, 
			String domain, 
			int port,
			String authName, 
			String displayName,
			boolean srtp,
			boolean addSrtpAlwaysHeader) throws SipException
	{
		// Without a running stack, register logs and returns without throwing.
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring register");
			return;
		}

		// Removes the previous account first so only one id is kept; removeAccount ignores a
		// negative id.
		removeAccount(accountId);
		
		int transport = VippieApplication.getAccountSettings().getStunMode();
		VippieApplication.prepareRegistration();
		
		accountId = registerAccount(username, password, domain, transport == 1 ? 5060 : port, authName, displayName, srtp, addSrtpAlwaysHeader);
		Logger.trace("PJSIPManager: register: id=" + accountId);

		// A negative id from the wrapper means failure; accountId then stays negative, so makeCall
		// throws until a later register succeeds.
		if (accountId < 0)
		{
			throw new SipException("PJSIPWrapper.register(): accountId=" + accountId);
		}
	}
	
	/**
	 * Unregister SIP account.
	 */
	public static synchronized void unregister()
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring unregister");
			return;
		}

		// removeAccount sets accountId to -1, so getRegState reports 0 afterwards.
		removeAccount(accountId);
	}
	
	/**
	 * Make call.
	 * @param dialableNumber dialable number
	 * @return callId call id value
	 * @throws SipException
	 */
	public static synchronized int makeCall(String dialableNumber, boolean video, boolean addSrtpAlwaysHeader) throws SipException
	{
		// Returns -1 rather than throwing when the stack is not running, but throws when it is
		// running without an account.
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring call");
			return -1;
		}

		if (accountId < 0)
		{
			throw new SipException("PJSIPWrapper.makeCall: Account not registered");
		}

		Logger.trace(String.format("PJSIPManager make call - number: %s", dialableNumber));
		
		// Only the transport parameter is appended; in TLS mode sip:100@host becomes
		// sip:100@host;lr;transport=tls.
		String uri = toUri(dialableNumber);
		Logger.trace(String.format("PJSIPManager make call - uri: %s", uri));
		int callId = PJSIPWrapper.makeCall(accountId, uri, video, addSrtpAlwaysHeader);
		if (callId < 0)
		{
			throw new SipException("PJSIPWrapper.makeCall: callId=" + callId);
		}
		
		return callId;
	}
	
	public static synchronized void hangup(int callId) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring release call");
			return;
		}

		// Negative ids, such as the -1 makeCall returns before initialization, are ignored without
		// calling the wrapper.
		if (callId < 0)
		{
			Logger.debug("PJSIPManager releasing call with id < 0 ignored");
			return;
		}
		
		int res = PJSIPWrapper.hangupCall(callId);
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.makeCall: status=" + res);
		}
	}
	
	public static synchronized void answerCall(int callId, boolean isVideoMode) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring accept call");
			return;
		}

		if (callId < 0)
		{
			Logger.debug("PJSIPManager answering call with id < 0 ignored");
			return;
		}
		
		// Status 200 accepts the call; the video flag is passed through.
		sendAnswer(callId, 200, isVideoMode);
	}
	
	public static synchronized void rejectCall(int callId) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring reject call");
			return;
		}

		if (callId < 0)
		{
			Logger.debug("PJSIPManager rejecting call with id < 0 ignored");
			return;
		}
		
		// Status 486 is the SIP Busy Here response; video is always off for a rejection.
		sendAnswer(callId, 486, false);
	}
	
	/**
	 * Shared by answerCall and rejectCall; the class lock is reentrant, so this nested
	 * synchronized call does not block.
	 */
	private static synchronized void sendAnswer(int callId, int status, boolean isVideoMode) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring answer call");
			return;
		}
		
		int res = PJSIPWrapper.answerCall(callId, status, isVideoMode);
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.answerCall: status=" + res);
		}
	}
	
	/**
	 * Returns an empty string when the stack is not running, otherwise the wrapper's info string
	 * for the call.
	 */
	public static synchronized String getCallInfo(int callId) {
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring answer call");
			return "";
		}
		
		Logger.debug("INFO: " + PJSIPWrapper.getCallInfo(callId));
		return PJSIPWrapper.getCallInfo(callId);
	}
	
	public static synchronized void sendDtmf(int callId, String digit, int duration) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring dial DTMF");
			return;
		}
		
		// The digit and duration go to the wrapper unchanged; any non-zero status throws.
		int res = PJSIPWrapper.dialDTMF(callId, digit, duration);
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.dialDTMF: status=" + res);
		}
	}

	//---------- In-call operations ----------
	
	public static void setCallHold(int callId, boolean enabled) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring call hold");
			return;
		}
		
		// The enabled flag goes to the wrapper unchanged; a non-zero status becomes a SipException
		// carrying that status.
		int res = PJSIPWrapper.setCallHold(callId, enabled);
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.setCallHold: status=" + res);
		}
	}

	public static void setCallVideo(int callId, boolean enableVideo) throws SipException {
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring call set video");
			return;
		}

		// The video flag is passed unchanged, and a non-zero result throws with that status.
		int result = PJSIPWrapper.setCallVideo(callId, enableVideo);
		if (result != 0)
		{
			throw new SipException("PJSIPWrapper.setCallVideo: status=" + result);
		}
	}

	public static synchronized void addToConference(int callId)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring add to conference");
			return;
		}
		
		// The wrapper call's outcome is not passed back; the method neither returns nor throws on
		// it.
		PJSIPWrapper.addToConference(callId);
	}
	
	public static synchronized void removeFromConference(int callId)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring remove from conference");
			return;
		}
		
		PJSIPWrapper.removeFromConference(callId);
	}
	
	public static void transferCall(int callId, String destinationParty) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring transfer call");
			return;
		}
		
		// The destination goes through toUri, so it gets the same transport parameter as a dialled
		// number.
		int res = PJSIPWrapper.transferCall(callId, toUri(destinationParty));
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.transferCall: status=" + res);
		}
	}
	
	public static synchronized void transferCalls(int fromCallId, int toCallId) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring transfers calls");
			return;
		}
		
		// Both call ids go straight to the wrapper, and no URI is built.
		int res = PJSIPWrapper.transferCalls(fromCallId, toCallId);
		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.transferCalls: status=" + res);
		}
	}
	
	public static void sendMessage(String body, String destinationParty, String messageIm, String data, String attachmentId) throws SipException
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - send message");
			return;
		}
		
		// The sender URI is built from the account details saved by the last registerAccount.
		String from = getLocalUri();
		// One-character messages are padded to two characters
		int len = body.length();
		// For example "a" is sent as "a " while len keeps the original length 1, which is the
		// count the log line reports.
		if (len == 1)
		{
			body = body + " ";	
		}
		String uri = toUri(destinationParty);
		
		Logger.trace(String.format("PJSIPManager - send message - uri: %s from: %s number: %s message: %d char(s) confirmationId: %s",
				uri, from, destinationParty, (body != null) ? len : -1, attachmentId));
		// messageIm, data and attachmentId go to the wrapper unchanged, together with the padded
		// body and both URIs.
		int res = PJSIPWrapper.sendSMS(accountId, body, uri, from, messageIm, data, attachmentId);
		Logger.trace(String.format("PJSIPWrapper sendSMS - status: %d uri: %s", res, uri));

		if (res != 0)
		{
			throw new SipException("PJSIPWrapper.sendMessage: status=" + res);
		}
	}
	
	/**
	 * Set new priority for given codec.
	 */
	public static synchronized void setCodecPriority(String codecId, int priority, int type)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring set codec priority");
			return;
		}

		PJSIPWrapper.setCodecPriority(codecId, priority, type);
	}
	
	/**
	 * Unlike most methods here there is no initialized check, so the value is passed to the
	 * wrapper even before initialize.
	 */
	public static synchronized void setTunnelPort(int value)
	{
		PJSIPWrapper.setTunnelPort(value);
		
	}
	
	public static synchronized void setTunnelIp(String value)
	{
		PJSIPWrapper.setTunnelIP(value);
	}
	
	public static synchronized int publishPresence(int presenceType, String presenceStatus)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring publishMyPresence");
			return -1;
		}

		// Uses the stored account id; returns -1 only for a stack that is not running, otherwise
		// the wrapper's own result.
		return PJSIPWrapper.publishMyPresence(accountId, presenceType, presenceStatus);
	}
	
	public static synchronized int subscribePresence(String user, boolean subscribe)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring subscribeForPresence");
			return -1;
		}

		// Unlike the publish and response calls, no account id is passed, and the user string gets
		// no transport parameter.
		return PJSIPWrapper.subscribeForPresence(user, subscribe);
	}
	
	public static synchronized int sendPresenceSubscribeResponse(String uri, boolean accept)
	{
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring sendPresenceSubscribeRequestResponse");
			return -1;
		}

		// The uri and accept flag go to the wrapper unchanged, together with the stored account
		// id.
		return PJSIPWrapper.sendPresenceSubscribeRequestResponse(accountId, uri, accept);
	}

	public static synchronized float getMosQuality(int callId) {
		if (!initialized)
		{
			Logger.debug("PJSIPManager not inited - ignoring call");
			return -1;
		}

		// -1 means the stack is not running; otherwise the wrapper's MOS estimate for the call is
		// returned.
		return PJSIPWrapper.getMosCallQuality(callId);
	}
	
	private static int registerAccount(
			String user, 
			String password, 
			String domain, 
			int port,
			String authName, 
			String displayName,
			boolean srtp,
			boolean addSrtpAlwaysHeader)
	{
		// Saved to the shared fields first, because getLocalUri below reads these fields rather
		// than the arguments.
		PjsipManager.domain = domain;
		PjsipManager.username = user;
		PjsipManager.displayName = displayName;
		PjsipManager.authName = authName;
		PjsipManager.port = port;
		
		// Empty display and auth names become null, so getLocalUri omits the quoted name and
		// authentication falls back to the user name.
		if (isEmpty(PjsipManager.displayName))
		{
			PjsipManager.displayName = null;
		}
		
		if (isEmpty(PjsipManager.authName))
		{
			PjsipManager.authName = null;
		}

		String uri = applyTransportParam(getLocalUri());
		String registrarUri;
		// Port 5060 is the SIP default and is left out: domain host with port 5080 gives
		// sip:host:5080, with 5060 just sip:host, each then followed by the transport parameter.
		if (PjsipManager.port != 5060)
		{
			registrarUri = String.format("sip:%s:%d", PjsipManager.domain, port);
			registrarUri = applyTransportParam(registrarUri);
		}
		else
		{
			registrarUri = String.format("sip:%s", PjsipManager.domain);
			registrarUri = applyTransportParam(registrarUri);
		}
		
		// The ;hide variant is passed to the wrapper in addition to the plain registrar URI.
		String hiddenRegistrarUri = registrarUri + ";hide";
		
		// getRegState returns -1 from here until handleOnRegState stores the wrapper's next
		// reported state.
		regState = -1;
		
		Logger.trace(String.format("SIP register: uri=%s reguri=%s", uri, registrarUri));

		// Authenticates with authName when set, otherwise with the user name; the srtp flags are
		// passed through unchanged.
		return PJSIPWrapper.registerAccount(
				uri, 
				registrarUri, 
				"*", 
				(PjsipManager.authName != null) ? PjsipManager.authName :  user,
				password,
				hiddenRegistrarUri,
				true,
				srtp,
				addSrtpAlwaysHeader);
	}
	
	private static void removeAccount(int accountId)
	{
		// The stored id is cleared before the wrapper call, so it reads -1 even when removal
		// fails; the status is only logged.
		if (accountId < 0)
		{
			return;
		}
		
		if (PjsipManager.accountId == accountId)
		{
			PjsipManager.accountId = -1;	
		}
		
		int res = PJSIPWrapper.removeAccount(accountId);
		Logger.trace("PJSIPManager: removeAccount: id=" + accountId + " status=" + res);
	}
	
	private static void removeAllAccounts()
	{
		// Removes every account the wrapper reports, not just the stored one, and clears the
		// stored id when it is among them.
		int[] accountIds = PJSIPWrapper.getAccounts();
		for (int accountId: accountIds)
		{
			removeAccount(accountId);
		}
	}
	
	private static String toUri(String number)
	{
		// Adds no sip: prefix or domain; the input comes back with only the transport parameter
		// appended.
		return applyTransportParam(number);
	}
	
	private static String getLocalUri()
	{
		// With display name Desk, user 100, domain host and port 5080 this gives "Desk"
		// <sip:100@host:5080>; without a display name, sip:100@host:5080.
		String portStr = "";
		if (port != 5060)
		{
			portStr = ":" + port;
		}
		
		String myDomain = domain + portStr;
		return (displayName != null) 
				? String.format("\"%s\" <sip:%s@%s>", displayName, username, myDomain) 
				: String.format("sip:%s@%s", username, myDomain);
	}
	
	private static boolean isEmpty(String value)
	{
		return (value == null) || value.equals("");
	}

	public static int getRegState() {
		// Reports 0 whenever no account is held, otherwise the listener's last stored state or the
		// -1 set by registerAccount.
		return (accountId < 0 ? 0 : regState);
	}
	
	static void broadcast(Intent intent)
	{
		// Setting the package limits delivery to this app's receivers; with no context the intent
		// is dropped.
		if (appContext != null)
		{
			intent.setPackage(appContext.getPackageName());
			appContext.sendBroadcast(intent);
		}
	}
	
	private static String applyTransportParam(String uri)
	{
		// In TCP mode sip:host becomes sip:host;lr;transport=tcp, in TLS mode
		// sip:host;lr;transport=tls, and any other mode leaves the URI unchanged.
		switch (transportMode)
		{
			case 1:
				return uri + ";lr;transport=tcp";
			case 2:
				return uri + ";lr;transport=tls";
			default:
				return uri;
		}
	}

    /**
     * Synchronized, so it reads the flag under the same class lock that initialize and release use
     * to write it.
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

	/**
	 * Subscribe to an RLMI presence list.
	 *
	 * @param uri URI of the list
	 * @return -1 when not initialized, otherwise the wrapper's result
	 */
	public static synchronized int subscribeToList(String uri) {
		if (!initialized) {
			Logger.debug("PJSIPManager not inited - ignoring rlmiSubscribeToList");
			return -1;
		}

		// Unlike the other presence calls, the list URI gets the transport parameter appended.
		uri = applyTransportParam(uri);
		Logger.debug(String.format("PJSIPManager rlmi subscribe to presence list:%s", uri));
		return PJSIPWrapper.rlmiSubscribeToList(accountId, uri);
	}

	/**
	 * Unsubscribe from an RLMI presence list.
	 *
	 * @param uri URI of the list
	 * @return -1 when not initialized, otherwise the wrapper's result
	 */
	public static synchronized int unsubscribeFromList(String uri) {
		if (!initialized) {
			Logger.debug("PJSIPManager not inited - ignoring rlmiUnsubscribeFromList");
			return -1;
		}

		// Builds the URI the same way as subscribeToList, so both calls name the same list.
		uri = applyTransportParam(uri);
		return PJSIPWrapper.rlmiUnsubscribeFromList(PjsipManager.accountId, uri);
	}

}
