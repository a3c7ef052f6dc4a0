/*
 * Hosts the registration steps, swapping the fragment in the base frame and the bar's background
 * by step number. Steps 1 (credentials) and 3 (verification) are created once in the constructor
 * and reused each time they are shown. showStep works only with those two keys; any other number
 * gets a null entry and throws NullPointerException. Step 1 is shown on creation, and
 * RegistrationTask moves on to step 3 after a successful request.
 */
package com.pellavik.voip.reliance.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pellavik.voip.LoginScreen;
import com.pellavik.voip.R;
import com.pellavik.voip.dialog.InfoDialogListener;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Main activity that orchestrates the steps of registration process.
 * Each step is a separate fragment with specific layout.
 *
 */
public class RegistrationActivity extends FragmentActivity implements InfoDialogListener, RegistrationStepListener
{

	/**
	 * Static flag read by onConfirm. When it is set, confirming the info dialog opens the main
	 * sliding activity and finishes this one. It is cleared before the jump, so the jump happens
	 * only once per setting.
	 */
	public static boolean launchMainOnResume = false;

	Map steps = new HashMap();

	private View registrationBar;

	/**
	 * Ctor for RegistrationActivity.
	 */
	public RegistrationActivity()
	{

		steps.put(1, new StepEntry(this, R.drawable.rel_reg_bar_left,
				new CredentialFragment()));

		steps.put(3, new StepEntry(this, R.drawable.rel_reg_bar_right,
				new RegistrationVerifyFragment()));	
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.debug("RegistrationActivity: onCreate() ");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reliance_registration);

		registrationBar = findViewById(R.id.registration_bar);
		showStep(1);

	}

	@Override
	public void showStep(int step)
	{
		StepEntry entry = (StepEntry) steps.get(step);
		registrationBar.setBackgroundResource(entry.backgroundRes);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.base_frame, entry.fragment);
		transaction.commit();
	}
	

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Going back lets the default handling close this screen and also opens the login screen.
		startActivity(new Intent(this,LoginScreen.class));
		 
	}

	@Override
	public void onConfirm()
	{
		if (launchMainOnResume)
		{
			Intent intent = new Intent(this, BaseSlidingFragmentActivity.class);
			launchMainOnResume = false;
			startActivity(intent);
			this.finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		Analytics.startActivityTracking(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		Analytics.startSession();
		super.onDestroy();
	}

}
