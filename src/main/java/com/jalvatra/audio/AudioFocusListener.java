/*
 * The focus listener passed to requestAudioFocus; it only logs focus changes and never alters the
 * audio mode or routing.
 */
package com.jalvatra.audio;

import android.media.AudioManager;

import com.jalvatra.util.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final AudioController controller;

	/* package */AudioFocusListener(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public void onAudioFocusChange(int change) {
		Logger.debug("AudioController onAudioFocusChange: " + change);
	}
}
