/*
 * Callback told the new stored count of one notification type.
 */
package com.pellavik.voip.settings;

public interface NotificationListener {
	void onCountChanged(NotificationType type, int count);
}
