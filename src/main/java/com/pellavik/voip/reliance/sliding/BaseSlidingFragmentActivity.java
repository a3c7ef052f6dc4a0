/*
 * Hosts the app's main screen: a sliding menu behind a content pane whose fragment starts as the
 * dialpad and is swapped by switchContent. onCreate sets the layout, builds the action bar and
 * menu, and on the first creation in the process loads the session, contacts, avatars and SIP
 * error texts, then sets a flag that onPostCreate uses to schedule a menu toggle. Contact actions,
 * yes/no dialog answers and activity results from the content fragments are handled here.
 * MainHandler shares the paused flag, the version fields and messageDialog with this class to
 * close the menu after a switch and to offer upgrades.
 */
package com.pellavik.voip.reliance.sliding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialog.InfoDialogFragment;
import com.pellavik.voip.dialog.YesNoDialogFragment;
import com.pellavik.voip.dialog.YesNoListener;
import com.pellavik.voip.reliance.avatar.AvatarCache;
import com.pellavik.voip.reliance.session.SessionManager;
import com.pellavik.voip.reliance.sliding.dialpad.DialpadFragment;
import com.pellavik.voip.reliance.sliding.menu.MenuFragment;
import com.pellavik.voip.reliance.sliding.help.HelpOption;
import com.pellavik.voip.reliance.sliding.help.MobileTourFragment;
import com.pellavik.voip.reliance.contacts.ContactDetailsActivity;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.widget.TopActionBar;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipErrorMessages;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity implements YesNoListener, ContactActionListener {
	/**
	 * Static, so it stays false for the rest of the process after the first onCreate; later
	 * instances skip feature loading and the tour check.
	 */
	public static boolean firstRun = true;
	private Fragment contentFragment;
	private MenuFragment menuFragment;
	private TopActionBar actionBar;

	private boolean needsInit = false;

	private Handler handler = new MainHandler(this);
	YesNoDialogFragment messageDialog;
	String latestVersion, versionMessage;
	/**
	 * Read by MainHandler so no upgrade dialog is shown while the activity is paused.
	 */
	boolean paused = false;
	/**
	 * Static dialog for the next onResume to show; it is shown once and then cleared.
	 */
	public static InfoDialogFragment pendingDialog = null;

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (messageDialog != null)
			messageDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		Analytics.startActivityTracking(this);
		if (pendingDialog != null){
			pendingDialog.show(getSupportFragmentManager(), "info_dialog");
			pendingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		Analytics.startSession();
		super.onDestroy();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (needsInit) {
			needsInit = false;
			// The sliding menu is toggled once, 100 ms after the first creation.
			new Handler().postDelayed(new DelayedInitRunnable(this), 100);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("BaseSlidingFragmentActivity onCreate");
		// set the Above View
		setContentView(R.layout.reliance_base_frame);
		// set the Behind View
		setupSlidingMenu(savedInstanceState);
		// execute initial setup
		
		initApp();
		VippieApplication.onMainScreenCreated();
		if (firstRun) {
			firstRun = false;
			initFeatures();
			needsInit = true;

			// The tour is shown once per user number: that number's flag in the FIRST_RUN
			// preferences defaults to true and is written false before the tour starts, so later
			// runs for the same account skip it.
			SharedPreferences preferences = getSharedPreferences("FIRST_RUN", 0);

			boolean firstRunInAccount = preferences.getBoolean(VippieApplication.getSettings().getUserNumber(), true);
			
			if (firstRunInAccount) {
				preferences.edit().putBoolean(VippieApplication.getSettings().getUserNumber(), false).commit();
				Intent intent = new Intent(this, MobileTourFragment.class);
				intent.putExtra("FULLSCREEN", true);
				startActivity(intent);
			} 
		}
	}

	private void initFeatures() {
		Logger.debug("BaseSlidingFragmentActivity initFeatures");
		SessionManager sessionManager = new SessionManager();
		sessionManager.start(this);
		sessionManager.loadContacts(this);
		new AvatarCache(this).load();
		new SipErrorMessages().load();
	}

	public void onVersionAvailable(String latest, String changelog) {
		latestVersion = latest;
		versionMessage = changelog;
		// The fields are set before sending, so when MainHandler handles message 3 it reads this
		// version and changelog.
		handler.sendEmptyMessage(3);
	}

	private void initApp() {
		VippieApplication.setMainScreenActive(true);
		VippieApplication.initMainScreen();
	}

	private void setupSlidingMenu(Bundle savedInstanceState) {
		// The action bar is looked up first because setTitle and onFragmentChanged use it, and
		// content fragments call setTitle when their views are created.
		setupActionBar();
		
		// When the content layout already has a menu frame, a blank view fills the behind slot,
		// sliding is disabled and touch mode 2 (none) is used; otherwise the behind layout
		// supplies the menu frame and touch mode 1 opens it from anywhere on screen.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.reliance_menu_frame);

			// customize the SlidingMenu
            SlidingMenu menu = getSlidingMenu();
			menu.setSlidingEnabled(true);
			menu.setTouchModeAbove(1);
		} else {
			// add a dummy view
            View v = new View(this);
            setBehindContentView(v);
            SlidingMenu menu = getSlidingMenu();
			menu.setSlidingEnabled(false);
			menu.setTouchModeAbove(2);
		}

		// set the Above View Fragment
		if (savedInstanceState != null) {
            // Restores the fragment that onSaveInstanceState stored under "mContent"; with none, a
            // fresh DialpadFragment is used.
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
		if (contentFragment == null) contentFragment = new DialpadFragment();

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.base_frame, contentFragment);
        t.commit();

		// set the Behind View Fragment
		menuFragment = new MenuFragment();
        t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.menu_frame, menuFragment);
        t.commit();

		// customize the SlidingMenu
        SlidingMenu menu = getSlidingMenu();
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindScrollScale(0.25f);
		menu.setFadeDegree(1.0f);
		menu.setOnClosedListener(new MenuClosedListener(this, menuFragment));
	}

	private void setupActionBar() {
		actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
		actionBar.setLeftButton(R.drawable.rel_menu_btn, new MenuButtonListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	public void switchContent(Fragment fragment) {
		contentFragment = fragment;
		// Icons are updated before the swap, and message 1 is sent 50 ms later so MainHandler
		// slides the menu back to the content.
		onFragmentChanged(fragment);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.base_frame, fragment);
        t.commit();
		handler.sendEmptyMessageDelayed(1, 50);
	}

	@Override
	public void setTitle(int titleId) {
		// Resource ids of zero or less are ignored, leaving both titles unchanged.
		if (titleId > 0) {
			super.setTitle(titleId);
			actionBar.setTitle(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		actionBar.setTitle(title);
	}

	@Override
	public void onContactAction(final Contact contact, final int actionIcon) {
		// The icon resource id picks the action: free audio call, paid call (the SIP URI is marked
		// paid), video call, or, for any other id, the contact details screen. A
		// SipCallManagerException from getting the manager or placing the call is logged and the
		// action dropped.
		try {
			final SipCallManager callManager = VippieApplication.getSipManager().getCallManager();
			SipUri uri = contact.toSipUri();

			switch (actionIcon) {
				case R.drawable.rel_free_call_audio:
					Analytics.logEvent("Contacts", "Contacts Screen;Free Call;;;;;;;;;");
					callManager.makeCall(contentFragment.getActivity(), uri, false);
					break;
				case R.drawable.rel_pay_call:
					Analytics.logEvent("Contacts", "Contacts Screen;Paid Call;;;;;;;;;");
					uri.setPaidCall(true);
					callManager.makeCall(contentFragment.getActivity(), uri, false);
					break;
				case R.drawable.rel_free_call_video:
					Analytics.logEvent("Contacts", "PellaVik Contact;Video Call;;;;;;;;;");
					callManager.makeCall(contentFragment.getActivity(), contact.toSipUri(), true);
					break;
				default:
					Intent i = new Intent(this, ContactDetailsActivity.class);
					i.putExtra("extra_contactid", contact.getContactId());
					startActivity(i);
			}
			
		} catch (SipCallManagerException e) {
			Logger.error(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The result also goes to whatever fragment is in the content frame; a result code of 20
        // from any request makes the menu fragment share the app.
        Fragment f =  getSupportFragmentManager().findFragmentById(R.id.base_frame);
        if (f != null) f.onActivityResult(requestCode, resultCode, data);
		Log.d("TEST", "result: " + resultCode);
		if (resultCode == 20) {
			menuFragment.shareApp();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled only while the dialpad is the content; on other screens the press does
		// nothing.
		if (contentFragment instanceof DialpadFragment) {
			super.onBackPressed();
			finish();
		} 
	}
	
	public void showMessageDialog(String title, String message,String positiveActionText ,String negativeActionText, String flag) {
		messageDialog = YesNoDialogFragment.newInstance(title, message,positiveActionText ,negativeActionText, flag);
		messageDialog.show(getSupportFragmentManager(), flag);
	}

	@Override
	public void onYes(String flag) {
		// Acts only when a dialog was shown through this activity; the customer care flag dials
		// the configured number after logging.
		if (messageDialog != null) {
			messageDialog.dismiss();
			if(flag!=null){
				if(flag.equals("flag_customer_care")){
					Analytics.logEvent("Help_Customer Care", "Continue;;;;;;;;;;");
					HelpOption.dial(this, VippieApplication.getSettings().getCustomerCareNumber(), false);
				}
			}
			
		}
	}

	@Override
	public void onNo(String flag) {
		// In the upgrade dialog the negative button is labelled "Update", so a "no" with
		// flag_version_upgrade opens the store page for this package; any other non-null flag is
		// logged as a customer care cancel.
		if (flag != null) {
			if (flag.equals("flag_version_upgrade")) {
				Uri uri = Uri.parse("market://details?id=" + VippieApplication.getAppPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}else{
				Analytics.logEvent("Help_Customer Care", "Cancel;;;;;;;;;;");
			}
		}
	
	}
	
	@Override
	public void onFragmentChanged(Fragment fragment) {
		// Fragments implementing CustomIconProvider supply action bar icons; for any other
		// fragment null is passed to clear them.
		if (fragment instanceof CustomIconProvider) {
			actionBar.setCustomIcons(((CustomIconProvider) fragment).getCustomIcons(this));
		} else {
			actionBar.setCustomIcons(null);
		}
	}
}
