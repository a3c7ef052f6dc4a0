/*
 * Stand-in for the analytics tracker (the tracker service can't be had): it only logs the events.
 */
package com.tracker.client.events;

import android.content.Context;
import android.util.Log;

import com.b.a.events.DeviceInfo;

public class EventTracker {
	public static void initialize(Context context) {
		Log.d("EventTracker", "initialize " + context);
	}

	public static void trackEvent(DeviceInfo info) {
		Log.d("EventTracker", info.eventName + " " + info.subEvent);
	}
}
