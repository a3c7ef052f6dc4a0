/*
 * Callbacks for a received profile and for a single notification string. HelloTask calls
 * onProfile.
 */
package com.pellavik.voip.reliance.session;

import com.pellavik.voip.reliance.response.BroadcastResponse;

public interface ProfileListener {

	public void onProfile(BroadcastResponse response);

	public void onNotification(String notification);
}
