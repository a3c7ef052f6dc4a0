package com.pellavik.voip;

import android.app.Activity;
import android.content.Intent;

import com.pellavik.voip.reliance.registration.InformationActivity;
import com.pellavik.voip.reliance.registration.RegistrationActivity;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.settings.AppSettings;

/**
 * Launcher: the terms screen until they are accepted, the registration until the
 * account is activated, else the main screen.
 */
public class LoginScreen extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		AppSettings settings = VippieApplication.getSettings();
		// The terms screen returns without finish(), so this screen stays below it. onResume then
		// checks again when the user comes back.
		if (!settings.isTermsAccepted()) {
			startActivity(new Intent(this, InformationActivity.class));
			return;
		}
		if (settings.isLoggedIn()) {
			startActivity(new Intent(this, BaseSlidingFragmentActivity.class));
		} else {
			startActivity(new Intent(this, RegistrationActivity.class));
		}
		// Finishes only after handing over to the main or registration screen.
		finish();
	}
}
