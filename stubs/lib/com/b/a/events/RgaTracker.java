/*
 * Stand-in for the analytics tracker's session start (the tracker service can't be had): it only logs.
 */
package com.b.a.events;

import android.content.Context;

import com.jalvatra.util.Logger;

public class RgaTracker {
	public static void initialize(Context context) {
		Logger.debug("RgaTracker initialize " + context);
	}
}
