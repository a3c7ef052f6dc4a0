package com.pellavik.voip.reliance.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.calling.CallActivity;
import com.pellavik.voip.reliance.callog.CallLogTest;
import com.pellavik.voip.reliance.contacts.ContactDetailsActivity;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Ravi is in the contacts that CallLogTest.openTheMainScreen adds; the stranger is not, so his
	 * thread shows only the number.
	 */
	private static final String RAVI = "sip:915550001@sip.pellavik.example";
	private static final String STRANGER = "sip:915550009@sip.pellavik.example";
	private Activity main;

	@Before
	public void openTheMainScreen() throws Exception {
		main = CallLogTest.openTheMainScreen();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits until the list holds the number of rows (its adapters load and filter on other threads). */
	private static ListView rows(ListView list, int count) throws Exception {
		// Up to 500 settle rounds. The assertion after the loop reports the count if it never
		// arrives.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != count; i++) {
			CallLogTest.settle();
		}
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	/** The position of the row whose view id shows the text, or -1. */
	private static int find(ListView list, int id, String shown) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i), id).equals(shown)) {
				return i;
			}
		}
		return -1;
	}

	private ListView openChats(int threads) throws Exception {
		main.findViewById(R.id.menu_chat_btn).performClick();
		CallLogTest.settle();
		return rows((ListView) main.findViewById(android.R.id.list), threads);
	}

	private Activity openThread(ListView threads, int position) throws Exception {
		Shadows.shadowOf(threads).performItemClick(position);
		Activity chat = (Activity) Start.next(main).get();
		CallLogTest.settle();
		return chat;
	}

	private static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(android.R.id.list);
	}

	private static void send(Activity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.single_chat_input)).setText(text);
		chat.findViewById(R.id.single_chat_send_btn).performClick();
		CallLogTest.settle();
	}

	/** Picks the contact in the chooser the chat screen opened and hands the choice back to it. */
	private static void choose(Activity chat, String name) throws Exception {
		Activity chooser = (Activity) Start.next(chat).get();
		ListView people = (ListView) chooser.findViewById(android.R.id.list);
		for (int i = 0; i < 500 && people.getAdapter().getCount() == 0; i++) {
			CallLogTest.settle();
		}
		// Only the rows shown on screen are searched, so the contact must be visible. Rows without
		// a name view are skipped.
		for (int i = 0; i < people.getChildCount(); i++) {
			View contact = people.getChildAt(i);
			if (contact.findViewById(R.id.contacts_row_name) != null && text(contact, R.id.contacts_row_name).equals(name)) {
				contact.performClick();
			}
		}
		// Robolectric does not return results by itself. The chooser's result code and intent are
		// handed back to the chat for its own request.
		Shadows.shadowOf(chat).receiveResult(Shadows.shadowOf(chat).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
		CallLogTest.settle();
	}

	private static StoredMessage stored(String number, String body) {
		for (StoredMessage m : (List<StoredMessage>) VippieApplication.getMessageStore().getMessages(0, number)) {
			if (m.getBody().equals(body)) {
				return m;
			}
		}
		return null;
	}

	private static Dialog longPress(ListView list, int position) {
		// The position is passed as the item id as well.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void chatThreads() throws Exception {
		PJSIPWrapper.receiveMessage(RAVI, "Hi Asha");
		PJSIPWrapper.receiveMessage(RAVI, "Are you there?");
		PJSIPWrapper.receiveMessage(STRANGER, "Who is this");
		CallLogTest.settle();
		ListView list = openChats(2);

		View ravi = row(list, find(list, R.id.chat_threads_name, "Ravi Kumar"));
		assertEquals("Are you there?", text(ravi, R.id.chat_threads_body));
		assertTrue(text(ravi, R.id.chat_threads_date).startsWith("Today "));
		// Each thread shows its own unread count: 2 from Ravi and 1 from the stranger.
		assertEquals("2", CallLogTest.badge(ravi.findViewById(R.id.chat_threads_body)));
		assertEquals("1", CallLogTest.badge(row(list, find(list, R.id.chat_threads_name, "915550009")).findViewById(R.id.chat_threads_body)));

		EditText search = (EditText) main.findViewById(R.id.chat_bar_search);
		main.findViewById(R.id.chat_bar_search_btn).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());
		// The filter matches regardless of case: "ravi" finds "Ravi Kumar".
		search.setText("ravi");
		assertEquals("Ravi Kumar", text(row(rows(list, 1), 0), R.id.chat_threads_name));
		search.setText("");
		rows(list, 2);
	}

	@Test
	public void threadMenu() throws Exception {
		PJSIPWrapper.receiveMessage(RAVI, "Hi Asha");
		PJSIPWrapper.receiveMessage(STRANGER, "Who is this");
		CallLogTest.settle();
		ListView list = openChats(2);
		int ravi = find(list, R.id.chat_threads_name, "Ravi Kumar");
		int stranger = find(list, R.id.chat_threads_name, "915550009");

		Dialog menu = longPress(list, ravi);
		// A known contact offers "view" and hides "add"; the stranger gets the reverse.
		assertEquals(View.GONE, menu.findViewById(R.id.chat_thread_menu_add_contact).getVisibility());
		menu.findViewById(R.id.chat_thread_menu_view_contact).performClick();
		Intent details = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		longPress(list, ravi).findViewById(R.id.chat_thread_menu_call).performClick();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(CallActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		menu = longPress(list, stranger);
		assertEquals(View.GONE, menu.findViewById(R.id.chat_thread_menu_view_contact).getVisibility());
		menu.findViewById(R.id.chat_thread_menu_add_contact).performClick();
		Intent add = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
		// The stranger's number is given a "+", e.g. "915550009" becomes "+915550009".
		assertEquals("tel:+915550009", add.getDataString());

		longPress(list, stranger).findViewById(R.id.chat_thread_menu_delete).performClick();
		assertEquals("Ravi Kumar", text(row(rows(list, 1), 0), R.id.chat_threads_name));
	}

	@Test
	public void singleChat() throws Exception {
		PJSIPWrapper.receiveMessage(RAVI, "Hi Asha");
		CallLogTest.settle();
		assertEquals("1", CallLogTest.badge(main.findViewById(R.id.menu_chat_btn)));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(Shadows.shadowOf(notifications).getNotification(2));

		Activity chat = openThread(openChats(1), 0);
		assertEquals("Ravi Kumar", text(chat.getWindow().getDecorView(), R.id.single_chat_thread_name));
		assertEquals("Hi Asha", text(row(rows(messages(chat), 1), 0), R.id.messages_list_row_body));
		// Opening the thread marks its messages read and clears the chat badge.
		assertNull(CallLogTest.badge(main.findViewById(R.id.menu_chat_btn)));
		assertTrue(stored("915550001", "Hi Asha").isRead());

		send(chat, "Hello Ravi");
		assertEquals("Hello Ravi", text(row(rows(messages(chat), 2), 1), R.id.messages_list_row_body));
		// Flag 4 is the one set when the stack confirmed the send.
		assertTrue(stored("915550001", "Hello Ravi").hasFlag(4));

		PJSIPWrapper.receiveMessage(RAVI, "Fine, thanks");
		// A message arriving while its thread is open is appended and marked read at once.
		assertEquals("Fine, thanks", text(row(rows(messages(chat), 3), 2), R.id.messages_list_row_body));
		assertTrue(stored("915550001", "Fine, thanks").isRead());
	}

	@Test
	public void readingTheThreadOfAContactSavedWithSpacesClearsTheChatBadge() throws Exception {
		// Saved as "+48 601 222 333" but messaged from "48601222333". The thread must still match
		// the contact, or the badge stays.
		Start.contacts.addContact("Jan Nowak", "+48 601 222 333");
		PJSIPWrapper.receiveMessage("sip:48601222333@sip.pellavik.example", "Hello Jan");
		CallLogTest.settle();
		assertEquals("1", CallLogTest.badge(main.findViewById(R.id.menu_chat_btn)));
		openThread(openChats(1), 0);
		assertNull(CallLogTest.badge(main.findViewById(R.id.menu_chat_btn)));
	}

	@Test
	public void messageMenu() throws Exception {
		PJSIPWrapper.receiveMessage(RAVI, "Meet at six");
		PJSIPWrapper.receiveMessage(RAVI, "Bring the book");
		CallLogTest.settle();
		Activity chat = openThread(openChats(1), 0);
		rows(messages(chat), 2);

		// A plain click on a message opens its menu.
		Shadows.shadowOf(messages(chat)).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_thread_menu_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Meet at six", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		Shadows.shadowOf(messages(chat)).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_thread_menu_delete).performClick();
		rows(messages(chat), 1);
		assertNull(stored("915550001", "Bring the book"));

		Shadows.shadowOf(messages(chat)).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_thread_menu_forward).performClick();
		Activity forward = (Activity) Start.next(chat).get();
		choose(forward, "Ravi Kumar");
		// Forwarding puts the text into the input; it is not sent.
		assertEquals("Meet at six", text(forward.getWindow().getDecorView(), R.id.single_chat_input));
	}

	@Test
	public void emoticons() throws Exception {
		openChats(0);
		main.findViewById(R.id.chat_bar_create_new_btn).performClick();
		Activity chat = (Activity) Start.next(main).get();
		choose(chat, "Ravi Kumar");

		GridView picker = (GridView) chat.findViewById(R.id.emot_icons_picker);
		chat.findViewById(R.id.btn_message_toggle_emot_icons_picker).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		EditText input = (EditText) chat.findViewById(R.id.single_chat_input);
		input.setText("Hello ");
		// The cursor sits after "Hello " (6 characters), and the emoticon's code is inserted there
		// with a trailing space.
		input.setSelection(6);
		Shadows.shadowOf(picker).performItemClick(0);
		assertEquals("Hello [smile] ", input.getText().toString());

		send(chat, "Hello [smile] see www.example.com");
		Spanned shown = (Spanned) ((TextView) row(rows(messages(chat), 1), 0).findViewById(R.id.messages_list_row_body)).getText();
		// The "[smile]" code becomes one image span.
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://www.example.com", links[0].getURL());
	}

	@Test
	public void newChat() throws Exception {
		openChats(0);
		main.findViewById(R.id.chat_bar_create_new_btn).performClick();
		Activity chat = (Activity) Start.next(main).get();
		choose(chat, "Ravi Kumar");
		assertEquals("Ravi Kumar", text(chat.getWindow().getDecorView(), R.id.single_chat_thread_name));

		chat.findViewById(R.id.single_chat_bar_call_btn).performClick();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(CallActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openingFromTheNotificationReadsEveryUnreadMessage() throws Exception {
		PJSIPWrapper.receiveMessage(RAVI, "Meet at six");
		PJSIPWrapper.receiveMessage(RAVI, "Bring the book");
		CallLogTest.settle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The saved intent of the notification's PendingIntent is started directly, as a tap would
		// start it.
		Intent open = Shadows.shadowOf(Shadows.shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
		Activity chat = Robolectric.buildActivity(ChatSingleThreadActivity.class, open).setup().get();

		for (int i = 0; i < 2; i++) {
			View bubble = row(rows(messages(chat), 2), i).findViewById(R.id.messages_list_row);
			// Incoming messages are laid out on the left; the mask keeps only the horizontal
			// gravity bits.
			assertEquals(Gravity.LEFT, ((LinearLayout) bubble).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
		assertTrue(stored("915550001", "Meet at six").isRead());
		assertTrue(stored("915550001", "Bring the book").isRead());
	}

	@Test
	public void aMessageTheServerRefusesIsMarkedFailed() throws Exception {
		PJSIPWrapper.receiveMessage("sip:486@sip.pellavik.example", "Call the desk");
		CallLogTest.settle();
		Activity chat = openThread(openChats(1), 0);
		send(chat, "Calling now");
		rows(messages(chat), 2);
		// The refused send carries flag 32 and lacks the confirmed flag 4.
		assertTrue(stored("486", "Calling now").hasFlag(32));
		assertFalse(stored("486", "Calling now").hasFlag(4));
	}
}
