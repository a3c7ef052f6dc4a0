/*
 * Robolectric tests of the own-profile screen, opened through the main screen's settings menu, and
 * of the presence exchanged with a buddy. openMainScreen activates an account whose address book
 * holds an app user, Ravi, and waits until the contacts' sync marks him as a buddy. choose and
 * openSetting then tap an option in the main screen's list and return the controller of the screen
 * it opens. The tests cover the account fields, an avatar from the camera or the gallery with its
 * crop and removal, the publishing and keeping of the own presence and status, and Ravi's presence
 * arriving by NOTIFY on the contacts row and the details screen. The waits call Start.idle or idle
 * the looper at most 250 times, then return whatever they have.
 */
package com.pellavik.voip.reliance.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.MediaProvider;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
	private BaseSlidingFragmentActivity main;

	@Before
	public void openTheMainScreen() throws Exception {
		main = openMainScreen("9876543210");
	}

	/**
	 * The main screen of an activated account (+91 and the
	 * given number) whose address book holds an app user, Ravi Kumar, once it has registered and the contacts' sync
	 * has marked him as a buddy.
	 */
	public static BaseSlidingFragmentActivity openMainScreen(String phone) throws Exception {
		Start.activate("91", phone, "India");
		Start.backend.addAccount("919811122233", "Ravi", "Kumar", "ravi@mail.example", "India", "1111");
		// Ravi has the same number on the backend and in the address book, so the sync can match
		// him as a buddy.
		long ravi = Start.contacts.addContact("Ravi Kumar", "+919811122233");
		BaseSlidingFragmentActivity main = (BaseSlidingFragmentActivity) Start.openMainScreen();
		// Returns after 250 passes even if Ravi never became a buddy; the tests' own assertions
		// then fail.
		for (int i = 0; i < 250 && !VippieApplication.getContactsRepository().findContactById(ravi).isBuddy(); i++) {
			Start.idle();
		}
		return main;
	}

	/** Chooses the option at the given position of the list on the main screen; returns the screen it opens, or null. */
	public static ActivityController choose(BaseSlidingFragmentActivity main, int position) throws Exception {
		// the screens the main screen opened before (the tour) are left out
		while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
		}
		Shadows.shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(position);
		ShadowLooper.idleMainLooper();
		return Start.next(main);
	}

	/** Opens the settings menu and chooses the option at the given position. */
	public static ActivityController openSetting(BaseSlidingFragmentActivity main, int position) throws Exception {
		main.findViewById(R.id.menu_settings_btn).performClick();
		ShadowLooper.idleMainLooper();
		return choose(main, position);
	}

	private MyProfileActivity openProfile() throws Exception {
		// Option 0 of the settings menu opens the profile.
		return (MyProfileActivity) openSetting(main, 0).get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void pick(MyProfileActivity profile, int choice) {
		profile.findViewById(R.id.profile_avatar).performClick();
		ShadowLooper.idleMainLooper();
		// The avatar's picker dialog is found by the tag "dialog_picker", and choice is the id of
		// one of its buttons.
		DialogFragment picker = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialog_picker");
		picker.getView().findViewById(choice).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Bitmap picture(Activity activity, int id) {
		ImageView view = (ImageView) activity.findViewById(id);
		// Returns null whenever the drawable is not a BitmapDrawable.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private static String waitForPublished(String expected) throws Exception {
		// String.valueOf turns a null presence into "null", so matches can run before anything is
		// published. The regex must match the whole string. The last value is returned even if it
		// never matched, which lets the caller's assertion fail.
		for (int i = 0; i < 250 && !String.valueOf(PJSIPWrapper.getPublishedPresence()).matches(expected); i++) {
			Start.idle();
		}
		return PJSIPWrapper.getPublishedPresence();
	}

	@Test
	public void profileShowsTheAccountAndTheCroppedPhotoBecomesTheAvatarInTheMenuToo() throws Exception {
		MyProfileActivity profile = openProfile();
		assertEquals("Asha Rao", text(profile, R.id.profile_name));
		assertEquals("919876543210", text(profile, R.id.profile_phone));
		assertEquals("asha@mail.example", text(profile, R.id.profile_email));
		assertEquals("India", text(profile, R.id.profile_country));

		// Routes MediaStore URIs to the app's MediaProvider for this test.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		pick(profile, R.id.picker_from_camera);
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns an empty intent, after which the screen must ask for a crop. The crop
		// returns a 300×200 bitmap in "data".
		Shadows.shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Shadows.shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();

		Bitmap avatar = new AvatarCache(profile).loadAvatar();
		// The stored avatar is 160 px wide, not the cropped 300, and the menu shows the very
		// Bitmap instance the cache holds.
		assertEquals(160, avatar.getWidth());
		assertEquals(160, picture(profile, R.id.profile_avatar).getWidth());
		assertSame(new AvatarCache(main).getPicture(), picture(main, R.id.menu_avatar));

		// Removing the avatar clears the cache, and the menu falls back to the default avatar
		// resource.
		pick(profile, R.id.picker_remove);
		assertNull(new AvatarCache(profile).loadAvatar());
		assertEquals(R.drawable.rel_avatar_default, Shadows.shadowOf(((ImageView) main.findViewById(R.id.menu_avatar)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aGalleryPictureTheProviderHasNoFileForIsNotCropped() throws Exception {
		MyProfileActivity profile = openProfile();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		pick(profile, R.id.picker_from_gallery);
		ShadowActivity.IntentForResult gallery = Shadows.shadowOf(profile).getNextStartedActivityForResult();
		Shadows.shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		assertFalse("com.android.camera.action.CROP".equals(Shadows.shadowOf(profile).getNextStartedActivity().getAction()));
	}

	@Test
	public void theChosenPresenceAndStatusArePublishedAndKept() throws Exception {
		// The published presence starts with its type and a space: "2 " before any choice, "4 "
		// once spinner position 1 is selected.
		assertTrue(waitForPublished("2 .*").startsWith("2 "));
		MyProfileActivity profile = openProfile();
		((Spinner) profile.findViewById(R.id.profile_presence_spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertTrue(waitForPublished("4 .*").startsWith("4 "));

		((EditText) profile.findViewById(R.id.profile_presence_status)).setText("In a meeting");
		profile.findViewById(R.id.profile_presence_ok).performClick();
		// The status goes out as a JSON note after the type, and its "text" field holds the typed
		// status.
		assertTrue(waitForPublished("4 .*In a meeting.*").matches("4 \\{.*\"text\":\"In a meeting\".*"));

		profile.finish();
		profile = openProfile();
		// Reopening the profile restores spinner position 1 and the status text from what was
		// kept.
		assertEquals(1, ((Spinner) profile.findViewById(R.id.profile_presence_spinner)).getSelectedItemPosition());
		assertEquals("In a meeting", text(profile, R.id.profile_presence_status));
	}

	@Test
	public void aBuddysPresenceFromTheNotifyShowsOnTheRowAndTheDetails() throws Exception {
		// The presence is sent before the contacts list opens, so the list must show state
		// received earlier.
		tellPresence(4, "On the road");
		main.findViewById(R.id.menu_contact_btn).performClick();
		View row = waitForRow(R.color.presence_away);
		assertEquals(color(R.color.presence_away), presence(row.findViewById(R.id.contacts_row_avatar)));

		row.performClick();
		Activity details = (Activity) Start.next(main).get();
		assertEquals("On the road", text(details, R.id.detail_presence));
		assertEquals(color(R.color.presence_away), presence(details.findViewById(R.id.detail_avatar)));
	}

	@Test
	public void aLaterNotifyReplacesTheBuddysPresence() throws Exception {
		main.findViewById(R.id.menu_contact_btn).performClick();
		tellPresence(5, "In a call");
		// Types map to the colours checked here: 5 busy, 3 offline, 2 dark green, and 4 away in
		// the test above. Each later NOTIFY replaces the colour.
		assertEquals(color(R.color.presence_busy), presence(waitForRow(R.color.presence_busy).findViewById(R.id.contacts_row_avatar)));
		tellPresence(3, "");
		assertEquals(color(R.color.presence_offline), presence(waitForRow(R.color.presence_offline).findViewById(R.id.contacts_row_avatar)));
		tellPresence(2, "Free now");
		assertEquals(color(R.color.dark_green), presence(waitForRow(R.color.dark_green).findViewById(R.id.contacts_row_avatar)));
	}

	/** Ravi publishes his presence: the presence server sends the NOTIFY once the app has subscribed to its list. */
	private static void tellPresence(int type, String text) throws Exception {
		// The text is inserted into the JSON as it is, next to a fixed "alc" value.
		String note = "{\"alc\":\"01/01/2024 10:00:00\",\"text\":\"" + text + "\"}";
		String from = "sip:919811122233@" + VippieApplication.getSettings().getServerHost();
		// Retries up to 250 idle passes while receivePresence returns non-zero, then gives up
		// without failing.
		for (int i = 0; i < 250 && PJSIPWrapper.receivePresence(from, type, note) != 0; i++) {
			Start.idle();
		}
	}

	private int color(int res) {
		return main.getResources().getColor(res);
	}

	/** Ravi's row of the contacts list, once its avatar shows the presence colour (or after 5 s). */
	private View waitForRow(int colorRes) throws Exception {
		View row = null;
		// Each pass advances the looper 20 ms and sleeps 20 ms, so the loop gives up after about 5
		// s. It then returns the last row it found, which may be null or still show another
		// colour.
		for (int i = 0; i < 250 && (row == null || presence(row.findViewById(R.id.contacts_row_avatar)) != color(colorRes)); i++) {
			// the list lays out its rows again on the next frame
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			row = ContactsTest.row((ListView) main.findViewById(android.R.id.list), "Ravi Kumar");
		}
		return row;
	}

	private static int presence(View avatar) {
		// The avatar's background must be a ShapeDrawable, and the presence colour is read from
		// its paint.
		return ((ShapeDrawable) avatar.getBackground()).getPaint().getColor();
	}
}
