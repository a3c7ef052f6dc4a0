/*
 * Handles two SIP service message broadcasts: an incoming message is rebuilt as a TextMessage and
 * passed to MessageDispatcher with the current SIP manager, and a send status report updates the
 * stored message's flags.
 */
package com.pellavik.voip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.ISipManager;
import com.jalvatra.sip.MessageDispatcher;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.TextMessage;
import com.jalvatra.util.Logger;

public class SipMessagesManager$MessagesReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if ("com.pellavik.voip.MESSAGE_RECEIVED".equals(action)) {

			String from = intent.getStringExtra("EXTRA_MESSAGE_FROM");
			String contentType = intent.getStringExtra("EXTRA_CONTENT_TYPE");
			String body = intent.getStringExtra("EXTRA_MESSAGE_BODY");
			String messageId = intent.getStringExtra("EXTRA_MESSAGE_ID");

			Logger.info("Message Received: form="+from+" content-type: "+contentType+" body: "+body+" messageId="+messageId);

			ISipManager manager = VippieApplication.getSipManager();
			// With no SIP manager the incoming message is dropped.
			if (manager == null) return;

			TextMessage msg = new TextMessage(contentType, SipUri.parse(from), messageId, body);

			MessageDispatcher.dispatch(manager, msg);
		}

		if ("com.pellavik.voip.MESSAGE_SEND_STATUS".equals(action)) {
			String to = intent.getStringExtra("EXTRA_MESSAGE_TO");
			long messageId = intent.getLongExtra("EXTRA_MESSAGE_ID", -1);
			int status = intent.getIntExtra("EXTRA_STATUS", -1);

			MessageStore store = VippieApplication.getMessageStore();
			// Any 2xx status, such as 200 or 202, passes 4 to updateFlags; anything else,
			// including 404 or the -1 used when the extra is missing, passes 32.
			if (status >=200 && status <300){
				store.updateFlags(messageId, 4);
			} else {
				store.updateFlags(messageId, 32);
			}
		}
	}
}
