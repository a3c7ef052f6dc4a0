package com.pellavik.voip.reliance.session;

class CallbackNumberListener implements ReadyListener {

	final SessionManager manager;

	CallbackNumberListener(final SessionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReady() {
		SessionManager.settingsListener.onNumber(this.manager.getStatusText());
	}
}
