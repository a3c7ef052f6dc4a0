package com.pellavik.voip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavik.voip.backend.BackendServer;
import com.pellavik.voip.settings.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;

/**
 * Starts the app under Robolectric through the manifest's MAIN/LAUNCHER intent, follows the
 * screens it opens and prints what the last one shows (view ids and texts).
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static final BackendServer backend = new BackendServer();

	/** Starts the backend replacement and points the app's settings at it. */
	public static BackendServer startBackend() throws Exception {
		backend.start();
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		Settings2 settings = VippieApplication.getSettings();
		settings.setStringSetting("settings_key_url_www.mobileclient.example", backend.getBaseUrl());
		settings.setStringSetting("settings_key_url_www.callservice.example", backend.getBaseUrl());
		settings.setStringSetting("settings_key_url_m.voipcredit.example", backend.getBaseUrl());
		settings.save();
		return backend;
	}

	/** Launches the activity the manifest names for MAIN/LAUNCHER. */
	public static ActivityController launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		String name = ((ResolveInfo) found.get(0)).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
	}

	/** Starts the screen the given activity opened last, or returns null. */
	public static ActivityController next(Activity activity) throws Exception {
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	public static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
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
		for (ActivityController next = next(activity); next != null; next = next(activity)) {
			activity = (Activity) next.get();
		}
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}
}
