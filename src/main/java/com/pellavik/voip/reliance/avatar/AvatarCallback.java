/*
 * Told with the new own-avatar bitmap, or null after deletion.
 */
package com.pellavik.voip.reliance.avatar;

import android.graphics.Bitmap;

public interface AvatarCallback {
	public void onPictureChanged(Bitmap picture);
}
