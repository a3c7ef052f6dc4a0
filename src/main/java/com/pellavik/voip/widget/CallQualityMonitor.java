/*
 * Runs on its own thread and polls a SIP call's quality every three seconds. When the score
 * monitor triggers, it posts the in-range result to the avatar group's thread. It stops when
 * interrupted.
 */
package com.pellavik.voip.widget;

import com.jalvatra.quality.ScoreMonitor;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.util.Logger;

class CallQualityMonitor implements Runnable {
	final AvatarCircleGroup group;
	final ISipCall call;

	CallQualityMonitor(AvatarCircleGroup group, ISipCall call) {
		this.group = group;
		this.call = call;
	}

	@Override
	public void run() {
		// A single monitor is reused for every poll, so whatever state it keeps carries over
		// between checks.
		ScoreMonitor monitor = new ScoreMonitor();
		while (!Thread.currentThread().isInterrupted()) {
			// the call fills the monitor with its current quality score
			call.checkQuality(monitor);
			if (monitor.isTriggered()) {
				// The setter receives isInRange as its weak argument.
				group.post(new SignalStrengthSetter(group, monitor.isInRange()));
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// An interrupt during sleep ends the loop here.
				break;
			}
		}
		Logger.log("AvatarCircleGroup Call quality monitor stopped");
	}
}
