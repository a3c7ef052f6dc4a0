/*
 * Callback told the new number of unread threads stored for a notification type.
 */
package com.pellavik.voip.settings;

public interface ThreadCountListener {
	void onThreadCountChanged(NotificationType type, int count);
}
