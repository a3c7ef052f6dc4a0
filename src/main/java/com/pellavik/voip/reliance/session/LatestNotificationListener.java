/*
 * When readiness is signalled, it passes the manager's status text to SessionManager's static
 * settings listener.
 */
package com.pellavik.voip.reliance.session;

class LatestNotificationListener implements ReadyListener {

	final SessionManager manager;

	LatestNotificationListener(final SessionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReady() {
		SessionManager.settingsListener.onNotification(this.manager.getStatusText());
	}
}
