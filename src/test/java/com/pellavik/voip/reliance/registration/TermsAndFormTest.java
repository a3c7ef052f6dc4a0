/*
 * Covers the first screens after install: the terms screen, the rule that Continue without
 * accepting brings the terms back, and the registration form's country handling and field checks.
 * Tests launch through Start and follow the launcher to whichever activity it starts next.
 * continueFrom pauses and resumes the launcher so it routes again from the saved settings. The
 * static select helper is also used by RegistrationTest.
 */
package com.pellavik.voip.reliance.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsAndFormTest {

	/**
	 * Set by openTerms or by the form test; continueFrom uses it, so openTerms must run before
	 * continueFrom.
	 */
	private ActivityController launcher;

	private Activity openTerms() throws Exception {
		launcher = Start.launch();
		return (Activity) Start.next((Activity) launcher.get()).get();
	}

	/** Leaves the terms screen with Continue and comes back to the launcher, which routes again. */
	private Activity continueFrom(Activity terms) throws Exception {
		// Continue finishes the terms activity whether or not the box was ticked; the launcher
		// then decides which screen comes next.
		terms.findViewById(R.id.reg_info_continue_btn).performClick();
		assertTrue(terms.isFinishing());
		launcher.pause().resume();
		return (Activity) Start.next((Activity) launcher.get()).get();
	}

	@Test
	public void freshInstallOpensTheTermsScreen() throws Exception {
		Activity terms = openTerms();
		assertTrue(terms instanceof InformationActivity);
		assertEquals("Pellavik version 1.0", ((TextView) terms.findViewById(R.id.reg_version)).getText().toString());
		// On a fresh install the agreement box starts unticked.
		assertFalse(((CheckBox) terms.findViewById(R.id.reg_info_agreement_check)).isChecked());
	}

	@Test
	public void continueWithoutTheTickBringsTheTermsBack() throws Exception {
		Activity next = continueFrom(openTerms());
		assertFalse(VippieApplication.getSettings().isTermsAccepted());
		assertTrue(next instanceof InformationActivity);
	}

	@Test
	public void acceptedTermsLeadToTheRegistrationForm() throws Exception {
		Activity terms = openTerms();
		// Clicking the agreement text is enough to accept the terms, as the check after Continue
		// confirms.
		terms.findViewById(R.id.reg_info_agreement_text).performClick();
		Activity registration = continueFrom(terms);
		assertTrue(VippieApplication.getSettings().isTermsAccepted());
		assertTrue(registration instanceof RegistrationActivity);

		Spinner countries = (Spinner) registration.findViewById(R.id.reg_country_spiner);
		EditText prefix = (EditText) registration.findViewById(R.id.reg_prefix_phone_edit);
		View zip = registration.findViewById(R.id.reg_zip_edit);
		// The spinner holds one entry for each item of the countries resource array.
		assertEquals(registration.getResources().getStringArray(R.array.countries_list).length, countries.getCount());
		select(countries, "India");
		assertEquals("+91", prefix.getText().toString());
		// The chosen country sets the phone prefix, and the zip field is hidden for India but
		// shown for Australia.
		assertEquals(View.GONE, zip.getVisibility());
		select(countries, "Australia");
		assertEquals("+61", prefix.getText().toString());
		assertEquals(View.VISIBLE, zip.getVisibility());
	}

	/** Selects the country in the spinner. */
	public static void select(Spinner spinner, String country) {
		// Names are compared exactly and the loop does not break, so if a name repeats the last
		// match wins; an unknown country leaves the selection unchanged.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((CountryItem) spinner.getItemAtPosition(i)).name.equals(country)) {
				spinner.setSelection(i);
			}
		}
		// Lets the selection's posted work run, so the prefix and the zip field are updated before
		// callers assert.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void formChecksGiveTheirMessagesAndSendNothing() throws Exception {
		// Marks the terms as accepted before launching, so the launcher opens the form directly.
		VippieApplication.getSettings().getSetting("settings_key_terms_accepted").set(true);
		VippieApplication.getSettings().save();
		launcher = Start.launch();
		RegistrationActivity form = (RegistrationActivity) Start.next((Activity) launcher.get()).get();
		select((Spinner) form.findViewById(R.id.reg_country_spiner), "United States");

		// With United States chosen, an empty number, a leading zero, six digits and thirteen
		// digits are each rejected; the ten-digit number used in the later cases passes the phone
		// check.
		assertMessage(form, "", "John", "Smith", "john@mail.example", "Please check phone number");
		assertMessage(form, "0123456789", "John", "Smith", "john@mail.example", "Please check phone number");
		assertMessage(form, "123456", "John", "Smith", "john@mail.example", "Please check phone number");
		assertMessage(form, "1234567890123", "John", "Smith", "john@mail.example", "Please check phone number");
		// A digit in the first name or an underscore in the last name is rejected. The case after
		// these accepts a diaeresis, a space, an apostrophe and a hyphen, because it fails only on
		// an email whose domain has no dot.
		assertMessage(form, "2025550143", "John2", "Smith", "john@mail.example", "Please check your name");
		assertMessage(form, "2025550143", "John", "Sm_ith", "john@mail.example", "Please check your name");
		assertMessage(form, "2025550143", "Zoë Ann", "O'Brien-Smith", "john@mail", "Please check your email");
		// Once phone, names and email all pass, the form still stops, now with the missing-data
		// message.
		assertMessage(form, "2025550143", "John", "Smith", "john@mail.example",
				form.getString(R.string.registration_validation_missing_text));
		// None of the cases reached the server, so no info dialog was ever opened.
		assertNull(form.getSupportFragmentManager().findFragmentByTag("info_dialog"));
	}

	/**
	 * Fills the four fields, submits, and expects exactly the given toast while the form stays on
	 * the credential fragment.
	 */
	private static void assertMessage(RegistrationActivity form, String phone, String first, String last, String email, String message) {
		((EditText) form.findViewById(R.id.reg_phone_edit)).setText(phone);
		((EditText) form.findViewById(R.id.reg_first_name_edit)).setText(first);
		((EditText) form.findViewById(R.id.reg_last_name_edit)).setText(last);
		((EditText) form.findViewById(R.id.reg_email_edit)).setText(email);
		// Clears earlier toasts, so a submit that shows no toast cannot pass by matching an old
		// text.
		ShadowToast.reset();
		form.findViewById(R.id.reg_proceed).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.base_frame) instanceof CredentialFragment);
	}
}
