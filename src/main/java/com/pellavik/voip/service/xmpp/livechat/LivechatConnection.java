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

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class LivechatConnection extends AsmackConnection {

	Account settings;

	public LivechatConnection(Account settings) {
		this.settings = settings;

	}

	@Override
	protected void sendCredentials() throws XMPPException {
		Logger.info("LivechatXmppConnection");

		getConnection().loginAnonymously();
		onConnectionCreated(getConnection());
	}

	@Override
	protected void onConnectionCreated(XMPPConnection config) {
		XmppManager.getInstance().setConnection(config);
	}

	@Override
	protected void registerListeners() {

		this.getConnection().addPacketListener(presenceListener, presenceListener.createFilter());
		getConnection().addPacketListener(messageListener2, messageListener2.createFilter());
		getConnection().addPacketListener(inviteListener, inviteListener.createFilter());
	}

	@Override
	protected void removeListeners() {
		Logger.debug("Remove PacketListener");
		getConnection().removePacketListener(messageListener2);
		this.getConnection().removePacketListener(presenceListener);

		this.getConnection().removePacketListener(inviteListener);

	}

	@Override
	public void setPresence(int presence, String mode) throws XmppException {
		synchronized (lock2) {
			ensureConnected();
			XmppController service = XmppController.getInstance();
			Message msg = new Message("webchat@workgroup.example", Message.Type.chat);
			msg.setBody("hii");
			ArrayList packetExtensions = new ArrayList<>();
			packetExtensions.add(new org.jivesoftware.smackx.packet.ChatStateExtension(org.jivesoftware.smackx.ChatState.active));
			packetExtensions.add(new org.jivesoftware.smackx.packet.Nick(VippieApplication.getSettings().getNickname()));
			for (Object extension : packetExtensions) {
				msg.addExtension((PacketExtension) extension);
			}
			service.getConnection().sendPacket(msg);

		}
	}

	final private Object lock2 = new Object();

	private final LivechatInviteListener inviteListener = new LivechatInviteListener(this);

	private final ChatMessageListener presenceListener = new ChatMessageListener(this);

	private final LivechatMessageListener messageListener2 = new LivechatMessageListener(this);
}
