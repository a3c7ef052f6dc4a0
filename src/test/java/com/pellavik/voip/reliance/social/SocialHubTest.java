package com.pellavik.voip.reliance.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.xmpp.XmppServer;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.xmpp.core.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The social hub over XMPP (issue 9): the product account, messages, subscriptions and live chat, against the
 * XMPP server on 127.0.0.1, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubTest {
	private static final String USER = "919876543210";

	private XmppServer xmpp;
	private ServiceController xmppService;
	private final List farEnds = new ArrayList();

	@After
	public void tearDown() {
		if (xmppService != null) {
			xmppService.destroy();
		}
		for (Object connection : farEnds) {
			((XMPPConnection) connection).disconnect();
		}
		if (xmpp != null) {
			xmpp.stop();
		}
	}

	/** Runs the XMPP service the app started at its start, as Android does. */
	private void startXmppService() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent : Shadows.shadowOf(app).getAllStartedServices()) {
			if (intent.getComponent().getClassName().equals(XmppService.class.getName())) {
				xmppService = Robolectric.buildService(XmppService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	/** The XMPP server of "example" with the app's user and a contact Bob in its roster; the app points at it. */
	private void startXmppServer() throws Exception {
		xmpp = new XmppServer("example");
		xmpp.start();
		xmpp.addUser(USER, "4321");
		xmpp.addUser("bob", "bobpw");
		xmpp.addRosterItem(USER, "bob", "Bob");
		VippieApplication.getSettings().setStringSetting("settings_key_xmpp_host_example", "127.0.0.1");
		VippieApplication.getSettings().setIntSetting("settings_key_xmpp_port_example", xmpp.getPort());
		VippieApplication.getSettings().save();
	}

	/** A far-end client logged in to the server. */
	private XMPPConnection farEnd(String user, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", xmpp.getPort(), xmpp.getDomain());
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(user, password, "far");
		farEnds.add(connection);
		return connection;
	}

	private static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		Thread.sleep(20);
	}

	private static ChatItem contact(String jid) {
		return HubContactDao.getContactByJid(DatabaseHelper.getDatabase(), jid);
	}

	/** Bob is online with a vCard photo, announced by its hash in his presence. */
	private static byte[] announcePhoto(XMPPConnection bob) throws Exception {
		byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		VCard card = new VCard();
		card.setAvatar(photo);
		card.save(bob);
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus("at work");
		DefaultPacketExtension update = new DefaultPacketExtension("x", "vcard-temp:x:update");
		update.setValue("photo", card.getAvatarHash());
		presence.addExtension(update);
		bob.sendPacket(presence);
		return photo;
	}

	@Test
	public void productAccountLogsInAfterSipRegistrationAndFillsTheHubContacts() throws Exception {
		Start.startBackend();
		startXmppService();
		Start.activate("91", "9876543210", "India");
		startXmppServer();
		byte[] photo = announcePhoto(farEnd("bob", "bobpw"));

		Activity main = (Activity) Start.next((Activity) Start.launch().get()).get();
		Start.runServices();
		for (int i = 0; i < 300 && (contact("bob@example") == null || contact("bob@example").getAvatar() == null); i++) {
			idle();
		}

		ChatItem bob = contact("bob@example");
		assertNotNull(bob);
		assertEquals("Bob", bob.getName());
		assertEquals(2, bob.getPresence());
		assertEquals("at work", bob.getPresenceText());
		assertArrayEquals(photo, bob.getAvatar());
	}
}
