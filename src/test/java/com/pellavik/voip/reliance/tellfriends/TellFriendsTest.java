/*
 * Drives the tell-friends settings screen under Robolectric, opened before each test from the main
 * screen of the account 9845012345 as the setting at index 1. Tests click its five invite options
 * and check the intent each one starts, or the dialog or result it produces instead. The e-mail
 * invite and the minutes-bag contact pick go through Start.backend, whose referrer records the
 * tests then read. The fields main and tellFriends are rebuilt for every test, so no screen state
 * carries over between tests.
 */
package com.pellavik.voip.reliance.tellfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.reliance.myprofile.MyProfileTest;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsTest;
import com.pellavik.voip.reliance.social.SocialFragmentRegistry;
import com.pellavik.voip.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TellFriendsTest {
	/**
	 * The screen that opened the settings screen; the Facebook test delivers the settings screen's
	 * result back to it.
	 */
	private BaseSlidingFragmentActivity main;
	/**
	 * Kept as the controller rather than the activity so tests can recreate, pause and resume the
	 * screen.
	 */
	private ActivityController tellFriends;

	/** The account's own number: the minutes bag leaves its inviter on the server, which the other areas' tests share. */
	@Before
	public void openTellFriends() throws Exception {
		main = MyProfileTest.openMainScreen("9845012345");
		tellFriends = MyProfileTest.openSetting(main, 1);
	}

	private TellFriendsActivity screen() {
		return (TellFriendsActivity) tellFriends.get();
	}

	/** Chooses an option of the list; returns what it started. */
	private Intent choose(int position) {
		// The click only posts work, so the looper is idled before reading what was started.
		Shadows.shadowOf((ListView) screen().findViewById(android.R.id.list)).performItemClick(position);
		ShadowLooper.idleMainLooper();
		// Null when the option started nothing directly, as with Twitter (which asks first) and
		// Facebook (which finishes with a result).
		return Shadows.shadowOf(screen()).getNextStartedActivity();
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void theOptionsHandTheInviteToTheSmsTwitterAndGooglePlusApps() {
		ListView options = (ListView) screen().findViewById(android.R.id.list);
		List titles = new ArrayList();
		// Counts only the rows the ListView has laid out, so all five must fit on the test screen
		// for the titles to match.
		for (int i = 0; i < options.getChildCount(); i++) {
			titles.add(((TextView) options.getChildAt(i).findViewById(R.id.setting_title_row)).getText().toString());
		}
		assertEquals(List.of("Invite by SMS", "Invite by e-mail", "Share on Facebook", "Share on Twitter", "Share on Google+"), titles);

		Intent sms = choose(0);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body is the subject string and the body string joined by one space.
		assertEquals(screen().getString(R.string.tellfriends_invite_subject) + " " + screen().getString(R.string.tellfriends_invite_body),
				sms.getStringExtra("sms_body"));

		// Twitter first shows a question; no activity starts until its positive button is clicked.
		assertNull(choose(3));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent tweet = Shadows.shadowOf(screen()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), tweet.getComponent().getClassName());
		// The tweet URL travels as the intent's action, not its data.
		assertTrue(tweet.getAction().startsWith("https://twitter.com/intent/tweet?text=TalkNow - Try free international calls"));

		Intent share = choose(4);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("TalkNow - Try free international calls"));
	}

	@Test
	public void theOptionsStayAfterARotation() {
		tellFriends.recreate();
		assertEquals(5, ((ListView) screen().findViewById(android.R.id.list)).getCount());
		assertEquals(screen().getString(R.string.settings_tell_friends), screen().getTitle().toString());
	}

	@Test
	public void anEmailInviteReachesTheServer() throws Exception {
		// Robolectric records started intents without launching them, so the e-mail screen is
		// built from the intent the option produced.
		Activity email = Robolectric.buildActivity(TellFriendsEmailActivity.class, choose(1)).setup().get();
		type(email, R.id.invite_address, "meera@mail.example");
		type(email, R.id.invite_name, "Meera");
		type(email, R.id.invite_body, "Call me on TalkNow");
		email.findViewById(R.id.invite_send).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
		// the invited address registers: the server counts the user as the one who invited it
		Start.backend.addAccount("919822233344", "Meera", "Iyer", "meera@mail.example", "India", "2222");
		// The referrer is stored with the 91 country code, though the screen was opened with the
		// ten-digit number.
		assertEquals("919845012345", Start.backend.getReferrer("919822233344"));
	}

	@Test
	public void anEmptyAddressGetsTheCodesMessageAndAnUnreachableServerFails() throws Exception {
		Activity email = Robolectric.buildActivity(TellFriendsEmailActivity.class, choose(1)).setup().get();
		type(email, R.id.invite_name, "Meera");
		type(email, R.id.invite_body, "Call me on TalkNow");
		email.findViewById(R.id.invite_send).performClick();
		ShadowLooper.idleMainLooper();
		// With no address typed, validation rejects the send before any request is made.
		assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());

		// Once the backend is stopped, the same send fails at the connection and shows the failure
		// toast.
		Start.backend.stop();
		type(email, R.id.invite_address, "meera@mail.example");
		email.findViewById(R.id.invite_send).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Sending the invitation failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theContactPickedForTheMinutesBagIsCreditedAndShownAsTheInviter() throws Exception {
		screen().findViewById(R.id.tell_friends_pick).performClick();
		Intent intent = Shadows.shadowOf(screen()).getNextStartedActivity();
		// Paused here so that resuming later makes the screen reload its inviter text.
		tellFriends.pause();
		Activity chooser = Robolectric.buildActivity(ContactsChooserActivity.class, intent).setup().get();
		View ravi = null;
		// Contacts load in the background, so the test idles up to 250 rounds until the row for
		// Ravi Kumar appears.
		for (int i = 0; i < 250 && ravi == null; i++) {
			Start.idle();
			ravi = ContactsTest.row((ListView) chooser.findViewById(android.R.id.list), "Ravi Kumar");
		}
		ravi.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(chooser.isFinishing());
		// Picking the contact credits 919811122233 on the server at once, before the settings
		// screen resumes.
		assertEquals("919811122233", Start.backend.getReferrer("919845012345"));

		tellFriends.resume();
		ShadowLooper.idleMainLooper();
		assertEquals("You were already invited by Ravi Kumar", ((TextView) screen().findViewById(R.id.tell_firends_info)).getText().toString());
		// Once an inviter is known, the pick button is hidden.
		assertEquals(View.GONE, screen().findViewById(R.id.tell_friends_pick).getVisibility());
	}

	@Test
	public void facebookHandsTheStatusToTheSocialHub() throws Exception {
		assertNull(choose(2));
		assertTrue(screen().isFinishing());
		// Robolectric does not route results between activities, so the settings screen's result
		// code is handed to main by hand, with the screen's own intent as the request.
		Shadows.shadowOf(main).receiveResult(screen().getIntent(), Shadows.shadowOf(screen()).getResultCode(), null);
		ShadowLooper.idleMainLooper();
		// Main then shows whichever fragment the social registry names as current.
		assertEquals(new SocialFragmentRegistry().getCurrentFragment().getClass(), main.getSupportFragmentManager().findFragmentById(R.id.base_frame).getClass());
	}
}
