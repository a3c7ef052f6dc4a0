/*
 * Turns an incoming normal-type message into a live-chat room. Each packet is serialized back to
 * XML and pull-parsed. At the closing tag of any x element with a jid attribute, the account's
 * stored contacts are replaced by a single "Live Chat" item for that jid. That item is then added
 * to XmppController and the chat list is refreshed. Parse and encoding errors are logged and
 * dropped.
 */
package com.pellavik.voip.service.xmpp.livechat;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.xmpp.XmppController;
import com.jalvatra.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LivechatInviteListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			ByteArrayInputStream stream = new ByteArrayInputStream(toUtf8Bytes(packet
					.toXML()));
			int eventType = parser.getEventType();
			parser.setInput(stream, null);
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {

					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						break;
					case XmlPullParser.END_TAG:

						// an <x jid="..."/> element carries the room to join
						if (name.equals("x")) {
							String jid = parser.getAttributeValue(null, "jid");
							if (jid != null) {
								ChatItem chatItem = new ChatItem();
								chatItem.setJid(jid);
								chatItem.setName("Live Chat");
								chatItem.setAccountType(connection.account.getAccountType());
								chatItem.setAccountId(connection.account.getId());
								// Removing the account's contacts first leaves only this room
								// stored. A second matching x element in the same packet repeats
								// the removal, so the last jid is the one kept.
								HubContactDao.removeContacts(DatabaseHelper.getDatabase(), chatItem.getAccountId());
								HubContactDao.insertContact(DatabaseHelper.getDatabase(), chatItem);
								XmppController.getInstance().addChat(chatItem);
								XmppController.getInstance().refreshChats();
								// This break leaves only the switch; parsing goes on to the end of
								// the document.
								break;
							}
						}
						break;

				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			Logger.info(e);
		} catch (UnsupportedEncodingException e) {
			Logger.info(e);
		} catch (IOException e) {
			Logger.info(e);
		}
	}

	protected LivechatInviteListener(LivechatConnection connection) {
		this.connection = connection;
	}

	final LivechatConnection connection;

	public org.jivesoftware.smack.filter.PacketFilter createFilter() {
		// Only normal messages reach this listener. LivechatMessageListener's filter also accepts
		// normal messages, so such a packet goes to both listeners.
		return new org.jivesoftware.smack.filter.MessageTypeFilter(Message.Type.normal);
	}

	private byte[] toUtf8Bytes(String text)
			throws UnsupportedEncodingException {
		return text.getBytes("UTF-8");
	}

}
