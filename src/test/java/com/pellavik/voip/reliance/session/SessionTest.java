/*
 * Checks what the app does with the backend's session data once the main screen opens. That covers
 * the profile and notification text stored in settings, an upgrade offer decided by version, a
 * roaming flag, missed calls copied into history with badges, and the notifications list with its
 * clear action. Each test starts a new process and an activated account, sets neutral backend
 * values, then overrides what it needs before opening the main screen.
 */
package com.pellavik.voip.reliance.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.BackendServer;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.MainScreenTest;
import com.pellavik.voip.settings.AppSettings;
import com.jalvatra.history.HistoryEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static final String USER = MainScreenTest.USER;
	private BackendServer backend;
	private BaseSlidingFragmentActivity main;

	@Before
	public void activate() throws Exception {
		Start.newProcess();
		Start.activate("91", "9876543210", "India");
		backend = Start.backend;
		// Neutral defaults: the empty upgrade version and text and the empty broadcast keep the
		// upgrade dialog and notifications out unless a test sets them first.
		backend.setVersions("1.0", "", "");
		backend.setBroadcast("");
	}

	private String text(int id) {
		return text(main.getWindow().getDecorView(), id);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void helloBroadcastStoresTheProfileAndOffersTheUpgrade() throws Exception {
		// The second value is the version named in the dialog title and the third is its body
		// text; "2.0" is newer than the installed "1.0", so the dialog is offered.
		backend.setVersions("2.1", "2.0", "Video calls");
		backend.setBroadcast("Free calls this weekend");
		main = MainScreenTest.openTheMainScreen();
		AppSettings settings = VippieApplication.getSettings();
		// The session data fills the profile: full name, email, the report categories joined by
		// "|" and the broadcast text as notifications.
		assertEquals("Asha Rao", settings.getFullName());
		assertEquals("asha@mail.example", settings.getString("settings_key_email", ""));
		assertEquals("Calls|Messages|Balance and top-up|Other", settings.getReportIssues());
		assertEquals("Free calls this weekend", settings.getNotifications());

		DialogFragment upgrade = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_upgrade");
		assertEquals("PellaVik 2.0 is available!", text(upgrade.getView(), R.id.dialog_title));
		assertEquals("Video calls", text(upgrade.getView(), R.id.dialog_body));
		// The dialog's no button opens the store page for the app's package.
		upgrade.getView().findViewById(R.id.dialog_no).performClick();
		Intent market = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.pellavik.voip", market.getDataString());
	}

	@Test
	public void anUpgradeWithMoreDottedPartsIsOffered() throws Exception {
		// "1.0.1" has more dotted parts than the installed "1.0" and must still count as newer.
		backend.setVersions("2.1", "1.0.1", "Fixes");
		main = MainScreenTest.openTheMainScreen();
		DialogFragment upgrade = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_upgrade");
		assertEquals("PellaVik 1.0.1 is available!", text(upgrade.getView(), R.id.dialog_title));
	}

	@Test
	public void noUpgradeIsOfferedToTheMinimumVersion() throws Exception {
		// Equal to the installed "1.0", so no dialog is shown.
		backend.setVersions("2.1", "1.0", "Video calls");
		main = MainScreenTest.openTheMainScreen();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog_upgrade"));
	}

	@Test
	public void theRoamingFlagIsAskedForAfterTheSipRegistration() throws Exception {
		// Roaming turned on for this user on the backend must end up as true in the local callthru
		// roaming setting.
		backend.setRoaming(USER, true);
		main = MainScreenTest.openTheMainScreen();
		assertTrue(VippieApplication.getSettings().getBoolean("settings_key_callthru_roaming", false));
	}

	@Test
	public void missedCallsFromTheServerGoToTheHistoryAndTheBadge() throws Exception {
		// The time is cut to whole seconds and set one minute back, so it survives a round trip at
		// second precision and compares equal further down.
		Date time = new Date(System.currentTimeMillis() / 1000 * 1000 - 60000);
		backend.addMissedCall(USER, "915550001", time);
		main = MainScreenTest.openTheMainScreen();
		HistoryEntry[] calls = VippieApplication.getHistoryStore().findCalls(null);
		assertEquals(1, calls.length);
		assertEquals("915550001", calls[0].getNumber());
		assertEquals(2, calls[0].getDirection());
		assertEquals(time, calls[0].getTimestamp());
		TextView menuBadge = badge(R.id.menu_dialer_btn);
		TextView callLogBadge = badge(R.id.dialpad_callog);
		assertEquals("1", menuBadge.getText().toString());
		assertTrue(menuBadge.isShown());
		assertEquals("1", callLogBadge.getText().toString());

		// opening the call log clears them
		main.findViewById(R.id.dialpad_callog).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(menuBadge.isShown());
		assertFalse(callLogBadge.isShown());
	}

	/** The badge drawn over a view. */
	private TextView badge(int id) {
		// The badge is the second child of the view's parent; the lookup depends on that child
		// order in the layout.
		return (TextView) ((ViewGroup) main.findViewById(id).getParent()).getChildAt(1);
	}

	@Test
	public void theNotificationsAreListedUntilCleared() throws Exception {
		backend.setBroadcast("Free calls this weekend");
		main = MainScreenTest.openTheMainScreen();
		// Opening the pane lists the stored broadcast. The clear button is the first icon in the
		// top action bar, and the empty-state text stays blank while there are items.
		main.findViewById(R.id.menu_notofications_pane).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("Free calls this weekend", list.getItemAtPosition(0));
		View clear = ((ViewGroup) main.findViewById(R.id.top_action_bar_icons)).getChildAt(0);
		assertEquals(main.getString(R.string.clear), ((TextView) clear).getText().toString());
		assertEquals("", text(R.id.no_messages));

		// Clearing empties the list, the stored notifications and the menu's status line, hides
		// the clear button and shows the no-messages text.
		clear.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getCount());
		assertEquals("", VippieApplication.getSettings().getNotifications());
		assertEquals("", text(R.id.menu_notofications));
		assertFalse(clear.isShown());
		assertEquals(main.getString(R.string.notifications_no_messages), text(R.id.no_messages));

		// opened again, the list is empty from the start
		main.findViewById(R.id.menu_notofications_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ListView) main.findViewById(android.R.id.list)).getCount());
		assertEquals(main.getString(R.string.notifications_no_messages), text(R.id.no_messages));
		assertFalse(((ViewGroup) main.findViewById(R.id.top_action_bar_icons)).getChildAt(0).isShown());
	}
}
