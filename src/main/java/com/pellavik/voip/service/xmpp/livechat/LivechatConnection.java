/*
 * Runs an anonymous XMPP live-chat session on top of AsmackConnection. After login it hands the
 * raw connection to the XmppManager singleton. Three packet listeners (chat, live-chat message and
 * invite) are attached and detached as a set, each with its own filter. setPresence sends a chat
 * message to a fixed workgroup address, carrying an active chat state and the user's nickname,
 * under a private lock.
 */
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

	Account account;

	public LivechatConnection(Account account) {
		this.account = account;

	}

	@Override
	protected void sendCredentials() throws XMPPException {
		Logger.info("LivechatXmppConnection");

		getConnection().loginAnonymously();
		// Called here by hand so XmppManager receives the connection right after the anonymous
		// login.
		onConnectionCreated(getConnection());
	}

	@Override
	protected void onConnectionCreated(XMPPConnection connection) {
		XmppManager.getInstance().setConnection(connection);
	}

	@Override
	protected void registerListeners() {

		this.getConnection().addPacketListener(chatListener, chatListener.createFilter());
		getConnection().addPacketListener(messageListener, messageListener.createFilter());
		getConnection().addPacketListener(inviteListener, inviteListener.createFilter());
	}

	@Override
	protected void removeListeners() {
		Logger.debug("Remove PacketListener");
		getConnection().removePacketListener(messageListener);
		this.getConnection().removePacketListener(chatListener);

		this.getConnection().removePacketListener(inviteListener);

	}

	@Override
	public void setPresence(int presence, String mode) throws XmppException {
		synchronized (lock) {
			ensureConnected();
			XmppController controller = XmppController.getInstance();
			Message msg = new Message("webchat@workgroup.example", Message.Type.chat);
			msg.setBody("hii");
			ArrayList packetExtensions = new ArrayList<>();
			packetExtensions.add(new org.jivesoftware.smackx.packet.ChatStateExtension(org.jivesoftware.smackx.ChatState.active));
			packetExtensions.add(new org.jivesoftware.smackx.packet.Nick(VippieApplication.getSettings().getNickname()));
			for (Object extension : packetExtensions) {
				msg.addExtension((PacketExtension) extension);
			}
			// Sent through XmppController's connection rather than this object's own
			// getConnection().
			controller.getConnection().sendPacket(msg);

		}
	}

	/**
	 * Guards setPresence so only one presence message is built and sent at a time.
	 */
	final private Object lock = new Object();

	/**
	 * Field initializers run before the constructor body, so the listeners receive this while
	 * account is still null. LivechatInviteListener reads account only when a packet arrives.
	 */
	private final LivechatInviteListener inviteListener = new LivechatInviteListener(this);

	private final ChatMessageListener chatListener = new ChatMessageListener(this);

	private final LivechatMessageListener messageListener = new LivechatMessageListener(this);
}
