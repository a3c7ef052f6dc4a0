/*
 * On a message whose what is 2, sets the avatar group back to not reversed. Any other message is
 * ignored.
 */
package com.pellavik.voip.widget;

import android.os.Handler;
import android.os.Message;

class FlipTimeoutHandler extends Handler {
	final AvatarCircleGroup group;

	FlipTimeoutHandler(AvatarCircleGroup group) {
		this.group = group;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			group.setReversed(false);
		}
	}
}
