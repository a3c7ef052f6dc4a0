/*
 * Robolectric tests that drive the app's call screens against a registered SIP account. The
 * @Before method adds two cameras and obtains the main screen from SipEngineTest; each test then
 * dials through the dialpad, makes a call through the call manager, or receives a call through
 * PJSIPWrapper.receiveCall. The tests check what CallActivity shows, the call history, and the
 * audio and camera state. Helpers turn presses into touch events, follow the activity the app
 * starts next and give its window focus so it binds to the calls. The @After method calls
 * SipEngineTest.endProcess.
 */
package com.pellavik.voip.reliance.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import com.jalvatra.contacts.Contact;
import com.jalvatra.history.HistoryEntry;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipCallListener;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.calllog.CallLogImpl;
import com.pellavik.voip.sip.SipEngineTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
	/**
	 * The array is indexed by digit value, so DIGITS[c - '0'] turns a character from '0' to '9'
	 * into its dialpad button id; any other character falls outside the array.
	 */
	private static final int[] DIGITS = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, R.id.dialpad_btn_4,
			R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9 };

	private Activity main;

	/** The phone's cameras, back and front, there when the app starts. */
	@Before
	public void mainScreenRegistered() throws Exception {
		// Camera id 0 faces back and id 1 faces front; the video test relies on these two ids when
		// it expects 1 - camera after a flip.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// The cameras and the camera feature must be registered before this call, which starts the
		// app and returns its main screen.
		main = SipEngineTest.mainScreenRegistered();
	}

	@After
	public void processEnds() {
		SipEngineTest.endProcess();
	}

	/** A finger's touch on the view: down, then up, which clicks it. */
	private static void press(View view) {
		// The events are stamped at 0 and 10 ms, a short tap well under the long-press timeout, so
		// the view handles it as a click.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		// Android posts the click that follows ACTION_UP to the main looper, so the looper must
		// run before the press takes effect.
		ShadowLooper.idleMainLooper();
	}

	private static void type(View screen, String number) {
		for (int i = 0; i < number.length(); i++) {
			// For example, "12" presses DIGITS[1] and then DIGITS[2], one tap each.
			press(screen.findViewById(DIGITS[number.charAt(i) - '0']));
		}
	}

	/** The call screen the app opened last, as it is shown (it binds to the calls when its window gets the focus). */
	private CallActivity callScreen() throws Exception {
		// Start.next returns null when no activity was started, and the next line would then throw
		// a NullPointerException.
		ActivityController screen = Start.next(main);
		// Focus is given before the looper runs, so the binding work that focus triggers is
		// executed by the idle that follows.
		screen.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return (CallActivity) screen.get();
	}

	/** Dials the number on the main screen's dialpad and returns the call screen it opens. */
	private CallActivity dial(String number) throws Exception {
		type(main.getWindow().getDecorView(), number);
		// The call button only needs its click, so performClick is used here instead of a touch.
		main.findViewById(R.id.dialpad_call).performClick();
		ShadowLooper.idleMainLooper();
		return callScreen();
	}

	/** A call the far end answers: the call screen shows it connected. */
	private CallActivity callAnswered(String number) throws Exception {
		CallActivity screen = dial(number);
		// The tests allow 1.5 s of looper time for the far end to answer; the first test checks
		// that the state changes from calling to active within it.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return screen;
	}

	/** The far end calls this account: the ringing call screen. */
	private CallActivity ringing(String from) throws Exception {
		// The second argument is false in every test here.
		PJSIPWrapper.receiveCall(from, false);
		ShadowLooper.idleMainLooper();
		return callScreen();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static HistoryEntry[] callHistory() {
		// The store is cast to CallLogImpl so the tests can read every stored entry as an array.
		return ((CallLogImpl) VippieApplication.getHistoryStore()).fetchAll();
	}

	private static CallFragment shown(CallActivity screen) {
		// The fragment in call_frame tells which layout is shown, for example IncomingCallFragment
		// while the call is ringing.
		return (CallFragment) screen.getSupportFragmentManager().findFragmentById(R.id.call_frame);
	}

	@Test
	public void outgoingCallShowsNumberAndTimerAndIsLoggedAfterHangUp() throws Exception {
		CallActivity screen = dial("9812345678");
		assertEquals(screen.getString(R.string.call_state_calling), text(screen, R.id.calling_state));
		// The call timer stays hidden while the call is still being placed.
		assertEquals(View.GONE, screen.findViewById(R.id.calling_time).getVisibility());

		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(screen.getString(R.string.call_state_active), text(screen, R.id.calling_state));
		assertEquals("9812345678", text(screen, R.id.calling_number));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.calling_time).getVisibility());

		screen.findViewById(R.id.calling_end_call).performClick();
		ShadowLooper.idleMainLooper();
		// isFinishing shows that the activity called finish() after the hang-up.
		assertTrue(screen.isFinishing());
		HistoryEntry[] calls = callHistory();
		assertEquals(1, calls.length);
		assertEquals("9812345678", calls[0].getNumber());
		assertEquals(1, calls[0].getDirection());
		// the audio focus the call took is given back (the audio modes change on their own thread)
		ShadowAudioManager audio = Shadows.shadowOf((AudioManager) screen.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
		// The test polls at most 100 times at 10 ms each, about one second in all, before it
		// checks the abandoned listener.
		for (int i = 0; i < 100 && audio.getLastAbandonedAudioFocusListener() == null; i++) {
			Thread.sleep(10);
		}
		// The listener that is given up must be the same one whose focus request the call made.
		assertEquals(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void callToAnAddressBookNumberGoesToTheWholeNumber() throws Exception {
		// The contact is stored with a country code and spaces; the call must reach
		// "+919812345678", the whole number with its spaces removed.
		long id = Start.contacts.addContact("Ravi", "+91 98123 45678");
		Contact ravi = VippieApplication.getContactsRepository().findContactById(id);
		// The call goes straight to the call manager with the contact's SIP URI, without using the
		// dialpad.
		VippieApplication.getSipManager().getCallManager().makeCall(main, ravi.toSipUri(), false);
		CallActivity screen = callScreen();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("+919812345678", text(screen, R.id.calling_number));
		assertEquals(screen.getString(R.string.call_state_active), text(screen, R.id.calling_state));
	}

	@Test
	public void incomingCallRingsAndIsAccepted() throws Exception {
		// The address has a host part, and the screen shows only its user part, 9811111111.
		CallActivity screen = ringing("sip:9811111111@sip.pellavik.example");
		assertTrue(shown(screen) instanceof IncomingCallFragment);
		assertEquals(screen.getString(R.string.call_state_incoming_audio), text(screen, R.id.incoming_state));
		assertEquals("9811111111", text(screen, R.id.incoming_number));

		screen.findViewById(R.id.incoming_accept).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(screen) instanceof InSingleCallFragment);
		assertEquals(screen.getString(R.string.call_state_active), text(screen, R.id.calling_state));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.calling_time).getVisibility());
	}

	@Test
	public void incomingCallFromAnAddressWithoutHostShowsItsNumber() throws Exception {
		// Without a host part, the whole user part must still show as the number.
		CallActivity screen = ringing("sip:9811111111");
		assertEquals("9811111111", text(screen, R.id.incoming_number));
		// the ringing stops
		screen.findViewById(R.id.incoming_reject).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rejectedCallIsLoggedAsNotAnswered() throws Exception {
		CallActivity screen = ringing("sip:9811111111@sip.pellavik.example");
		screen.findViewById(R.id.incoming_reject).performClick();
		ShadowLooper.idleMainLooper();
		HistoryEntry[] calls = callHistory();
		assertEquals(1, calls.length);
		assertEquals("9811111111", calls[0].getNumber());
		// The rejected call is logged once with direction 2, and the screen finishes within 5 s of
		// looper time.
		assertEquals(2, calls[0].getDirection());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rejectWithMessageSendsItAndStoresIt() throws Exception {
		CallActivity screen = ringing("sip:9811111111@sip.pellavik.example");
		ListView messages = (ListView) screen.findViewById(R.id.incoming_reject_messages_list);
		// The first canned reply in the list is the one chosen; its text is later compared with
		// the stored body.
		String message = (String) messages.getItemAtPosition(0);
		Shadows.shadowOf(messages).performItemClick(0);
		ShadowLooper.idleMainLooper();

		// Exactly one message must be stored for the caller's number.
		List stored = VippieApplication.getMessageStore().getMessages(0, "9811111111");
		assertEquals(1, stored.size());
		assertEquals(message, ((StoredMessage) stored.get(0)).getBody());
		// the SIP MESSAGE went out: the stack confirmed it
		assertTrue(((StoredMessage) stored.get(0)).hasFlag(4));
		// The call is still logged with direction 2, the same as a plain reject.
		assertEquals(2, callHistory()[0].getDirection());
	}

	@Test
	public void holdMuteSpeakerAndDtmfInACall() throws Exception {
		CallActivity screen = callAnswered("9812345678");
		// The collector is added after the call is answered, so it only sees the digits sent from
		// the in-call dialpad.
		DtmfCollector dtmf = new DtmfCollector();
		VippieApplication.getSipManager().getCallManager().addCallListener(dtmf);
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);

		// Hold works as a toggle: the first click shows the local-hold state and the second
		// returns to active.
		screen.findViewById(R.id.calling_hold).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.calling_hold_local), text(screen, R.id.calling_state));
		screen.findViewById(R.id.calling_hold).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.call_state_active), text(screen, R.id.calling_state));

		// Mute and speaker are asserted without running the looper, so each click must change the
		// AudioManager at once.
		screen.findViewById(R.id.in_call_mute).performClick();
		assertTrue(audio.isMicrophoneMute());
		screen.findViewById(R.id.in_call_mute).performClick();
		assertFalse(audio.isMicrophoneMute());

		screen.findViewById(R.id.calling_speaker).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		screen.findViewById(R.id.calling_speaker).performClick();
		assertFalse(audio.isSpeakerphoneOn());

		screen.findViewById(R.id.in_call_dialpad).performClick();
		ShadowLooper.idleMainLooper();
		// The in-call dialpad is a DialogFragment found by its tag, and type() presses the digit
		// buttons inside its view.
		View pad = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_dialpad")).getView();
		type(pad, "12");
		// Each pressed key sends one DTMF digit in order, so pressing '1' then '2' gives "12".
		assertEquals("12", dtmf.digits.toString());
		// the dialpad is closed while a key is held: its next character is not typed
		pad.findViewById(R.id.dialpad_btn_2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_dialpad")).dismiss();
		// One second of looper time runs any delayed work left by the held key after the dialog is
		// dismissed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void aPhoneCallHoldsTheSipCallAndRejectsIncomingOnes() throws Exception {
		CallActivity screen = callAnswered("9812345678");
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// The off-hook state, together with the broadcast below, is how the app learns that a
		// telephone call has started.
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		// In response, the SIP call is put on local hold.
		assertEquals(screen.getString(R.string.calling_hold_local), text(screen, R.id.calling_state));

		PJSIPWrapper.receiveCall("sip:9811111111@sip.pellavik.example", false);
		ShadowLooper.idleMainLooper();
		// No call screen is started for the second incoming call, and the history below shows it
		// logged with direction 2.
		assertNull(Start.next(main));
		HistoryEntry[] calls = callHistory();
		assertEquals(1, calls.length);
		// Only the incoming call is in the log, because the held call has not ended yet.
		assertEquals("9811111111", calls[0].getNumber());
		assertEquals(2, calls[0].getDirection());
	}

	/** Adds a call from the call screen: the contacts chooser's dialpad; returns the call screen shown then. */
	private CallActivity addCall(CallActivity screen, String number) throws Exception {
		// On the single-call screen this id opens the contacts chooser; in the video test the same
		// id flips the camera.
		screen.findViewById(R.id.in_call_upper_right).performClick();
		ShadowLooper.idleMainLooper();
		// The chooser's tab host is then switched to its DIALPAD tab, so the dial buttons are in
		// the window that type() searches.
		Activity chooser = (Activity) Start.next(screen).get();
		((TabHost) chooser.findViewById(android.R.id.tabhost)).setCurrentTabByTag("DIALPAD");
		ShadowLooper.idleMainLooper();
		type(chooser.getWindow().getDecorView(), number);
		chooser.findViewById(R.id.dialpad_call).performClick();
		ShadowLooper.idleMainLooper();
		// The new call's screen is found the same way as after dial, through callScreen.
		CallActivity added = callScreen();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return added;
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.conference_list);
		// A new row view is built from the adapter with no recycled view, so the list does not
		// need to be laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static int rows(Activity screen) {
		return ((ListView) screen.findViewById(R.id.conference_list)).getAdapter().getCount();
	}

	@Test
	public void secondCallMergeSplitDropAndEndAll() throws Exception {
		CallActivity screen = addCall(callAnswered("9812345678"), "9822222222");
		// With two calls the conference list is shown with one row per call, and the first call's
		// row reads as held.
		assertTrue(shown(screen) instanceof InConferenceListFragment);
		assertEquals(2, rows(screen));
		assertEquals(screen.getString(R.string.calling_hold_local), ((TextView) row(screen, 0).findViewById(R.id.caller_state)).getText().toString());

		// Here in_call_switch merges the two calls into one row whose name joins both numbers with
		// " & ".
		screen.findViewById(R.id.in_call_switch).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows(screen));
		assertEquals("9812345678 & 9822222222", ((TextView) row(screen, 0).findViewById(R.id.caller_name)).getText().toString());

		// the conference's members: take the second call private, then drop it
		row(screen, 0).findViewById(R.id.caller_action_right).performClick();
		// After the right-hand action on the merged row, the list has three rows.
		assertEquals(3, rows(screen));
		row(screen, 2).findViewById(R.id.caller_action_right).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, rows(screen));
		assertEquals("9822222222", ((TextView) row(screen, 1).findViewById(R.id.caller_name)).getText().toString());
		// Clicking the remaining private call's row shows it alone in the single-call layout.
		row(screen, 1).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(screen) instanceof InSingleCallFragment);

		// A third call is added and merged, which leaves one row; ending that row finishes the
		// screen.
		screen = addCall(screen, "9833333333");
		screen.findViewById(R.id.in_call_switch).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows(screen));
		screen.findViewById(R.id.conference_end_call).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
		// One log entry is expected for each of the three numbers that were called.
		assertEquals(3, callHistory().length);
	}

	@Test
	public void videoOnFlipCameraVideoOffAndSwitchToAudio() throws Exception {
		CallActivity screen = callAnswered("9812345678");
		screen.findViewById(R.id.calling_video).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(screen) instanceof InVideoCallFragment);
		View video = screen.findViewById(R.id.video_content);
		assertEquals(View.VISIBLE, video.getVisibility());

		// This is the camera id opened before the flip; with cameras 0 and 1, the other camera is
		// 1 - camera.
		int camera = ShadowCamera.getLastOpenedCameraId();
		screen.findViewById(R.id.in_call_upper_right).performClick();
		// the camera works on its own thread
		for (int i = 0; i < 100 && ShadowCamera.getLastOpenedCameraId() == camera; i++) {
			Thread.sleep(10);
		}
		assertEquals(1 - camera, ShadowCamera.getLastOpenedCameraId());

		// video_hold toggles the video view between INVISIBLE and VISIBLE.
		screen.findViewById(R.id.video_hold).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, video.getVisibility());
		screen.findViewById(R.id.video_hold).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, video.getVisibility());

		// In a video call, in_call_switch returns to the audio-only single-call layout.
		screen.findViewById(R.id.in_call_switch).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(screen) instanceof InSingleCallFragment);
	}

	@Test
	public void refusedCallShowsTheBackendsMessageForTheCode() throws Exception {
		// Dialing "486" is refused, and the detail line must show the backend's message for that
		// code.
		CallActivity screen = dial("486");
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(screen.getString(R.string.call_state_failed), text(screen, R.id.calling_state));
		assertEquals("The number you called is busy.", text(screen, R.id.calling_state_details));
		// The failed call's screen closes by itself within 5 s of looper time.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
	}

	/** A camera of the device. */
	private static void addCamera(int id, int facing) {
		// Only facing is set; the other CameraInfo fields keep their default values.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** Collects the DTMF digits the calls send. */
	static class DtmfCollector implements SipCallListener {
		/**
		 * Digits are appended in the order they arrive, one dtmf string per callback.
		 */
		final StringBuilder digits = new StringBuilder();

		@Override
		public void onCallDtmf(ISipCall call, String dtmf) {
			digits.append(dtmf);
		}
	}
}
