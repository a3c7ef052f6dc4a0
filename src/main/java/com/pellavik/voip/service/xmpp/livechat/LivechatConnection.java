package com.pellavik.voip.service.xmpp.livechat;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppController;
import com.pellavik.voip.service.xmpp.XmppException;
import com.pellavik.voip.service.xmpp.asmack.AsmackConnection;
import com.pellavik.voip.service.xmpp.asmack.ChatMessageListener;
import com.pellavik.voip.service.xmpp.core.XmppManager;
import com.jalvatra.util.Logger;

import java.util.ArrayList;

import org.a.a.aj;
import org.a.a.ak;
import org.a.a.d.f;
import org.a.a.d.j;

public class LivechatConnection extends AsmackConnection {

	Account settings;

	public LivechatConnection(Account settings) {
		this.settings = settings;

	}

	@Override
	protected void sendCredentials() throws ak {
		Logger.info("LivechatXmppConnection");

		getConnection().r();
		onConnectionCreated(getConnection());
	}

	@Override
	protected void onConnectionCreated(aj config) {
		XmppManager.getInstance().setSettings(config);
	}

	@Override
	protected void registerListeners() {

		this.getConnection().a(presenceListener, presenceListener.createFilter());
		getConnection().a(messageListener2, messageListener2.createFilter());
		getConnection().a(inviteListener, inviteListener.createFilter());
	}

	@Override
	protected void removeListeners() {
		Logger.debug("Remove PacketListener");
		getConnection().a(messageListener2);
		this.getConnection().a(presenceListener);

		this.getConnection().a(inviteListener);

	}

	@Override
	public void setPresence(int presence, String mode) throws XmppException {
		synchronized (lock2) {
			ensureConnected();
			XmppController service = XmppController.getInstance();
			f msg = new f("webchat@workgroup.example", j.chat);
			msg.c("hii");
			ArrayList packetExtensions = new ArrayList<>();
			packetExtensions.add(new org.a.b.a.a_2(org.a.b.a_2.active));
			packetExtensions.add(new org.a.b.a.u(VippieApplication.getSettings().getNickname()));
			msg.a(packetExtensions);
			service.getConnection().a(msg);

		}
	}

	final private Object lock2 = new Object();

	private final LivechatInviteListener inviteListener = new LivechatInviteListener(this);

	private final ChatMessageListener presenceListener = new ChatMessageListener(this);

	private final LivechatMessageListener messageListener2 = new LivechatMessageListener(this);
}
