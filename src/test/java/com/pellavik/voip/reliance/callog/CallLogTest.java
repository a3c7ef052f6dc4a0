/*
 * Robolectric tests of the call log screen that opens from the dialpad. openTheMainScreen
 * activates an account, seeds a contact, that contact's backend account and two missed calls, then
 * opens the main screen and checks that SIP registration happened. settle drives the main looper
 * until the app's own loader threads have gone quiet, and dial enters digits and taps the call
 * button. The tests then read the badge and the list rows, and act on the row buttons and the
 * action bar.
 */
package com.pellavik.voip.reliance.callog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.calling.CallActivity;
import com.pellavik.voip.util.BadgeView;
import com.jalvatra.sip.SipUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	/**
	 * Indexed by digit value, because dial uses DIGITS[c - '0']: '4' gives index 4, which is
	 * dialpad_btn_4. Any character outside '0'..'9' gives an index outside 0..9 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] DIGITS = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3,
			R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9 };
	private Activity main;

	/** The main screen of an activated account, once it has registered. */
	public static Activity openTheMainScreen() throws Exception {
		Start.activate("91", "9876543210", "India");
		Start.contacts.addContact("Ravi Kumar", "915550001");
		Start.backend.addAccount("915550001", "Ravi", "Kumar", "ravi@mail.example", "India", "1234");
		// two calls missed while the app was off, delivered by the backend when the main screen starts
		Start.backend.addMissedCall("919876543210", "915550001", new Date(System.currentTimeMillis() - 60000));
		// The two missed calls come 60 s and 50 s before now from the same caller, so the dialpad
		// badge reads "2" and the log shows them as one row, "Missed (2)".
		Start.backend.addMissedCall("919876543210", "915550001", new Date(System.currentTimeMillis() - 50000));
		Activity main = Start.openMainScreen();
		assertTrue(VippieApplication.getSipManager().isRegistered());
		return main;
	}

	@Before
	public void open() throws Exception {
		main = openTheMainScreen();
	}

	/** Runs the main looper until the threads the screens start to load their lists have delivered. */
	public static void settle() throws Exception {
		// The loop stops after two passes in a row see no loading thread, or after 1000 passes. A
		// single loading pass resets quiet to 0, so loading, quiet, loading, quiet, quiet stops
		// only at the fifth pass.
		for (int quiet = 0, i = 0; quiet < 2 && i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			boolean loading = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Tests the thread's class, not its name, so only instances of Thread subclasses
				// declared under com.pellavik.voip count. A plain Thread that runs an app Runnable
				// is not seen.
				loading |= thread.getClass().getName().startsWith("com.pellavik.voip.");
			}
			quiet = loading ? 0 : quiet + 1;
			// Gives background threads time to run between looper idles.
			Thread.sleep(10);
		}
	}

	private void dial(String number) {
		for (char c : number.toCharArray()) {
			// Presses each digit with an ACTION_DOWN touch at (0,0) rather than a click.
			main.findViewById(DIGITS[c - '0']).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
		main.findViewById(R.id.dialpad_call).performClick();
		// Moves the looper clock 1.5 s ahead so that delayed tasks posted by the call button run.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
	}

	/** The text of the badge on the view, or null when the badge is hidden. */
	public static String badge(View target) {
		// The badge must be a sibling of target in the same parent, and that parent must be a
		// ViewGroup. The first visible BadgeView child wins.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((TextView) frame.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	private static String row(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so the row reflects the current
		// data at that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void callLogFromTheDialpad() throws Exception {
		assertEquals("2", badge(main.findViewById(R.id.dialpad_callog)));
		dial("486");
		main.findViewById(R.id.dialpad_callog).performClick();
		Activity log = (Activity) Start.next(main).get();
		settle();

		// Opening the log clears the missed-call badge.
		assertNull(badge(main.findViewById(R.id.dialpad_callog)));
		ListView list = (ListView) log.findViewById(android.R.id.list);
		// Newest row first: the outgoing call to 486 just dialled, then the two grouped missed
		// calls from the known contact.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("486", row(list, 0, R.id.calllog_row_name));
		assertEquals("Outgoing", row(list, 0, R.id.calllog_row_type));
		assertEquals("Ravi Kumar\n915550001", row(list, 1, R.id.calllog_row_name));
		assertEquals("Missed (2)", row(list, 1, R.id.calllog_row_type));

		// 486 matches no contact, so its row button asks the system to show or create a contact
		// for tel:486.
		list.getAdapter().getView(0, null, list).findViewById(R.id.callog_row_button).performClick();
		Intent add = Shadows.shadowOf(log).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
		assertEquals("tel:486", add.getDataString());

		// Tapping the missed-call row starts a call, and CallActivity appears after the 1.5 s
		// idle.
		Shadows.shadowOf(list).performItemClick(1);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(CallActivity.class.getName(), Shadows.shadowOf(log).getNextStartedActivity().getComponent().getClassName());

		((ViewGroup) log.findViewById(R.id.top_action_bar_icons)).getChildAt(0).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aRecycledRowShowsAndActsForItsOwnCall() throws Exception {
		Start.contacts.addContact("Meera Iyer", "915550002");
		// With the two seeded missed calls, the rows become 486 (now), the grouped missed calls
		// (about a minute ago) and Meera (one hour ago), so Meera is at position 2.
		VippieApplication.getHistoryStore().addCall(SipUri.parse("sip:486@sip.pellavik.example"), 1, 30, new Date());
		VippieApplication.getHistoryStore().addCall(SipUri.parse("sip:915550002@sip.pellavik.example"), 3, 30, new Date(System.currentTimeMillis() - 3600000));
		main.findViewById(R.id.dialpad_callog).performClick();
		Activity log = (Activity) Start.next(main).get();
		settle();
		ListView list = (ListView) log.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// Passes the row built for position 0 (486) back in as convertView for position 2. The
		// adapter must rebind it fully: Meera's name and number, the default avatar, and a button
		// that, unlike 486's, starts nothing.
		list.getAdapter().getView(2, row, list);
		assertEquals("Meera Iyer\n915550002", ((TextView) row.findViewById(R.id.calllog_row_name)).getText().toString());
		ImageView avatar = (ImageView) row.findViewById(R.id.calllog_row_avatar);
		assertEquals(R.drawable.rel_avatar_default, Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// Clears earlier started intents so the null check only sees what this button starts.
		Shadows.shadowOf(log).clearNextStartedActivities();
		row.findViewById(R.id.callog_row_button).performClick();
		assertNull(Shadows.shadowOf(log).getNextStartedActivity());
	}
}
