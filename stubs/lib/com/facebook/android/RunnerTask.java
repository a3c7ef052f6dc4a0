// Part of the stand-in for the old Facebook SDK (the SDK can't be had): runs one request off the caller's thread.
package com.facebook.android;

import android.os.Bundle;

class RunnerTask implements Runnable {
	private final AsyncFacebookRunner runner;
	private final String graphPath;
	private final Bundle parameters;
	private final String httpMethod;
	private final AsyncFacebookRunner.RequestListener listener;
	private final Object state;

	RunnerTask(AsyncFacebookRunner runner, String graphPath, Bundle parameters, String httpMethod, AsyncFacebookRunner.RequestListener listener, Object state) {
		this.runner = runner;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.listener = listener;
		this.state = state;
	}

	@Override
	public void run() {
		runner.run(graphPath, parameters, httpMethod, listener, state);
	}
}
