/*
 * Robolectric tests of the contacts screen that the main screen opens from its menu. Each test
 * starts from an activated account with three address-book contacts, one of which the backend
 * knows. The tests check the letter-grouped list, which call each row button places, search, the
 * buddies and add-contact tabs, the favourites grid and both chooser modes. Work runs only when
 * the test idles, so every check first polls with bounded idle loops until the list or grid has
 * the expected number of children. Calls are read back from the activities the app started.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * Built fresh for each test by openContacts; every test and the private helpers read it.
	 */
	private BaseSlidingFragmentActivity main;

	/**
	 * Six rows means three letter headers plus three contact rows, the full address book.
	 */
	@Before
	public void openContacts() throws Exception {
		main = openMainScreen();
		main.findViewById(R.id.menu_contact_btn).performClick();
		// Lets the click's fragment change run before the row count is polled.
		Start.idle();
		waitForRows(list(main), 6);
	}

	/**
	 * The main screen of an
	 * activated account whose address book holds an app user (Ravi Shah) and two other people, once the session's
	 * sync has marked Ravi as a buddy.
	 */
	public static BaseSlidingFragmentActivity openMainScreen() throws Exception {
		// Activates the local account; the backend account and address-book entries added next
		// belong to this session.
		Start.activate("91", "9876543210", "India");
		// The backend knows this number, which the first address-book entry below carries in
		// spaced, formatted form.
		Start.backend.addAccount("919812345678", "Ravi", "Shah", "ravi@mail.example", "India", "1111");
		// Its id is kept so the loop below can poll that contact's buddy flag.
		long ravi = Start.contacts.addContact("Ravi Shah", "+91 98123 45678");
		Start.contacts.addContact("Anil Kumar", "+91 99000 11122");
		Start.contacts.addContact("Bela Roy", "022 2345 6789");
		BaseSlidingFragmentActivity main = (BaseSlidingFragmentActivity) Start.openMainScreen();
		// At most 250 idle passes; if the flag never turns true the loop ends quietly and later
		// assertions show it.
		for (int i = 0; i < 250 && !VippieApplication.getContactsRepository().findContactById(ravi).isBuddy(); i++) {
			Start.idle();
		}
		return main;
	}

	/** Waits until the list or grid shows so many rows. */
	public static void waitForRows(AbsListView list, int rows) throws Exception {
		// Compares visible children, not the adapter count, so rows off screen are never counted;
		// the wait is bounded by 250 passes and does not fail.
		for (int i = 0; i < 250 && list.getChildCount() != rows; i++) {
			Start.idle();
		}
		// One more pass runs work queued with the last layout, even when the count already matched
		// or the bound ran out.
		Start.idle();
	}

	static ListView list(Activity activity) {
		// findViewById gives null when the activity has no such list, and row() accepts that null.
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** What the contact list shows: group letters as "[A]", contacts by name. */
	private static List shown(ListView list) {
		List texts = new ArrayList();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.contacts_row_name);
			// A row without a name view is taken as a letter header and must itself be a TextView,
			// so header "A" is reported as "[A]".
			texts.add(name != null ? name.getText().toString() : "[" + ((TextView) row).getText() + "]");
		}
		return texts;
	}

	/** The row of the contact list that shows the name, or null (also while there is no list). */
	public static View row(ListView list, String name) {
		// The null check in the loop condition makes a missing list return null instead of
		// throwing.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.contacts_row_name);
			if (text != null && text.getText().toString().equals(name)) {
				// Returns the whole row so callers can reach its buttons and avatar.
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The address of the call the app placed last, from the call screen it opened ("video:" before a video call). */
	public static String placedCall() {
		// Each call removes one intent from the queue of started activities, so starts without a
		// call address are consumed and dropped here.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !intent.hasExtra("EXTRA_CALL_URI")) {
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		String uri = ((SipUri) intent.getParcelableExtra("EXTRA_CALL_URI")).getFullUri();
		// Cuts the host: a full URI "sip:+919812345678@host" becomes "sip:+919812345678", with
		// "video:" in front when the video extra is true.
		return (intent.getBooleanExtra("EXTRA_CALL_VIDEO", false) ? "video:" : "") + uri.substring(0, uri.indexOf('@'));
	}

	private void showTab(String tag) throws Exception {
		// tap the tab, as a user does; the tabs stand in ContactsTab's order
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(ContactsTab.valueOf(tag).ordinal()).performClick();
		Start.idle();
	}

	private void search(String text, int rows) throws Exception {
		((EditText) main.findViewById(R.id.contacts_search)).setText(text);
		waitForRows(list(main), rows);
	}

	@Test
	public void allTabGroupsTheContactsCallsThemAndSearchNarrowsThem() throws Exception {
		// Contacts sort by name, each group led by its first letter.
		assertEquals(List.of("[A]", "Anil Kumar", "[B]", "Bela Roy", "[R]", "Ravi Shah"), shown(list(main)));
		assertNotNull(((ImageView) row(list(main), "Anil Kumar").findViewById(R.id.contacts_row_avatar)).getDrawable());

		// the app user has a free audio and a free video button, the others a paid call button
		row(list(main), "Ravi Shah").findViewById(R.id.contacts_row_btn1).performClick();
		// The buddy's buttons place calls to its number directly, with no prefix.
		assertEquals("sip:+919812345678", placedCall());
		row(list(main), "Ravi Shah").findViewById(R.id.contacts_row_btn2).performClick();
		assertEquals("video:sip:+919812345678", placedCall());
		row(list(main), "Anil Kumar").findViewById(R.id.contacts_row_btn1).performClick();
		// A contact the backend does not know is called with an extra prefix before its number in
		// full international digits.
		assertEquals("sip:int+919900011122", placedCall());

		search("Bel", 2);
		assertEquals(List.of("[B]", "Bela Roy"), shown(list(main)));
		main.findViewById(R.id.contacts_clear_search_btn).performClick();
		// Clearing the search restores all six rows.
		waitForRows(list(main), 6);
		assertEquals(6, shown(list(main)).size());
		// With no match the wait is for zero children, so an empty list passes at once.
		search("Zoe", 0);
		assertEquals(List.of(), shown(list(main)));
	}

	@Test
	public void contactsOpenedAgainFromTheMenuStillListThem() throws Exception {
		// Tapping the menu button while contacts already show must not leave the list empty.
		main.findViewById(R.id.menu_contact_btn).performClick();
		Start.idle();
		waitForRows(list(main), 6);
		assertEquals(List.of("[A]", "Anil Kumar", "[B]", "Bela Roy", "[R]", "Ravi Shah"), shown(list(main)));
	}

	@Test
	public void buddiesAreTheContactsTheBackendKnows() throws Exception {
		showTab("BUDDIES");
		// Only the backend-known contact remains: its header and its row.
		waitForRows(list(main), 2);
		assertEquals(List.of("[R]", "Ravi Shah"), shown(list(main)));
	}

	@Test
	public void addContactOpensTheSystemInsertScreen() throws Exception {
		showTab("ADD_CONTACT");
		// The tab tap does not show a page; it starts the system insert screen, whose intent is
		// read from the activity's queue.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
	}

	private GridView grid() {
		return (GridView) main.findViewById(R.id.contacts_grid);
	}

	private String gridName(int position) {
		// position is a child index of the grid, which matches the adapter position only while
		// every cell is on screen.
		return ((TextView) grid().getChildAt(position).findViewById(R.id.favorite_name)).getText().toString();
	}

	@Test
	public void favouritesAreAddedThroughTheChooserAndRemoved() throws Exception {
		showTab("FAVORITES");
		// With no favourites the grid holds only the "Add" cell.
		waitForRows(grid(), 1);
		assertEquals("Add", gridName(0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.favorite_empty).getVisibility());

		// "Add" opens the chooser; the contact picked there comes back and is starred
		Shadows.shadowOf(grid()).performItemClick(0);
		// The app starts the chooser for a result, and Robolectric does not launch it, so the test
		// builds it from the captured request.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		Activity chooser = Robolectric.buildActivity(ContactsChooserActivity.class, request.intent).setup().get();
		waitForRows(list(chooser), 6);
		// In this mode a row tap picks the contact and finishes the chooser with action 0.
		row(list(chooser), "Anil Kumar").performClick();
		assertTrue(chooser.isFinishing());
		Intent result = Shadows.shadowOf(chooser).getResultIntent();
		assertEquals("Anil Kumar", ((Contact) result.getParcelableExtra("contact")).getName());
		assertEquals(0, result.getIntExtra("action", -1));
		// Passes the request's own intent so the result matches the request that started the
		// chooser.
		Shadows.shadowOf(main).receiveResult(request.intent, Shadows.shadowOf(chooser).getResultCode(), result);
		// The starred contact comes before the "Add" cell, so there are two cells.
		waitForRows(grid(), 2);
		assertEquals("Anil Kumar", gridName(0));
		assertEquals(View.GONE, main.findViewById(R.id.favorite_empty).getVisibility());

		// a long press starts the edit mode (its release is no tap), a tap selects, the action bar's button deletes the selected ones
		View cell = grid().getChildAt(0);
		// getLeft and getTop are relative to the grid, which is the frame its touch events use.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		grid().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the looper past twice the long-press timeout so the long-press callback runs
		// before the up event.
		ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		grid().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Start.idle();
		// The action bar's first icon is the edit button: "Cancel" while nothing is selected,
		// "Delete" once a cell is.
		TextView edit = (TextView) ((ViewGroup) main.findViewById(R.id.top_action_bar_icons)).getChildAt(0);
		assertEquals("Cancel", edit.getText().toString());
		Shadows.shadowOf(grid()).performItemClick(0);
		assertEquals("Delete", edit.getText().toString());
		edit.performClick();
		// After deleting, only "Add" is left and the empty label shows again.
		waitForRows(grid(), 1);
		assertEquals("Add", gridName(0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.favorite_empty).getVisibility());
	}

	@Test
	public void theAddCallChooserReturnsTheContactAndTheCallButtonTapped() throws Exception {
		// The chooser is built directly with show mode 3 as its extra.
		Intent intent = new Intent(main, ContactsChooserActivity.class).putExtra("extra_show_mode", 3);
		Activity chooser = Robolectric.buildActivity(ContactsChooserActivity.class, intent).setup().get();
		waitForRows(list(chooser), 6);
		// a tap on the row is no choice here
		row(list(chooser), "Ravi Shah").performClick();
		// The row tap leaves the chooser open; only a call button finishes it here.
		assertFalse(chooser.isFinishing());
		row(list(chooser), "Ravi Shah").findViewById(R.id.contacts_row_btn1).performClick();
		assertTrue(chooser.isFinishing());
		Intent result = Shadows.shadowOf(chooser).getResultIntent();
		// The action extra carries the drawable id of the button tapped, the free audio one.
		assertEquals(R.drawable.rel_free_call_audio, result.getIntExtra("action", 0));
		assertEquals("Ravi Shah", ((Contact) result.getParcelableExtra("contact")).getName());
		// The result's action is the contact's SIP URI, including the host after '@'.
		assertTrue(result.getAction().startsWith("sip:+919812345678@"));
	}
}
