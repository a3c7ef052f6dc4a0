/*
 * Runnable that passes a weak-signal flag to the avatar group, posted by the call quality
 * monitor's thread.
 */
package com.pellavik.voip.widget;

class SignalStrengthSetter implements Runnable {
	final AvatarCircleGroup group;
	final boolean weak;

	SignalStrengthSetter(AvatarCircleGroup group, boolean weak) {
		this.group = group;
		this.weak = weak;
	}

	@Override
	public void run() {
		group.setSignalStrength(weak);
	}
}
