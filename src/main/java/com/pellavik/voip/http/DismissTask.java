/*
 * Timer task that closes the owner's progress dialog if the dialog field is still set when the
 * task runs.
 */
package com.pellavik.voip.http;

import java.util.TimerTask;

class DismissTask extends TimerTask {
	final HttpRequestTask owner;

	DismissTask(HttpRequestTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        if(owner.progressDialog != null)
		    owner.progressDialog.dismiss();
	}
}
