/*
 * Drives the registration form under Robolectric against a local backend, checking the UI
 * (fragments, dialogs, toasts) and the backend's own record of codes and activations. Each test
 * starts from a fresh form with the terms already accepted, fills the form and submits it. The
 * helpers all act on the shared form field, so after a recreate() that field must be reassigned
 * before any helper is used again. Every click is followed by idling the main looper, so posted
 * work and fragment transactions finish before anything is asserted.
 */
package com.pellavik.voip.reliance.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.BackendServer;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * Server the app talks to during the test; the tests read from it the code issued for a number
	 * and whether that number is activated.
	 */
	private BackendServer backend;
	/**
	 * Kept so a test can pause and resume the launcher and then read the activity it starts next.
	 */
	private ActivityController launcher;
	/**
	 * Controller of the registration screen, needed for recreate() to simulate a rotation.
	 */
	private ActivityController formScreen;
	private RegistrationActivity form;

	@Before
	public void openTheForm() throws Exception {
		backend = Start.startBackend();
		// The terms flag is set and saved before launching, so the launcher goes straight to the
		// registration form instead of the terms screen.
		VippieApplication.getSettings().getSetting("settings_key_terms_accepted").set(true);
		VippieApplication.getSettings().save();
		launcher = Start.launch();
		// Start.next gives the controller of the activity the launcher started next, which the
		// cast on the following line expects to be the registration form.
		formScreen = Start.next((android.app.Activity) launcher.get());
		form = (RegistrationActivity) formScreen.get();
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Fills the form with a valid India entry, submits it and returns the code the backend holds
	 * for the full number. The backend keys a number as country code plus local number, so
	 * "9812300000" is looked up as "919812300000". A null result means no code was issued.
	 */
	private String register(String phone) {
		TermsAndFormTest.select((Spinner) form.findViewById(R.id.reg_country_spiner), "India");
		type(R.id.reg_phone_edit, phone);
		type(R.id.reg_first_name_edit, "Asha");
		type(R.id.reg_last_name_edit, "Rao");
		type(R.id.reg_email_edit, "asha@mail.example");
		form.findViewById(R.id.reg_proceed).performClick();
		// Lets the submit's posted work finish, so the backend call and the switch to the code
		// step are done before the lookup.
		ShadowLooper.idleMainLooper();
		return backend.getCode("91" + phone);
	}

	/**
	 * Types the code one character per box and then sends it; the code needs at least four
	 * characters or substring throws.
	 */
	private void enter(String code) {
		for (int i = 0; i < 4; i++) {
			type(new int[] { R.id.auth_digit_1, R.id.auth_digit_2, R.id.auth_digit_3, R.id.auth_digit_4 }[i], code.substring(i, i + 1));
		}
		form.findViewById(R.id.auth_send_btn).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the body text of the dialog attached under the given tag; it throws
	 * NullPointerException if no such dialog is attached.
	 */
	private String dialogText(String tag) {
		DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
		return ((TextView) dialog.getView().findViewById(R.id.dialog_body)).getText().toString();
	}

	@Test
	public void proceedRegistersAndOpensTheCodeStep() {
		assertNotNull(register("9812300000"));
		assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.base_frame) instanceof RegistrationVerifyFragment);
		// Registering alone must not activate the number; only the right code does.
		assertFalse(backend.isActivated("919812300000"));
	}

	@Test
	public void zipLookupFillsStateAndCity() {
		TermsAndFormTest.select((Spinner) form.findViewById(R.id.reg_country_spiner), "United States");
		type(R.id.reg_zip_edit, "10001");
		form.findViewById(R.id.reg_zip_find).performClick();
		ShadowLooper.idleMainLooper();
		// The zip lookup answers with a list dialog whose items are "state,city" strings; the
		// first item is picked, and its two comma-separated parts must land in the state and city
		// fields.
		DialogFragment list = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("list_dialog");
		ListView items = (ListView) list.getView().findViewById(R.id.list);
		String item = (String) items.getItemAtPosition(0);
		Shadows.shadowOf(items).performItemClick(0);
		ShadowLooper.idleMainLooper();
		assertEquals(item.split(",")[0], ((EditText) form.findViewById(R.id.reg_state_edit)).getText().toString());
		assertEquals(item.split(",")[1], ((EditText) form.findViewById(R.id.reg_city_edit)).getText().toString());

		// A zip with no match opens no list and gives only a toast.
		type(R.id.reg_zip_edit, "99999");
		form.findViewById(R.id.reg_zip_find).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theZipListStaysAfterARotation() {
		TermsAndFormTest.select((Spinner) form.findViewById(R.id.reg_country_spiner), "United States");
		type(R.id.reg_zip_edit, "10001");
		form.findViewById(R.id.reg_zip_find).performClick();
		ShadowLooper.idleMainLooper();
		// recreate() returns a new activity instance, so form is replaced, and the list dialog
		// must come back still holding its items.
		form = (RegistrationActivity) formScreen.recreate().get();
		DialogFragment list = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("list_dialog");
		assertTrue(((ListView) list.getView().findViewById(R.id.list)).getCount() > 0);
	}

	@Test
	public void anUnparseableServerAddressShowsTheLoginErrorAlsoAfterARotation() {
		// Overwrites the server address setting with text that cannot be parsed, so registering
		// fails before any code is issued, hence the null from register.
		VippieApplication.getSettings().setStringSetting("settings_key_url_www.mobileclient.example", "no address");
		VippieApplication.getSettings().save();
		assertNull(register("9812300001"));
		assertEquals(form.getString(R.string.login_error_message), dialogText("info_dialog"));
		form = (RegistrationActivity) formScreen.recreate().get();
		assertEquals(form.getString(R.string.login_error_message), dialogText("info_dialog"));
	}

	@Test
	public void theRightCodeActivatesTheAccount() throws Exception {
		String code = register("9876543211");
		// First a wrong code: "4321" when the real code is "1234", otherwise "1234", so the guess
		// never matches. The error dialog must appear, and the user must stay on the code step and
		// not be logged in.
		enter(code.equals("1234") ? "4321" : "1234");
		assertFalse(dialogText("info_dialog").isEmpty());
		assertFalse(VippieApplication.getSettings().isLoggedIn());
		assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.base_frame) instanceof RegistrationVerifyFragment);
		// Dismisses the error dialog, so the next entry is made with no dialog over the form.
		form.getSupportFragmentManager().findFragmentByTag("info_dialog").getView().findViewById(R.id.dialog_ok).performClick();
		ShadowLooper.idleMainLooper();

		// With the right code, the settings are filled from the form and the backend: the number
		// with its country prefix, the code as PIN, the country, a customer care number and a
		// positive account id.
		enter(code);
		AppSettings settings = VippieApplication.getSettings();
		assertTrue(settings.isLoggedIn());
		assertEquals("919876543211", settings.getUserNumber());
		assertEquals(code, settings.getPin());
		assertEquals("+91", settings.getString("settings_key_country_code", ""));
		assertEquals("India", settings.getCountry());
		assertFalse(settings.getCustomerCareNumber().isEmpty());
		assertTrue(settings.getAccountId() > 0);
		assertTrue(backend.isActivated("919876543211"));
		assertFalse(dialogText("info_dialog").isEmpty());

		// Confirming the success dialog starts the main screen, and resuming the launcher
		// afterwards must route there too, because the saved login now holds.
		form.getSupportFragmentManager().findFragmentByTag("info_dialog").getView().findViewById(R.id.dialog_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BaseSlidingFragmentActivity.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		launcher.pause().resume();
		assertEquals(BaseSlidingFragmentActivity.class.getName(), Shadows.shadowOf((android.app.Activity) launcher.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCodeCanBeResentAfterTheCountdown() {
		register("9876543212");
		TextView resend = (TextView) form.findViewById(R.id.auth_re_send_btn);
		assertFalse(resend.isEnabled());
		// Advances the clock 61 seconds so the resend countdown has run out.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(resend.isEnabled());
		resend.performClick();
		ShadowLooper.idleMainLooper();
		// A successful resend opens no info dialog.
		assertNull(form.getSupportFragmentManager().findFragmentByTag("info_dialog"));

		type(R.id.auth_digit_1, "1");
		// Re-enter clears the digit boxes and disables send until a code is typed again.
		form.findViewById(R.id.auth_re_enter_btn).performClick();
		assertEquals("", ((EditText) form.findViewById(R.id.auth_digit_1)).getText().toString());
		assertFalse(form.findViewById(R.id.auth_send_btn).isEnabled());
	}
}
