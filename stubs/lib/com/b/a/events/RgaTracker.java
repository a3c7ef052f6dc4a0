/*
 * Stand-in for the analytics tracker's session start (the tracker service can't be had): it only logs.
 */
package com.b.a.events;

import android.content.Context;
import android.util.Log;

public class RgaTracker {
	public static void initialize(Context context) {
		Log.d("RgaTracker", "initialize " + context);
	}
}
