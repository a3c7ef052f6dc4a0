/*
 * One-method callback that AuthenticationTask invokes from handleResult whenever a result arrives.
 */
package com.pellavik.voip.reliance.session;

public interface ReadyListener {

	public void onReady();
}
