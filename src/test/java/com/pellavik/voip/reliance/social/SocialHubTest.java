package com.pellavik.voip.reliance.social;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.xmpp.Workgroup;
import com.pellavik.voip.backend.xmpp.XmppServer;
import com.pellavik.voip.reliance.sliding.help.HelpOption;
import com.pellavik.voip.reliance.sliding.settings.SettingsOption;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.Roster;
import com.pellavik.voip.service.xmpp.core.AccountHandler;
import com.pellavik.voip.service.xmpp.core.ConnectionState;
import com.pellavik.voip.service.xmpp.core.XmppManager;
import com.pellavik.voip.widget.AvatarCircleImage;
import com.jalvatra.messages.StoredMessage;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static com.pellavik.voip.Start.idle;
import static com.pellavik.voip.reliance.social.SocialHubStart.click;
import static com.pellavik.voip.reliance.social.SocialHubStart.contact;
import static com.pellavik.voip.reliance.social.SocialHubStart.findList;
import static com.pellavik.voip.reliance.social.SocialHubStart.mainScreen;
import static com.pellavik.voip.reliance.social.SocialHubStart.screen;
import static com.pellavik.voip.reliance.social.SocialHubStart.start;
import static com.pellavik.voip.reliance.social.SocialHubStart.startXmppService;
import static com.pellavik.voip.reliance.social.SocialHubStart.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The social hub over XMPP: the product account, messages, subscriptions and live chat, against the
 * XMPP server on 127.0.0.1, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubTest {
	/**
	 * Country code plus the activated number: "91" + "9876543210".
	 */
	private static final String USER = "919876543210";

	private XmppServer xmpp;

	@Before
	public void newInstall() throws Exception {
		SocialHubStart.newInstall();
	}

	@After
	public void finish() {
		SocialHubStart.finish();
	}

	/** The XMPP server of "example" with the app's user and a contact Bob in its roster; the app points at it. */
	private void startXmppServer() throws Exception {
		xmpp = start(new XmppServer("example"), "example");
		// The app logs in with this password. The refused-login test registers another one
		// instead.
		xmpp.addUser(USER, "4321");
		xmpp.addUser("bob", "bobpw");
		xmpp.addRosterItem(USER, "bob", "Bob");
	}

	private XMPPConnection farEnd(String user, String password) throws Exception {
		return SocialHubStart.farEnd(xmpp, user, password);
	}

	/** Bob is online with a vCard photo, announced by its hash in his presence. */
	private static byte[] announcePhoto(XMPPConnection bob, byte[] photo) throws Exception {
		VCard card = new VCard();
		card.setAvatar(photo);
		card.save(bob);
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus("at work");
		// The photo's hash in the vcard-temp:x:update extension is what announces a new avatar.
		DefaultPacketExtension update = new DefaultPacketExtension("x", "vcard-temp:x:update");
		update.setValue("photo", card.getAvatarHash());
		presence.addExtension(update);
		bob.sendPacket(presence);
		return photo;
	}

	/** The app started and activated, the product account logged in, with Bob in its hub contacts. */
	private Activity loggedIn() throws Exception {
		Start.startBackend();
		startXmppService();
		Start.activate("91", "9876543210", "India");
		startXmppServer();
		Activity main = mainScreen();
		for (int i = 0; i < 1000 && contact("bob@example") == null; i++) {
			idle();
		}
		return main;
	}

	/** The message's notification, opened: the social single chat it leads to. */
	private static SocialSingleThreadActivity openNotification() throws Exception {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		for (int i = 0; i < 1000 && notification == null; i++) {
			idle();
			// Waits for notification id 3. If it never comes, notification stays null and the next
			// line throws NullPointerException.
			notification = Shadows.shadowOf(manager).getNotification(3);
		}
		Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		// Opens the chat from the notification's saved intent, as a tap on it would.
		return (SocialSingleThreadActivity) screen(Robolectric.buildActivity(SocialSingleThreadActivity.class, intent).setup()).get();
	}

	private static int unread(String jid) {
		Cursor cursor = HubContactDao.getContactsByAccountType(DatabaseHelper.getDatabase(), AccountType.PREDEFINED);
		try {
			while (cursor.moveToNext()) {
				ChatItem item = HubContactDao.readContact(cursor);
				if (item.getJid().equals(jid)) {
					return item.getUnread();
				}
			}
			// -1 means the address is not among the PREDEFINED contacts, which is distinct from 0
			// unread.
			return -1;
		} finally {
			cursor.close();
		}
	}

	private static void send(Activity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.single_chat_input)).setText(text);
		chat.findViewById(R.id.single_chat_send_btn).performClick();
	}

	@Test
	public void productAccountLogsInAfterSipRegistrationAndFillsTheHubContacts() throws Exception {
		Start.startBackend();
		startXmppService();
		Start.activate("91", "9876543210", "India");
		startXmppServer();
		byte[] photo = announcePhoto(farEnd("bob", "bobpw"), Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));

		mainScreen();
		// The roster entry, the avatar and the presence text arrive separately, so the loop waits
		// for all three.
		for (int i = 0; i < 1000 && (contact("bob@example") == null || contact("bob@example").getAvatar() == null || !"at work".equals(contact("bob@example").getPresenceText())); i++) {
			idle();
		}

		ChatItem bob = contact("bob@example");
		assertNotNull(bob);
		assertEquals("Bob", bob.getName());
		// 2 is the code stored after an available presence, and 3 the code after a disconnect (see
		// the subscription test).
		assertEquals(2, bob.getPresence());
		assertEquals("at work", bob.getPresenceText());
		assertArrayEquals(photo, bob.getAvatar());

		// Smack may report its first roster once more as added entries, after the app has read it
		Roster roster = appRoster();
		roster.addEntries(Arrays.asList(new Object[] { roster.getEntry("bob@example") }));
		// Re-adding Bob leaves one entry and keeps his presence text.
		assertEquals(1, roster.size());
		assertEquals("at work", contact("bob@example").getPresenceText());
	}

	/** The roster the app's product account holds. */
	private static Roster appRoster() throws Exception {
		// Reaches the private findHandlerById and the roster field by reflection, so renaming
		// either one breaks this at run time. The product account is the first PREDEFINED account.
		Account account = (Account) VippieApplication.getXmppManager().getAccounts(AccountType.PREDEFINED.ordinal()).get(0);
		Method find = XmppManager.class.getDeclaredMethod("findHandlerById", long.class);
		find.setAccessible(true);
		Field roster = AccountHandler.class.getDeclaredField("roster");
		roster.setAccessible(true);
		return (Roster) roster.get(find.invoke(VippieApplication.getXmppManager(), account.getId()));
	}

	@Test
	public void receivedMessageIsStoredUnreadNotifiedAndShownInTheSocialChat() throws Exception {
		loggedIn();
		XMPPConnection bob = farEnd("bob", "bobpw");
		Message message = new Message(USER + "@example", Message.Type.chat);
		message.setBody("Hello from Bob");
		bob.sendPacket(message);

		for (int i = 0; i < 1000 && unread("bob@example") != 1; i++) {
			idle();
		}
		assertEquals(1, unread("bob@example"));
		SocialSingleThreadActivity chat = openNotification();

		assertNotNull(waitForText(chat.getWindow().getDecorView(), "Hello from Bob"));
		assertEquals("Bob", ((TextView) chat.findViewById(R.id.single_chat_thread_name)).getText().toString());
	}

	@Test
	public void textFromTheSocialChatGoesOutAndIsMarkedSent() throws Exception {
		loggedIn();
		XMPPConnection bob = farEnd("bob", "bobpw");
		PacketCollector inbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Message message = new Message(USER + "@example", Message.Type.chat);
		message.setBody("Are you there?");
		bob.sendPacket(message);
		SocialSingleThreadActivity chat = openNotification();

		send(chat, "Yes, here");

		// nextResult gives null after 15 s, and the next line then throws NullPointerException.
		Message received = (Message) inbox.nextResult(15000);
		assertEquals("Yes, here", received.getBody());
		// The sender carries a resource, so only the bare address is compared.
		assertEquals(USER + "@example", StringUtils.parseBareAddress(received.getFrom()));
		assertNotNull(waitForText(chat.getWindow().getDecorView(), "Yes, here"));
		StoredMessage stored = null;
		// Polls until bit 4 of the last stored message's flags is set. An empty message list makes
		// get(size - 1) throw.
		for (int i = 0; i < 1000 && (stored == null || (stored.getFlags() & 4) == 0); i++) {
			idle();
			List messages = VippieApplication.getMessageStore().getMessages(1, "bob@example");
			stored = (StoredMessage) messages.get(messages.size() - 1);
		}
		assertEquals("Yes, here", stored.getBody());
		assertEquals(4, stored.getFlags() & 4);
	}

	@Test
	public void subscriptionRequestIsAnsweredAndPresenceMovesTheContactsColour() throws Exception {
		loggedIn();
		xmpp.addUser("carol", "carolpw");
		XMPPConnection carol = farEnd("carol", "carolpw");
		PacketCollector requests = carol.createPacketCollector(new PacketTypeFilter(Presence.class));
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(USER + "@example");
		carol.sendPacket(subscribe);

		Presence answer = (Presence) requests.nextResult(15000);
		// Skips other presences until the subscribe. The result is null if none comes within 15 s.
		for (; answer != null && answer.getType() != Presence.Type.subscribe; answer = (Presence) requests.nextResult(15000)) {
		}
		assertNotNull(answer);
		assertEquals(USER + "@example", StringUtils.parseBareAddress(answer.getFrom()));

		XMPPConnection bob = farEnd("bob", "bobpw");
		bob.sendPacket(new Presence(Presence.Type.available));
		for (int i = 0; i < 1000 && contact("bob@example").getPresence() != 2; i++) {
			idle();
		}
		Message message = new Message(USER + "@example", Message.Type.chat);
		message.setBody("Going offline");
		bob.sendPacket(message);
		SocialSingleThreadActivity chat = openNotification();
		AvatarCircleImage avatar = (AvatarCircleImage) chat.findViewById(R.id.single_chat_bar_avatar);
		int online = ((ShapeDrawable) avatar.getBackground()).getPaint().getColor();
		bob.disconnect();
		// Waits until the code leaves 2. The extra idle lets the avatar take the new colour.
		for (int i = 0; i < 1000 && contact("bob@example").getPresence() == 2; i++) {
			idle();
		}
		idle();

		assertEquals(3, contact("bob@example").getPresence());
		// Opaque red in ARGB; the colour while online must differ from it.
		assertEquals(0xffff0000, ((ShapeDrawable) avatar.getBackground()).getPaint().getColor());
		assertTrue(online != 0xffff0000);
	}

	@Test
	public void liveChatFromHelpTalksToTheWorkgroupAgentInTheInvitedRoom() throws Exception {
		Activity main = loggedIn();
		xmpp.addUser("agent", "agentpw");

		main.findViewById(R.id.menu_settings_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Rows are clicked by enum ordinal, so the settings and help lists must keep
		// SettingsOption's and HelpOption's order.
		click(findList(main.findViewById(R.id.base_frame)), SettingsOption.HELP.ordinal());
		click(findList(main.findViewById(R.id.base_frame)), HelpOption.LIVE_CHAT.ordinal());
		ActivityController screen = screen(Start.next(main));
		Activity chat = (Activity) screen.get();
		// the invitation comes while the chat screen is in the background
		screen.pause().stop();

		Workgroup.Request request = xmpp.getWorkgroup().takeRequest(10);
		assertNotNull(request);
		assertEquals("hii", request.body);
		// The request must carry an active chat state and the app's nickname.
		assertTrue(request.xml, request.xml.contains("<active xmlns=\"http://jabber.org/protocol/chatstates\""));
		String nickname = VippieApplication.getSettings().getNickname();
		assertTrue(request.xml, request.xml.contains(">" + nickname + "</nick>"));
		XMPPConnection agent = farEnd("agent", "agentpw");
		MultiUserChat room = new MultiUserChat(agent, request.room);
		room.join("Agent");
		// Waits until the app's nickname is in the room; the ten idles that follow run what the
		// join posted.
		for (int i = 0; i < 1000 && room.getOccupantPresence(request.room + "/" + nickname) == null; i++) {
			idle();
		}
		for (int i = 0; i < 10; i++) {
			idle();
		}
		// Brings the chat screen back so it shows the joined room.
		screen.restart().resume();
		assertNotNull(waitForText(chat.getWindow().getDecorView(), "Live Chat"));
		room.sendMessage("How can I help?");
		assertNotNull(waitForText(chat.getWindow().getDecorView(), "How can I help?"));

		send(chat, "My balance is wrong");

		Message received = room.nextMessage(15000);
		// Skips room messages from anyone other than the app's nickname.
		for (; received != null && !nickname.equals(StringUtils.parseResource(received.getFrom())); received = room.nextMessage(15000)) {
		}
		assertNotNull(received);
		assertEquals("My balance is wrong", received.getBody());
	}


	@Test
	public void aNewPhotoHashBringsTheNewAvatarByVCard() throws Exception {
		loggedIn();
		XMPPConnection bob = farEnd("bob", "bobpw");
		byte[] first = announcePhoto(bob, Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
		for (int i = 0; i < 1000 && contact("bob@example").getAvatar() == null; i++) {
			idle();
		}
		assertArrayEquals(first, contact("bob@example").getAvatar());

		// Any bytes do here: a new hash alone has to bring the new avatar.
		byte[] second = announcePhoto(bob, "another photo".getBytes());
		for (int i = 0; i < 1000 && !Arrays.equals(second, contact("bob@example").getAvatar()); i++) {
			idle();
		}

		assertArrayEquals(second, contact("bob@example").getAvatar());
	}

	@Test
	public void aRefusedLoginLeavesTheProductAccountInErrorWithoutContacts() throws Exception {
		Start.startBackend();
		startXmppService();
		Start.activate("91", "9876543210", "India");
		xmpp = start(new XmppServer("example"), "example");
		// A password other than the app's, so the login is refused.
		xmpp.addUser(USER, "another password");
		xmpp.addUser("bob", "bobpw");
		xmpp.addRosterItem(USER, "bob", "Bob");
		mainScreen();
		Account account = (Account) VippieApplication.getXmppManager().getAccounts(AccountType.PREDEFINED.ordinal()).get(0);
		for (int i = 0; i < 1000 && VippieApplication.getXmppManager().getState(account.getId()) != ConnectionState.CONNECTION_ERROR; i++) {
			idle();
		}

		assertEquals(ConnectionState.CONNECTION_ERROR, VippieApplication.getXmppManager().getState(account.getId()));
		// With the login refused, no roster arrives and Bob is never stored.
		assertNull(contact("bob@example"));
	}
}
