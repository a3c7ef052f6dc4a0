package com.pellavik.voip;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.app.Service;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavik.voip.backend.BackendServer;
import com.pellavik.voip.backend.ContactsProvider;
import com.pellavik.voip.calllog.CallLogImpl;
import com.pellavik.voip.contacts.ContactsRepository;
import com.pellavik.voip.messages.MessageManager;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.service.SipService;
import com.pellavik.voip.sip.SipManager;
import com.pellavik.voip.util.camera.CameraProvider;
import com.pellavik.voip.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.common.util.concurrent.MoreExecutors;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app under Robolectric through the manifest's MAIN/LAUNCHER intent, follows the
 * screens it opens and prints what the last one shows (view ids and texts).
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static final BackendServer backend = new BackendServer();
	public static ContactsProvider contacts;
	private static ServiceController sipService;
	private static Application process;

	/** What a new process of the app starts with: the app's singletons are made anew (Robolectric keeps static state). */
	public static void newProcess() throws Exception {
		// Pairs of class and static field name, read two at a time below, so the array must keep
		// an even length.
		Object[] singletons = { SipManager.class, "instance", SipManager.class, "boundService", ContactsRepository.class, "instance",
				DatabaseHelper.class, "instance", MessageManager.class, "instance", CallLogImpl.class, "instance",
				CameraProvider.class, "instance", CameraProvider.class, "manager" };
		for (int i = 0; i < singletons.length; i += 2) {
			Field field = ((Class) singletons[i]).getDeclaredField((String) singletons[i + 1]);
			field.setAccessible(true);
			// A null target works only for static fields; an instance field named here would make
			// Field.set throw NullPointerException.
			field.set(null, null);
		}
		BaseSlidingFragmentActivity.firstRun = true;
	}

	/** Starts the backend replacement, points the app's settings at it and adds the host's contacts provider. */
	public static BackendServer startBackend() throws Exception {
		// Robolectric gives each test a new Application, so the singletons are reset once per
		// test. Calling this again in the same test, as activate does, leaves them alone.
		if (process != RuntimeEnvironment.getApplication()) {
			process = RuntimeEnvironment.getApplication();
			newProcess();
		}
		backend.start();
		// Registered under the contacts authority, so the app's contacts queries reach this
		// provider and Start.contacts can add rows to it.
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		Intent sip = new Intent(app, SipService.class);
		sipService = Robolectric.buildService(SipService.class, sip).create();
		// Robolectric does not bind services by itself. bindService for this intent gets the
		// binder of the service created above, so the app and sipService share one instance.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sip, sip.getComponent(),
				((Service) sipService.get()).onBind(sip));
		// The background part of an AsyncTask runs at once on the thread that executes it, so its
		// result is waiting when the main looper next idles.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		AppSettings settings = VippieApplication.getSettings();
		settings.setStringSetting("settings_key_url_www.mobileclient.example", backend.getBaseUrl());
		settings.setStringSetting("settings_key_url_www.callservice.example", backend.getBaseUrl());
		settings.setStringSetting("settings_key_url_m.voipcredit.example", backend.getBaseUrl());
		settings.save();
		return backend;
	}

	/**
	 * An account registered and activated at the backend, saved in the settings the way the
	 * activation saves it (RegistrationVerifyFragment.saveAccountSettings).
	 */
	public static AppSettings activate(String countryCode, String phone, String country) throws Exception {
		startBackend();
		// The password here must match settings_key_password below, and the account number must
		// match the user name, e.g. "91" + "9876543210" = "919876543210".
		long naf = backend.addAccount(countryCode + phone, "Asha", "Rao", "asha@mail.example", country, "4321");
		AppSettings settings = VippieApplication.getSettings();
		settings.getSetting("settings_key_terms_accepted").set(true);
		settings.getSetting("settings_key_naf").set(naf);
		settings.getSetting("settings_key_country").set(country);
		// The country code is kept with a leading "+", e.g. "+91", while the user name has none.
		settings.getSetting("settings_key_country_code").set("+" + countryCode);
		settings.getSetting("settings_key_support_number").set("100");
		settings.getSetting("settings_key_callthru_number").set("0");
		settings.getSetting("settings_key_callthru_enabled").set(false);
		settings.getSetting("settings_key_user_name").set(countryCode + phone);
		settings.getSetting("settings_key_password").set("4321");
		settings.getSetting("settings_key_first_run").set(false);
		settings.save();
		return settings;
	}

	/** Does what Android does with the services the app started: runs their start commands, and the main looper. */
	public static void runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every started service. Only SipService intents get a start command; any others
		// are dropped.
		for (Intent intent = Shadows.shadowOf(app).getNextStartedService(); intent != null; intent = Shadows.shadowOf(app).getNextStartedService()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SipService.class.getName())) {
				sipService.withIntent(intent).startCommand(0, 1);
			}
		}
		// Ten rounds, each with a 20 ms sleep, give the app's threads about 200 ms.
		for (int i = 0; i < 10; i++) {
			idle();
		}
	}

	/** Runs the main looper and lets the app's threads go on. */
	public static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		// Idling runs only the main looper; the sleep lets background threads post their results.
		Thread.sleep(20);
	}

	/** From the launcher with an activated account to the main screen, its services running, once SIP has registered. */
	public static Activity openMainScreen() throws Exception {
		// The launcher screen must start another screen; next returns null otherwise.
		Activity main = (Activity) next((Activity) launch().get()).get();
		runServices();
		// the SIP service starts on its own thread
		for (int i = 0; i < 500 && !VippieApplication.getSipManager().isRegistered(); i++) {
			idle();
		}
		return main;
	}

	/** Launches the activity the manifest names for MAIN/LAUNCHER. */
	public static ActivityController launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		// The first match is taken. An app with no launcher activity throws
		// IndexOutOfBoundsException here.
		String name = ((ResolveInfo) found.get(0)).activityInfo.name;
		// The class name is set on the intent so that the activity sees a component, as on a real
		// launch.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
	}

	/** Starts the screen the given activity opened last, or returns null. */
	public static ActivityController next(Activity activity) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call yields the following
		// one, or null once none is left.
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	public static void print(View view, String indent) {
		// getResourceEntryName throws Resources.NotFoundException for an id that is not a
		// resource.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Hidden views are not printed, but their children are still visited and printed when
		// visible.
		if (view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void start() throws Exception {
		startBackend();
		Activity activity = (Activity) launch().get();
		// Follows screens until one starts nothing, running the services after each one.
		for (ActivityController next = next(activity); next != null; next = next(activity)) {
			activity = (Activity) next.get();
			runServices();
		}
		System.out.println("SIP registered: " + VippieApplication.getSipManager().isRegistered());
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}
}
