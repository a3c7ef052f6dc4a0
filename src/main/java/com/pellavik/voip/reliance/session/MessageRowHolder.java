/*
 * Caches the body and date text views of one notification row for MessagesAdapter.
 */
package com.pellavik.voip.reliance.session;

import android.widget.TextView;

class MessageRowHolder {

	final MessagesAdapter owner;
	public TextView bodyView;
	public TextView dateView;

	MessageRowHolder(final MessagesAdapter owner) {
		this.owner = owner;
	}

}
