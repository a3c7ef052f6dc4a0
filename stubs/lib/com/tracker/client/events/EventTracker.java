/*
 * Stand-in for the analytics tracker (the tracker service can't be had): it only logs the events.
 */
package com.tracker.client.events;

import android.content.Context;

import com.b.a.events.DeviceInfo;
import com.jalvatra.util.Logger;

public class EventTracker {
	public static void initialize(Context context) {
		Logger.debug("EventTracker initialize " + context);
	}

	public static void trackEvent(DeviceInfo info) {
		Logger.debug("EventTracker " + info.eventName + " " + info.subEvent);
	}
}
