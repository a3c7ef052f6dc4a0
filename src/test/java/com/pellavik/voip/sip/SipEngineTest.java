package com.pellavik.voip.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.help.MobileTourFragment;
import com.pellavik.voip.service.sip.PjsipManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SipEngineTest {

	/**
	 * What a new process of the app starts with: the app's singletons outlive a test in Robolectric's sandbox.
	 * View animations run as on a device, on drawing (the call screen's ring pulses without end).
	 */
	private static void newProcess() throws Exception {
		// The native stack is reset after the process reset, so the service initializes it and its
		// audio controller again.
		Start.newProcess();
		ShadowView.setUseRealViewAnimations(true);
		// the native stack is not yet initialized: the service starts it and its audio controller
		Field initialized = PjsipManager.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.setBoolean(null, false);
	}

	/** Robolectric keeps the animation mode for the tests that follow. */
	public static void endProcess() {
		// Public so other tests that start the engine can reset the animation mode too.
		ShadowView.setUseRealViewAnimations(false);
	}

	@After
	public void processEnds() {
		endProcess();
	}

	/** Runs the services the app started until the engine has registered, and once more for what that started. */
	private static void runEngine() throws Exception {
		// Up to 50 rounds bound the wait. The extra round runs what registering started, such as
		// the status-bar notification.
		for (int i = 0; i < 50 && !VippieApplication.getSipManager().isRegistered(); i++) {
			Start.runServices();
		}
		Start.runServices();
	}

	/** An activated account's main screen, with the engine it started registered. */
	public static Activity mainScreenRegistered() throws Exception {
		newProcess();
		Start.activate("91", "9876543210", "India");
		// Launch shows the first screen; the next activity it started is the main screen.
		Activity main = (Activity) Start.next((Activity) Start.launch().get()).get();
		runEngine();
		// the tour the main screen opens on the account's first run
		assertEquals(MobileTourFragment.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		return main;
	}

	/** The titles of the notifications in the status bar. */
	private static String notificationTitles() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List all = Shadows.shadowOf(nm).getAllNotifications();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < all.size(); i++) {
			titles.append(Shadows.shadowOf((Notification) all.get(i)).getContentTitle()).append('\n');
		}
		return titles.toString();
	}

	@Test
	public void theMainScreenStartsTheEngineAndItRegisters() throws Exception {
		Activity main = mainScreenRegistered();
		assertTrue(VippieApplication.getSipManager().isRegistered());
		// 200 is the SIP success code of the registration.
		assertEquals(200, VippieApplication.getSipManager().getRegistrationCode());
		assertEquals("Connected", ((TextView) main.findViewById(R.id.menu_notofications)).getText().toString());
		assertTrue(notificationTitles().contains(main.getString(R.string.account_registered)));
	}

	@Test
	public void theEngineStartsOnBootWhenTheAccountIsConfigured() throws Exception {
		newProcess();
		// the services the app starts with it (the XMPP service) are not the engine
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// Without a configured account, the boot broadcast starts no service.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		Start.activate("91", "9876543210", "India");
		// Once activated, the same broadcast must start the engine and let it register.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runEngine();
		assertTrue(VippieApplication.getSipManager().isRegistered());
		assertTrue(notificationTitles().contains(RuntimeEnvironment.getApplication().getString(R.string.account_registered)));
	}
}
