package com.pellavik.voip.sip;

import android.media.MediaPlayer;

import com.jalvatra.util.Logger;

/**
 * This completion listener handles media player release, whenever it ends
 * the playback.
 */

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	/**
	 * Hands the finished player back to its owner, which stops and releases it.
	 */
	final SipAudioManager owner;

	ReleasePlayerListener(SipAudioManager owner) {
		this.owner = owner;
	}

	/**
	 * MediaPlayer does not report completion while looping, so looping players never reach this
	 * listener.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("SipAudioManager releasing media player on completion");
		owner.releasePlayer(mp);
	}
}
