// Part of the stand-in for the Facebook SDK 3.x (the SDK can't be had): completes a request on the main thread.
package com.facebook;

class RequestRunnable implements Runnable {
	private final Request request;

	RequestRunnable(Request request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.complete();
	}
}
