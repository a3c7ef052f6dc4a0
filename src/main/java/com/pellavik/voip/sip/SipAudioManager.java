/*
 * Implements call audio control on top of the Android AudioManager and Vibrator: volume keys
 * adjust the voice call stream, ringtone and ringback each run in at most one RingtoneThread, and
 * notification sounds go through RingtoneManager. startPlayer and releasePlayer are the shared
 * MediaPlayer helpers that RingtoneThread and ReleasePlayerListener call back into. Mute and
 * speakerphone are forwarded to the SIP service held statically by SipManager; with no service
 * bound they log and do nothing, and the getters return false.
 */
package com.pellavik.voip.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.ISipService;
import com.jalvatra.sip.BaseAudioManager;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.ISipManager;
import com.jalvatra.util.Logger;

public class SipAudioManager extends BaseAudioManager {

	protected Context context;
	protected AudioManager audioManager;
	protected Vibrator vibrator;

	protected RingtoneThread ringtonePlayer;
	protected RingtoneThread ringbackPlayer;
	
	protected MediaPlayer dialPlayer;
	
	SipAudioManager(Context context) {
		this.context = context;
		this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		this.vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public void volumeUp() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void volumeDown() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void startRingtone(ISipCall call) {
		// A running ringtone thread is left alone; stopRingtone must null the field before a new
		// thread can start.
		if (ringtonePlayer == null) {
			Uri ringtoneUri = rawResourceUri(R.raw.ringtone);
			ringtonePlayer = new RingtoneThread(this, ringtoneUri, true);
			ringtonePlayer.start();
		}
	}


	@Override
	public void stopRingtone(ISipCall call) {
		if (ringtonePlayer != null) {
			// requestStop only clears the flag; the thread releases its player by itself after its
			// next poll, up to about 100 ms later.
			ringtonePlayer.requestStop();
			ringtonePlayer = null;
		}
	}

	@Override
	public synchronized void startRingback(ISipCall call) {
		if (ringbackPlayer == null) {
			// With a null URI the thread never creates a player, so ringback here only vibrates.
			ringbackPlayer = new RingtoneThread(this, null, true);
			ringbackPlayer.start();
		}
	}

	@Override
	public synchronized void stopRingback(ISipCall call) {
		if (ringbackPlayer != null) {
			ringbackPlayer.requestStop();
			ringbackPlayer = null;
		}
	}
	
	private Uri rawResourceUri(int resId) {
		return Uri.parse(String.format("android.resource://%s/%d", context.getPackageName(), resId));
	}

	@Override
	public synchronized void stopDialing(ISipCall call) {
		Logger.debug("SipAudioManager - Stop dialing");
		// If stop or release throws, the exception is dropped and dialPlayer keeps its reference.
		if (dialPlayer != null) {
			try {
				dialPlayer.stop();
				dialPlayer.release();
				dialPlayer = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void playNotificationSound() {
		Uri notificationUri = VippieApplication.getSettings().getNotificationSoundUri();
		Ringtone ringtone = null;

		// With no configured URI nothing plays; if the configured URI yields no Ringtone, the
		// system default notification sound is tried instead.
		if(notificationUri != null){
			ringtone = RingtoneManager.getRingtone(context, notificationUri );
			if(ringtone == null){
				notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(context, notificationUri);
			}
		}

		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * Creates, prepares and starts a media player for the given sound.
	 * The player releases itself when playback completes.
	 * @param sound Uri of sound that should be played
	 * @param stream audio stream type used for playback
	 * @param looping whether playback should loop
	 * @return Media player that's playing the sound (released if starting failed)
	 */
	final MediaPlayer startPlayer(Uri sound, int stream, boolean looping) {
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			Logger.debug("SipAudioManager playing with media player: " + sound);

			player.setDataSource(context, sound);
			// Stream type is set before prepare, which MediaPlayer needs for the type to take
			// effect.
			player.setAudioStreamType(stream);
			player.setLooping(looping);
			// The listener releases a non-looping player when it finishes; a looping player never
			// completes, so whoever holds it must release it.
			player.setOnCompletionListener(new ReleasePlayerListener(this));

			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.warn("SipAudioManager error starting media player");
			// On failure the released player is still returned, so a caller gets a non-null but
			// unusable object whenever the constructor succeeded.
			releasePlayer(player);
		}
		return player;
	}

	void releasePlayer(MediaPlayer player) {
		if (player != null) {
			try {
				// stop and release sit in separate try blocks so release still runs when stop
				// throws in a state that forbids it.
				player.stop();
			} catch (Exception e) {
				Logger.warn("SipAudioManager error stoping media player: " + e);
			}
			try {				
				player.release();
			} catch (Exception e) {				
				Logger.warn("SipAudioManager error releasing media player: " + e);
			}
		}
	}

	@Override
	public void setMuted(boolean muted) {
		try {
			// getService returns null when no service is bound; the resulting exception is caught
			// and logged, so the call does nothing.
			getService().setMuted(muted);
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	@Override
	public boolean isMuted() {
		boolean result = false;
		try {
			result = getService().isMuted();
		} catch (Exception e) {}
		return result;
	}

	@Override
	public void setSpeakerphoneOn(boolean enabled) {
		try {
			getService().setSpeakerphone(enabled);
		} catch (Exception e) {
			Logger.info(e);
		}
	}

	@Override
	public boolean isSpeakerphoneOn()
	{
		boolean result = false;
		try {
			result = getService().isSpeakerphoneOn();
		} catch (Exception e) {}
		return result;
	}

	@Override
	public void attach(ISipManager manager) {
		super.attach(manager);
	}

	@Override
	public void detach() {
		super.detach();
	}

	private ISipService getService() {
		return SipManager.getService();
	}
}
