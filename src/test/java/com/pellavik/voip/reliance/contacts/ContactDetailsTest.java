/*
 * Robolectric tests of the contact details screen: the phone numbers with their rates, the choice
 * of default number, invitations by SMS or email, free, paid and video calls, chat, favourites,
 * blocking, and a rotation with the block dialog open. Each test writes phone, photo or presence
 * rows straight into ContactsContract through the application's content resolver. It then uses
 * details to search the contacts list by first name and open that contact's row. details also
 * keeps the controller of the opened screen in screen, which the rotation test needs in order to
 * recreate it.
 */
package com.pellavik.voip.reliance.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.chat.ChatSingleThreadActivity;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {
	private BaseSlidingFragmentActivity main;
	/**
	 * Set by details; it stays null until that method has run.
	 */
	private ActivityController screen;

	@Before
	public void openTheMainScreen() throws Exception {
		main = ContactsTest.openMainScreen();
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static long idOf(String name) {
		// The first contact with exactly this display name, in the resolver's order, since no sort
		// is given. The result is not checked, so the name must exist.
		Cursor c = resolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID },
				ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { name }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** The id of the contact's first phone row, or of its raw contact. */
	private static long rowOf(long contactId, String table) {
		// "phone" selects the contact's phone data rows; any other string selects its raw
		// contacts. Sorting by _id ascending picks the lowest id.
		Cursor c = resolver().query(table.equals("phone") ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI : ContactsContract.RawContacts.CONTENT_URI,
				new String[] { "_id" }, "contact_id=?", new String[] { String.valueOf(contactId) }, "_id");
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	/** Opens the contacts, then the details of the contact with this name. */
	private FragmentActivity details(String name) throws Exception {
		main.findViewById(R.id.menu_contact_btn).performClick();
		Start.idle();
		((EditText) main.findViewById(R.id.contacts_search)).setText(name.split(" ")[0]);
		View row = null;
		// Up to 250 idle passes while the filtered list loads. If the row never appears, row stays
		// null and the click below throws NullPointerException.
		for (int i = 0; i < 250 && row == null; i++) {
			Start.idle();
			row = ContactsTest.row((ListView) main.findViewById(android.R.id.list), name);
		}
		row.performClick();
		screen = Start.next(main);
		FragmentActivity details = (FragmentActivity) screen.get();
		Start.idle();
		return details;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View phoneRow(Activity details, int position) {
		// getChildAt counts the list's laid-out child views, so position is an index among the
		// rows on screen.
		return ((ListView) details.findViewById(R.id.detail_phones)).getChildAt(position);
	}

	@Test
	public void theDetailsShowTheNumbersWithTheirRatesAndInviteSomeoneWhoIsNoUser() throws Exception {
		long anil = idOf("Anil Kumar");
		ContentValues values = new ContentValues();
		// Adds a second, work number to Anil's lowest-id raw contact, after the number he already
		// has.
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rowOf(anil, "raw"));
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+44 7700 900123");
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		resolver().insert(ContactsContract.Data.CONTENT_URI, values);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 96×96 PNG stored as the contact's photo, with the same raw contact id.
		Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rowOf(anil, "raw"));
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
		resolver().insert(ContactsContract.Data.CONTENT_URI, values);

		FragmentActivity details = details("Anil Kumar");
		assertEquals("Anil Kumar", text(details, R.id.detail_name));
		// the photo, not the one-pixel default avatar
		assertTrue(((BitmapDrawable) ((ImageView) details.findViewById(R.id.detail_avatar)).getDrawable()).getBitmap().getWidth() > 1);
		assertEquals("+91 99000 11122", ((TextView) phoneRow(details, 0).findViewById(R.id.phone_number)).getText().toString());
		// Each number carries its own per-minute rate: 0.05 USD for the first, 0.10 USD for the
		// added work number.
		assertEquals("0.05 USD/min", ((TextView) phoneRow(details, 0).findViewById(R.id.phone_rate)).getText().toString());
		assertEquals("0.10 USD/min", ((TextView) phoneRow(details, 1).findViewById(R.id.phone_rate)).getText().toString());
		// Before any tap, the first number is the checked, default one.
		assertTrue(((RadioButton) phoneRow(details, 0).findViewById(R.id.phone_number)).isChecked());

		// the second number becomes the default one, in the address book too
		phoneRow(details, 1).findViewById(R.id.phone_number).performClick();
		Start.idle();
		assertTrue(((RadioButton) phoneRow(details, 1).findViewById(R.id.phone_number)).isChecked());
		assertFalse(((RadioButton) phoneRow(details, 0).findViewById(R.id.phone_number)).isChecked());
		// The repository reports the new default in its stored form, with spaces kept.
		assertEquals("+44 7700 900123", VippieApplication.getContactsRepository().findContactById(anil).getNumber());
		phoneRow(details, 1).findViewById(R.id.phone_call).performClick();
		// The placed call carries the number with its spaces removed: "+44 7700 900123" becomes
		// "+447700900123".
		assertTrue(ContactsTest.placedCall().endsWith("+447700900123"));

		// no app user: no call icons, an invitation by SMS to the default number
		assertEquals(View.GONE, details.findViewById(R.id.detail_icons).getVisibility());
		details.findViewById(R.id.detail_invite).performClick();
		Intent sms = Shadows.shadowOf(details).getNextStartedActivity();
		// The SMS goes to the default number exactly as displayed, with spaces.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("+44 7700 900123", sms.getStringExtra("address"));

		// Editing hands the contact's URI to the system editor with ACTION_EDIT and finishes the
		// details screen.
		details.findViewById(R.id.contact_detail_edit).performClick();
		Intent edit = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, anil), edit.getData());
		assertTrue(details.isFinishing());

		// a number added in the address book comes first in the list; the default number stays the default
		values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rowOf(anil, "raw"));
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "022 2345 0000");
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
		resolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// Inserting a home number after the edit must not move the default away from the work
		// number.
		assertEquals("+44 7700 900123", VippieApplication.getContactsRepository().findContactById(anil).getNumber());
	}

	@Test
	public void someoneKnownByAnEmailAddressIsInvitedByEmail() throws Exception {
		// A contact known only by an email address, so the invite is a chooser wrapping an
		// ACTION_SEND with that address first in EXTRA_EMAIL.
		Start.contacts.addContact("zoe@mail.example");
		FragmentActivity details = details("zoe@mail.example");
		details.findViewById(R.id.detail_invite).performClick();
		Intent chooser = Shadows.shadowOf(details).getNextStartedActivity();
		Intent mail = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("zoe@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void anOnlineBuddyIsCalledFreeOrPaidWithOrWithoutVideoAndMessaged() throws Exception {
		// the presence the app keeps in the address book: Ravi is online
		long ravi = idOf("Ravi Shah");
		ContentValues presence = new ContentValues();
		// Ties the status to Ravi's lowest-id phone row, under the custom protocol "Reliance" with
		// his contact id as the handle, AVAILABLE, with the text "Free to talk".
		presence.put(ContactsContract.StatusUpdates.DATA_ID, rowOf(ravi, "phone"));
		presence.put(ContactsContract.StatusUpdates.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
		presence.put(ContactsContract.StatusUpdates.CUSTOM_PROTOCOL, "Reliance");
		presence.put(ContactsContract.StatusUpdates.IM_HANDLE, ravi);
		presence.put(ContactsContract.StatusUpdates.PRESENCE, ContactsContract.StatusUpdates.AVAILABLE);
		presence.put(ContactsContract.StatusUpdates.STATUS, "Free to talk");
		resolver().insert(ContactsContract.StatusUpdates.CONTENT_URI, presence);

		FragmentActivity details = details("Ravi Shah");
		assertEquals("Free to talk", text(details, R.id.detail_presence));
		// An online buddy's number is rated 0.00 USD/min.
		assertEquals("0.00 USD/min", ((TextView) phoneRow(details, 0).findViewById(R.id.phone_rate)).getText().toString());
		details.findViewById(R.id.detail_call_audio_free).performClick();
		// The three call buttons place the same number in three forms: plain sip: for the free
		// call, an "int" prefix for the paid call, and a "video:" prefix for video.
		assertEquals("sip:+919812345678", ContactsTest.placedCall());
		details.findViewById(R.id.detail_pay_call).performClick();
		assertEquals("sip:int+919812345678", ContactsTest.placedCall());
		details.findViewById(R.id.detail_call_video).performClick();
		assertEquals("video:sip:+919812345678", ContactsTest.placedCall());
		details.findViewById(R.id.detail_send_message).performClick();
		Intent chat = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(ChatSingleThreadActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the contact id in EXTRA_CONTACT; the -1 default would show that the
		// extra is missing.
		assertEquals(ravi, chat.getLongExtra("EXTRA_CONTACT", -1));

		// the star makes him a favourite in the address book
		details.findViewById(R.id.contact_detail_set_favorite).performClick();
		// The favourite is written in the background, so this polls for up to 250 idle passes.
		for (int i = 0; i < 250 && VippieApplication.getContactsRepository().getFavorites().length == 0; i++) {
			Start.idle();
		}
		assertEquals("Ravi Shah", VippieApplication.getContactsRepository().getFavorites()[0].getName());
	}

	/** Taps the block button and answers the dialog with yes; returns the dialog's question. */
	private String block(FragmentActivity details) throws Exception {
		details.findViewById(R.id.detail_block_user).performClick();
		Start.idle();
		// The dialog is found by the tag "BLOCK_USER". The same button toggles, so this helper
		// both blocks and unblocks, and the question text shows which one happened.
		DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("BLOCK_USER");
		String question = ((TextView) dialog.getView().findViewById(R.id.dialog_body)).getText().toString();
		dialog.getView().findViewById(R.id.dialog_yes).performClick();
		Start.idle();
		return question;
	}

	private static int messagesAfterOneFrom(String number) throws Exception {
		// Injects an incoming SIP message from number and returns the total number of stored
		// messages, which keeps growing over the test.
		PJSIPWrapper.receiveMessage("sip:" + number + "@sip.pellavik.example", "Hello");
		Start.idle();
		return VippieApplication.getMessageStore().getAllMessages().size();
	}

	@Test
	public void aBlockedBuddyIsBlockedAtTheServerAndItsMessagesAreDropped() throws Exception {
		FragmentActivity details = details("Ravi Shah");
		assertEquals("Do you want to block Ravi Shah?", block(details));
		// The server's block list for the own account holds Ravi's number without the 91 prefix.
		assertEquals(List.of("9812345678"), Start.backend.getBlockList("919876543210"));
		assertEquals("Blocked", text(details, R.id.detail_presence));
		assertEquals(View.GONE, details.findViewById(R.id.detail_pay_call).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.detail_send_message).getVisibility());
		// A message from Anil's number is stored (1), while one from Ravi is dropped, so the count
		// stays 1.
		assertEquals(1, messagesAfterOneFrom("919900011122"));
		assertEquals(1, messagesAfterOneFrom("919812345678"));

		// A second pass through the dialog unblocks. The block list empties, the presence text
		// clears, paid calls show again, and Ravi's next message raises the count to 2.
		assertEquals("Do you want to unblock Ravi Shah?", block(details));
		assertEquals(List.of(), Start.backend.getBlockList("919876543210"));
		assertEquals("", text(details, R.id.detail_presence));
		assertEquals(View.VISIBLE, details.findViewById(R.id.detail_pay_call).getVisibility());
		assertEquals(2, messagesAfterOneFrom("919812345678"));
	}

	@Test
	public void theBlockQuestionOutlivesARotation() throws Exception {
		details("Ravi Shah").findViewById(R.id.detail_block_user).performClick();
		Start.idle();
		// recreate stands for a rotation. The fragment manager restores the dialog under the same
		// tag, and it must still hold the block question.
		FragmentActivity rotated = (FragmentActivity) screen.recreate().get();
		Start.idle();
		DialogFragment dialog = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("BLOCK_USER");
		assertEquals("Do you want to block Ravi Shah?", ((TextView) dialog.getView().findViewById(R.id.dialog_body)).getText().toString());
	}
}
