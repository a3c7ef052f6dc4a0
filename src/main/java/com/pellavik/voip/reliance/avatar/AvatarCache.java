/*
 * The picture and the three collections are static, so all AvatarCache instances share them; an
 * instance only supplies the Context for file paths. Saving or deleting the own avatar updates the
 * files and the shared picture, then pushes the picture to every AvatarCallback, while add loads a
 * buddy file into the shared map that getAvatar reads and tells each ContactListener.
 */
package com.pellavik.voip.reliance.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvatra.contacts.ContactListener;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user's own avatar (kept in the app's files as the original and a resized copy) and the avatars of
 * buddies (files under "avatars/", keyed by SIP address), with the listeners told when they change.
 */
public class AvatarCache {
	private static final String AVATAR_FILE = "avatar.png";
	private static final String ORIGINAL_FILE = "avatar_original.png";
	private static final String BUDDIES_DIR = "avatars";
	/**
	 * Edge in pixels of the saved avatar; saveResized scales to this square regardless of aspect,
	 * so 320x240 becomes 160x160.
	 */
	private static final int AVATAR_SIZE = 160;

	private static Bitmap picture;
	private static final List callbacks = new ArrayList();
	private static final List contactListeners = new ArrayList();
	private static final Map avatars = new HashMap();

	private final Context context;

	public AvatarCache(Context context) {
		// The application context is kept so that an activity passed in is not held.
		this.context = context.getApplicationContext();
	}

	public static Bitmap getAvatar(String key) {
		synchronized (avatars) {
			return (Bitmap) avatars.get(key);
		}
	}

	public void load() {
		picture = loadAvatar();
		notifyCallbacks();
	}

	/**
	 * Loads lazily; while no file exists it stays null and the file is checked again on the next
	 * call.
	 */
	public Bitmap getPicture() {
		if (picture == null) {
			picture = loadAvatar();
		}
		return picture;
	}

	public Bitmap loadAvatar() {
		return decode(new File(context.getFilesDir(), AVATAR_FILE));
	}

	public void saveOriginal(Bitmap bitmap) {
		save(bitmap, new File(context.getFilesDir(), ORIGINAL_FILE));
	}

	/**
	 * Only this copy becomes the in-memory picture; saveOriginal writes a file without notifying.
	 */
	public void saveResized(Bitmap bitmap) {
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
		save(resized, new File(context.getFilesDir(), AVATAR_FILE));
		picture = resized;
		notifyCallbacks();
	}

	public void deleteAvatar() {
		new File(context.getFilesDir(), AVATAR_FILE).delete();
		new File(context.getFilesDir(), ORIGINAL_FILE).delete();
		// Callbacks receive null as the new picture.
		picture = null;
		notifyCallbacks();
	}

	public void add(String key) {
		// A key with hashCode 255 reads avatars/ff; a missing or undecodable file leaves the map
		// unchanged and notifies no one.
		Bitmap bitmap = decode(new File(new File(context.getFilesDir(), BUDDIES_DIR), Integer.toHexString(key.hashCode())));
		if (bitmap != null) {
			synchronized (avatars) {
				avatars.put(key, bitmap);
			}
			synchronized (contactListeners) {
				for (Iterator iterator = contactListeners.iterator(); iterator.hasNext();) {
					((ContactListener) iterator.next()).onContactChanged();
				}
			}
		}
	}

	public void addCallback(AvatarCallback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(AvatarCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public void register(ContactListener listener) {
		synchronized (contactListeners) {
			// A listener registered twice is still called once per change.
			if (!contactListeners.contains(listener)) {
				contactListeners.add(listener);
			}
		}
	}

	private void notifyCallbacks() {
		synchronized (callbacks) {
			for (Iterator iterator = callbacks.iterator(); iterator.hasNext();) {
				((AvatarCallback) iterator.next()).onPictureChanged(picture);
			}
		}
	}

	private Bitmap decode(File file) {
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private void save(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so 100 does not change the output; an IOException is only logged.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.error(e);
		}
	}
}
