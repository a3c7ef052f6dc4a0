/*
 * Background thread that plays a looping sound through SipAudioManager and vibrates in a repeating
 * pattern until requestStop clears the running flag, then releases its player. It polls the ringer
 * mode every 100 ms, vibrating only when vibration is enabled and the mode is not silent. A null
 * URI means no player is ever created.
 */
package com.pellavik.voip.sip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

class RingtoneThread extends Thread {
	final SipAudioManager owner;

	private boolean running = false;
	private Uri ringtoneUri = null;
	private boolean vibrateEnabled = false;
	private MediaPlayer player = null;

	public RingtoneThread(SipAudioManager owner, Uri uri, boolean vibrate) {
		super();

		this.owner = owner;
		this.ringtoneUri = uri;
		this.vibrateEnabled = vibrate;
	}

	public synchronized void requestStop() {
		running = false;
	}

	@Override
	public synchronized void start() {
		// running is set before the thread starts so run sees it true; a requestStop that lands
		// before run begins makes run skip everything.
		running = true;
		super.start();
	}

	@Override
	public void run() {
		if (running) {
			int oldMode = owner.audioManager.getRingerMode();
			startPlayer();
			while (running) {
				int vibTime = -1;
				int curMode = oldMode;
				try {
					while (running) {
						curMode = owner.audioManager.getRingerMode();

						try {
							Thread.sleep(100);

							// vibTime counts 100 ms ticks from -1: a 300 ms pulse at tick 0 and
							// again at tick 6, then a reset at 18, so pulses repeat every 19
							// ticks, about 1.9 s.
							if (vibrateEnabled && curMode != AudioManager.RINGER_MODE_SILENT) {
								vibTime++;
								if (vibTime == 0) {
									owner.vibrator.vibrate(300);
								} else if (vibTime == 6) {
									owner.vibrator.vibrate(300);
								} else if (vibTime == 18) {
									vibTime = -1;
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// when the ringer mode changes back to normal,
						// make sure the sound is playing
						if (oldMode != curMode) {
							if (curMode == AudioManager.RINGER_MODE_NORMAL) {
								startPlayer();
							}

							oldMode = curMode;
						}
					}
				} catch (IllegalStateException e) {
					Logger.info(e);
				}
			}

			releasePlayer();
		}
	}

	private void startPlayer() {
		if (ringtoneUri != null && player == null) {
			// start playing the ringer
			int stream = VippieApplication.getSettings().ringOnVoiceCallStream() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
			player = owner.startPlayer(ringtoneUri, stream, true);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
