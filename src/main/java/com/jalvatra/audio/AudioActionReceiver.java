/*
 * Bridges the audio-mode broadcasts to the controller: each received intent's action string is
 * passed unchanged to AudioController.submitAction, which queues it on the controller's worker
 * thread.
 */
package com.jalvatra.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Logger;

/* package */class AudioActionReceiver extends BroadcastReceiver {

	final AudioController controller;

	/* package */AudioActionReceiver(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("AudioController action: " + action);
		this.controller.submitAction(action);
	}
}
