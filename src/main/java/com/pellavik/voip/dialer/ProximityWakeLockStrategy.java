/*
 * Blanks the screen while the proximity sensor is covered by holding a PowerManager wake lock
 * created with the hidden proximity flag. That flag's int value is read by reflection, along with
 * a second hidden flag and the release(int) method. The constructor reads the flags and looks up
 * the method before building the lock, so flagScreenOff is set when createWakeLock uses it. This
 * state is static and shared by all instances, and each construction replaces the shared wake
 * lock.
 */
package com.pellavik.voip.dialer;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.jalvatra.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** proximity handling through the hidden proximity wake lock flags of {@link PowerManager}, read by reflection. */
class ProximityWakeLockStrategy implements ProximityStrategy {

	private static int flagScreenOff;
	private static int flagWaitForNegative;
	private static Method releaseMethod;
	private static WakeLock wakeLock;
	
	private Context context;
	
	public ProximityWakeLockStrategy(Context context) {
		this.context = context;
		readFlagValues();
		loadReleaseMethod();
		createWakeLock();
	}
		
	private void createWakeLock() {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(flagScreenOff, "Vippie");
		
	}

	private void readFlagValues() {
		Field screenOffField = findScreenOffFlagField();
		if (screenOffField != null) {
			try {
				// getInt on a static field ignores its object argument; if reading fails, the flag
				// keeps its default of 0.
				flagScreenOff = screenOffField.getInt(PowerManager.class);
				Logger.info(String.format("PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d", flagScreenOff));
			} catch (Exception ex) {
				Logger.warn("Error while reading flag value: "+ex);
			}				
		}
				
		Field waitForProximityField = findWaitFlagField();
		if (waitForProximityField != null) {
			try {
				flagWaitForNegative = waitForProximityField.getInt(PowerManager.class);
				Logger.info(String.format("WAIT_FOR_PROXIMITY_NEGATIVE = %d", flagWaitForNegative));
			} catch (Exception ex) {
				Logger.warn("Error while reading flag value: "+ex);
			}				
		}
	}
	
	private void loadReleaseMethod() {
		releaseMethod = findReleaseMethod();
	}

	@Override
	public void setProximityHeld(boolean held) {
		if (held) {
			// Acquires only when not already held, so repeated enables from the activity do not
			// acquire the lock more than once.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		} else {
			if (wakeLock.isHeld()) {
				releaseProximityLock();
			}
		}
	}

	private void releaseProximityLock() {
		try {
			// Passes the wait flag to release, so the screen may stay off until the sensor reports
			// nothing near; failures are logged, not thrown.
			releaseMethod.invoke(wakeLock, flagWaitForNegative);
		} catch (Exception ex) {
			Logger.error("Error while releasing proximity wakelock: " + ex);
		}
	}

	/** checks if the flags & methods are available. */
	public static boolean isSupported() {
		Field screenOffFlag = findScreenOffFlagField();
		Field waitFlag = findWaitFlagField();
		Method releaseMethod = findReleaseMethod();
		// A failed lookup yields null, so one missing member makes the whole strategy unsupported.
		return screenOffFlag != null && waitFlag != null && releaseMethod != null;
	}
	
	private static Field findScreenOffFlagField() {
		Field screenOffField = null;
		try {					
			screenOffField = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");		
		} catch (Exception ex) {
			Logger.warn("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: "+ex);
		}
		return screenOffField;
	}

	private static Field findWaitFlagField() {
		Field waitForProximityField = null;
		try {					
			waitForProximityField = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");		
		} catch (Exception ex) {
			Logger.warn("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: "+ex);
		}
		return waitForProximityField;
	}
	
	private static Method findReleaseMethod() {
		Method releaseMethod = null; 
		try {
			// getMethod sees only public methods, while the flag lookups use getDeclaredField on
			// PowerManager itself.
			releaseMethod = PowerManager.WakeLock.class.getMethod("release", int.class);					
		} catch (Exception ex) {
			Logger.warn("release method obtain error: "+ex);
		}
		return releaseMethod;
	}
}
