/*
 * Stand-in for the native pjsip SIP stack (the JNI library behind com.jalvatra.pjsipwrapper.PJSIPWrapper),
 * which can't be had. No network: the registrar and the far end are simulated here, and every result comes
 * back through the PJSIPListener on the main thread, as the native stack calls back from its own thread:
 * - registerAccount reports registration state 200;
 * - makeCall returns a call id and drives the call through CALLING, EARLY (180, after 100 ms) and
 *   CONFIRMED (200, after 1 s, the far end answers); a number of three digits from 400 to 699 is refused
 *   with that SIP code instead (DISCONNECTED);
 * - receiveCall(from, video) is the far end calling: handleOnIncomingCall;
 * - answerCall confirms (200) or rejects (its code), hangupCall ends the call (DISCONNECTED);
 * - hold, video, DTMF, transfer, conference and sendSMS complete with 200; getMosCallQuality returns 4.3;
 *   a message to a number of three digits from 400 to 699 fails with that code;
 * - receiveMessage(from, body) is the far end sending a SIP MESSAGE: handleOnIncomingMessage;
 * - the presence server keeps what the account publishes (getPublishedPresence) and the presence list it subscribes
 *   to; receivePresence(from, type, note) is a buddy on that list publishing: the list's NOTIFY (RLMI with a PIDF
 *   part) comes through handleOnRlmiPresence.
 */
package com.jalvatra.pjsipwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PJSIPWrapper {

	static final long RINGING_DELAY_MS = 100;
	static final long ANSWER_DELAY_MS = 1000;

	private static PJSIPListener listener;
	private static Handler handler;
	private static final List accounts = new ArrayList();
	// call id -> pjsip invite state
	private static final Map calls = new HashMap();
	private static final Map videoCalls = new HashMap();
	private static int nextAccountId = 0;
	private static int nextCallId = 0;
	private static boolean audioOpen;
	// the presence server: the presence the account published ("type note") and the list it subscribed to
	private static String publishedPresence;
	private static String presenceList;
	private static int notifyVersion = 0;

	// ---------- life cycle and configuration ----------

	public static int create() {
		return 0;
	}

	public static void setListener(PJSIPListener newListener) {
		listener = newListener;
	}

	public static int init(Context context, int transport, String srvDomain, boolean verifyCerts, int audioBackend, boolean flag) {
		return 0;
	}

	public static int main() {
		return 0;
	}

	public static synchronized int release() {
		accounts.clear();
		calls.clear();
		videoCalls.clear();
		audioOpen = false;
		publishedPresence = null;
		presenceList = null;
		return 0;
	}

	public static void setAEC(int tail, int mode) {
	}

	public static void setOutboundProxy(String[] proxies) {
	}

	public static void setStunServer(String server) {
	}

	public static void setLocalSipPort(int port) {
	}

	public static void setQoSEnabled(boolean enabled) {
	}

	public static void setIceEnabled(boolean enabled) {
	}

	public static void setTurnServer(boolean enabled, String server, String realm, String user, String password) {
	}

	public static void setTransportSecurity(int srtpMode, int signalMode, String zrtpCachePath) {
	}

	public static void setT1Timeout(int timeout) {
	}

	public static void setUserAgent(String userAgent) {
	}

	public static void setCodecPriority(String codec, int priority, int type) {
	}

	public static void setTunnelPort(int port) {
	}

	public static void setTunnelIP(String ip) {
	}

	public static void setLocalVideoSettings(int width, int height, int fps, int bitrate) {
	}

	public static void enableSoundPreprocessing(int frameSize, int sampleRate, int tail, float noise, float gain) {
	}

	// ---------- accounts ----------

	public static synchronized int registerAccount(String localUri, String registrar, String realm, String authUser, String password,
			String hiddenRegistrar, boolean flag, boolean srtp, boolean srtpAlwaysHeader) {
		int accountId = nextAccountId++;
		accounts.add(Integer.valueOf(accountId));
		post(new StackEvent(StackEvent.REG_STATE, accountId, 0, 200, "OK", false, 0), 0);
		return accountId;
	}

	public static synchronized int removeAccount(int accountId) {
		return accounts.remove(Integer.valueOf(accountId)) ? 0 : -1;
	}

	public static synchronized int[] getAccounts() {
		int[] result = new int[accounts.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) accounts.get(i)).intValue();
		}
		return result;
	}

	// ---------- calls ----------

	public static synchronized int makeCall(int accountId, String uri, boolean video, boolean flag) {
		if (!accounts.contains(Integer.valueOf(accountId))) {
			return -1;
		}
		int callId = nextCallId++;
		calls.put(Integer.valueOf(callId), Integer.valueOf(1));
		videoCalls.put(Integer.valueOf(callId), Boolean.valueOf(video));
		post(new StackEvent(StackEvent.CALL_STATE, callId, 1, 0, "", false, 0), 0);
		post(new StackEvent(StackEvent.CALL_STATE, callId, 3, 180, "Ringing", false, 0), RINGING_DELAY_MS);
		int refusal = refusalCode(uri);
		if (refusal == 0) {
			// pjsip passes an outgoing call through CONNECTING (4) between EARLY and CONFIRMED;
			// this stub jumps from 3 straight to 5, so no listener ever sees state 4.
			post(new StackEvent(StackEvent.CALL_STATE, callId, 5, 200, "OK", false, 0), ANSWER_DELAY_MS);
		} else {
			post(new StackEvent(StackEvent.CALL_STATE, callId, 6, refusal, reason(refusal), true, 0), ANSWER_DELAY_MS);
		}
		return callId;
	}

	/**
	 * The far end calls this account.
	 *
	 * @return the id of the new call
	 */
	public static synchronized int receiveCall(String from, boolean video) {
		int callId = nextCallId++;
		calls.put(Integer.valueOf(callId), Integer.valueOf(2));
		videoCalls.put(Integer.valueOf(callId), Boolean.valueOf(video));
		post(new StackEvent(StackEvent.INCOMING_CALL, callId, 2, 0, from, video, 0), 0);
		return callId;
	}

	public static synchronized int answerCall(int callId, int status, boolean video) {
		if (!calls.containsKey(Integer.valueOf(callId))) {
			return -1;
		}
		if (status >= 200 && status < 300) {
			videoCalls.put(Integer.valueOf(callId), Boolean.valueOf(video));
			// In pjsip an answered incoming call also goes through CONNECTING (4) until the ACK
			// comes; here it is CONFIRMED at once.
			post(new StackEvent(StackEvent.CALL_STATE, callId, 5, status, "OK", false, 0), 0);
		} else {
			end(callId, status, reason(status));
		}
		return 0;
	}

	public static synchronized int hangupCall(int callId) {
		if (!calls.containsKey(Integer.valueOf(callId))) {
			return -1;
		}
		end(callId, 200, "Normal call clearing");
		return 0;
	}

	public static synchronized String getCallInfo(int callId) {
		return "call " + callId + " state " + calls.get(Integer.valueOf(callId));
	}

	public static synchronized int dialDTMF(int callId, String digits, int duration) {
		return calls.containsKey(Integer.valueOf(callId)) ? 0 : -1;
	}

	public static synchronized int setCallHold(int callId, boolean hold) {
		if (!calls.containsKey(Integer.valueOf(callId))) {
			return -1;
		}
		post(new StackEvent(StackEvent.MEDIA_STATE, callId, hold ? 2 : 1, 200, null, false, 0), 0);
		return 0;
	}

	public static synchronized int setCallVideo(int callId, boolean video) {
		if (!calls.containsKey(Integer.valueOf(callId))) {
			return -1;
		}
		videoCalls.put(Integer.valueOf(callId), Boolean.valueOf(video));
		post(new StackEvent(StackEvent.VIDEO_STATE, callId, video ? 1 : 0, 200, null, false, 0), 0);
		return 0;
	}

	public static synchronized int addToConference(int callId) {
		return calls.containsKey(Integer.valueOf(callId)) ? 0 : -1;
	}

	public static synchronized int removeFromConference(int callId) {
		return calls.containsKey(Integer.valueOf(callId)) ? 0 : -1;
	}

	public static synchronized int transferCall(int callId, String uri) {
		if (!calls.containsKey(Integer.valueOf(callId))) {
			return -1;
		}
		end(callId, 200, "Call transferred");
		return 0;
	}

	public static synchronized int transferCalls(int callId, int otherCallId) {
		if (!calls.containsKey(Integer.valueOf(callId)) || !calls.containsKey(Integer.valueOf(otherCallId))) {
			return -1;
		}
		end(callId, 200, "Call transferred");
		end(otherCallId, 200, "Call transferred");
		return 0;
	}

	public static synchronized float getMosCallQuality(int callId) {
		return calls.containsKey(Integer.valueOf(callId)) ? 4.3f : 0f;
	}

	// ---------- messages and presence ----------

	public static int sendSMS(int accountId, String body, String toUri, String from, String contentType, String messageId,
			String confirmationId) {
		long confirmation = -1;
		try {
			confirmation = Long.parseLong(confirmationId);
		} catch (NumberFormatException e) {
			confirmation = -1;
		}
		int refusal = refusalCode(toUri);
		post(new StackEvent(StackEvent.MESSAGE_COMPLETE, accountId, 0, refusal == 0 ? 200 : refusal, toUri, false, confirmation), 0);
		return 0;
	}

	/** The far end sends a text message (SIP MESSAGE) to this account. */
	public static void receiveMessage(String from, String body) {
		post(new StackEvent(StackEvent.INCOMING_MESSAGE, from, body), 0);
	}

	public static synchronized int publishMyPresence(int accountId, int type, String text) {
		if (!accounts.contains(Integer.valueOf(accountId))) {
			return -1;
		}
		publishedPresence = type + " " + text;
		return 0;
	}

	/** What the account published last, as the presence server keeps it: "type note", or null. */
	public static synchronized String getPublishedPresence() {
		return publishedPresence;
	}

	public static int subscribeForPresence(String uri, boolean subscribe) {
		return 0;
	}

	public static int sendPresenceSubscribeRequestResponse(int accountId, String uri, boolean accept) {
		return 0;
	}

	public static synchronized int rlmiSubscribeToList(int accountId, String uri) {
		if (!accounts.contains(Integer.valueOf(accountId))) {
			return -1;
		}
		presenceList = uri;
		return 0;
	}

	public static synchronized int rlmiUnsubscribeFromList(int accountId, String uri) {
		if (presenceList == null || !presenceList.equals(uri)) {
			return -1;
		}
		presenceList = null;
		return 0;
	}

	/**
	 * A buddy on the subscribed presence list publishes its presence (type 2 online, 3 offline, 4 away, 5 busy, and
	 * the note it published): the presence server sends the list's NOTIFY.
	 *
	 * @return 0, or -1 when no presence list is subscribed
	 */
	public static synchronized int receivePresence(String from, int type, String note) {
		if (presenceList == null) {
			return -1;
		}
		post(new StackEvent(StackEvent.RLMI_PRESENCE, 0, type, 200, rlmiNotify(from, type, note), false, 0), 0);
		return 0;
	}

	// ---------- video ----------

	public static void pushVideoFrameToStream(byte[] frame, int width, int height, int angle) {
	}

	// ---------- the simulated far end ----------

	// the NOTIFY of the presence list: an RLMI part naming the buddy and the buddy's PIDF document
	private static String rlmiNotify(String from, int type, String note) {
		String activity = type == 4 ? "<rpid:away/>" : type == 5 ? "<rpid:busy/>" : "";
		String xmlNote = note.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String pidf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" xmlns:dm=\"urn:ietf:params:xml:ns:pidf:data-model\" "
				+ "xmlns:rpid=\"urn:ietf:params:xml:ns:pidf:rpid\" entity=\"" + from + "\">"
				+ "<tuple id=\"t1\"><status><basic>" + (type == 3 ? "closed" : "open") + "</basic></status>"
				+ "<note>" + xmlNote + "</note></tuple>"
				+ "<dm:person id=\"p1\"><rpid:activities>" + activity + "</rpid:activities>"
				+ "<dm:note>" + xmlNote + "</dm:note></dm:person></presence>";
		String rlmi = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"" + presenceList + "\" version=\"" + (notifyVersion++)
				+ "\" fullState=\"false\"><resource uri=\"" + from + "\"><instance id=\"i1\" state=\"active\" cid=\"pidf1\"/>"
				+ "</resource></list>";
		String boundary = "rlmi-boundary";
		String body = "--" + boundary + "\r\n"
				+ "Content-Type: application/rlmi+xml;charset=\"UTF-8\"\r\nContent-ID: <list>\r\n\r\n" + rlmi + "\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Type: application/pidf+xml;charset=\"UTF-8\"\r\nContent-ID: <pidf1>\r\n\r\n" + pidf + "\r\n"
				+ "--" + boundary + "--\r\n";
		return "NOTIFY " + presenceList + " SIP/2.0\r\n"
				+ "Event: presence\r\nSubscription-State: active;expires=3600\r\nRequire: eventlist\r\n"
				+ "Content-Type: multipart/related;type=\"application/rlmi+xml\";start=\"<list>\";boundary=\"" + boundary + "\"\r\n"
				+ "Content-Length: " + body.length() + "\r\n\r\n" + body;
	}

	private static void end(int callId, int status, String reason) {
		calls.remove(Integer.valueOf(callId));
		videoCalls.remove(Integer.valueOf(callId));
		post(new StackEvent(StackEvent.CALL_STATE, callId, 6, status, reason, false, 0), 0);
	}

	// a number of three digits from 400 to 699 is refused with that code
	private static int refusalCode(String uri) {
		String user = uri.startsWith("sip:") ? uri.substring(4) : uri;
		int at = user.indexOf('@');
		user = at >= 0 ? user.substring(0, at) : user;
		user = user.startsWith("int") ? user.substring(3) : user;
		if (user.matches("[4-6][0-9][0-9]")) {
			return Integer.parseInt(user);
		}
		return 0;
	}

	private static String reason(int status) {
		switch (status) {
			case 404:
				return "Not Found";
			case 480:
				return "Temporarily Unavailable";
			case 486:
				return "Busy Here";
			case 603:
				return "Decline";
			default:
				return "Call Refused";
		}
	}

	private static synchronized void post(StackEvent event, long delayMs) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.postDelayed(event, delayMs);
	}

	static void fire(StackEvent event) {
		PJSIPListener current = listener;
		if (current == null) {
			return;
		}
		switch (event.type) {
			case StackEvent.REG_STATE:
				current.handleOnRegState(event.id, event.status, event.text);
				break;
			case StackEvent.INCOMING_CALL:
				current.handleOnIncomingCall(event.id, event.text, event.flag);
				break;
			case StackEvent.CALL_STATE:
				fireCallState(current, event);
				break;
			case StackEvent.MEDIA_STATE:
				current.handleOnCallMediaState(event.id, event.state);
				break;
			case StackEvent.VIDEO_STATE:
				current.handleOnVideoMediaUpdate(event.id, event.state);
				break;
			case StackEvent.MESSAGE_COMPLETE:
				current.handleOnSendMessageComplete(event.text, event.number, event.status);
				break;
			case StackEvent.INCOMING_MESSAGE:
				current.handleOnIncomingMessage(event.text, "text/plain", event.body, null);
				break;
			case StackEvent.RLMI_PRESENCE:
				current.handleOnRlmiPresence("multipart/related", event.text);
				break;
			default:
				break;
		}
	}

	private static void fireCallState(PJSIPListener current, StackEvent event) {
		boolean video;
		boolean openAudio = false;
		boolean closeAudio = false;
		synchronized (PJSIPWrapper.class) {
			Integer id = Integer.valueOf(event.id);
			if (event.state != 6 || event.flag) {
				if (!calls.containsKey(id)) {
					// ended before this state came
					return;
				}
			}
			if (event.state != 6) {
				calls.put(id, Integer.valueOf(event.state));
			} else {
				calls.remove(id);
				videoCalls.remove(id);
			}
			video = Boolean.TRUE.equals(videoCalls.get(id));
			if (event.state == 5 && !audioOpen) {
				audioOpen = openAudio = true;
			}
			if (event.state == 6 && calls.isEmpty() && audioOpen) {
				audioOpen = false;
				closeAudio = true;
			}
		}
		current.handleOnCallState(event.id, event.state, event.status, event.text);
		if (event.state == 5) {
			if (openAudio) {
				current.handleOnAudioBackendInit();
			}
			current.handleOnCallMediaState(event.id, 1);
			if (video) {
				current.handleOnVideoMediaUpdate(event.id, 1);
			}
		}
		if (closeAudio) {
			current.handleOnAudioBackendClose();
		}
	}
}
