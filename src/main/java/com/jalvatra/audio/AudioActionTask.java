/*
 * A queued mode change that runs on the controller's executor: a non-null mode replaces audioMode,
 * a null one keeps it, and then the stored mode is reapplied.
 */
package com.jalvatra.audio;

/* package */class AudioActionTask implements Runnable {

	final AudioController controller;
	final String mode;

	/* package */AudioActionTask(AudioController controller, String mode) {
		this.controller = controller;
		this.mode = mode;
	}

	@Override
	public void run() {
		if (this.mode != null) {
			this.controller.audioMode = this.mode;
		}
		this.controller.applyAudioMode();
	}
}
