/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * A call the CallService saw go unanswered, held until the user's app fetches it.
 */
package com.pellavik.voip.backend;

import java.util.Date;

class MissedCallEntry {
	final String from;
	final Date time;

	MissedCallEntry(String from, Date time) {
		this.from = from;
		this.time = time;
	}
}
