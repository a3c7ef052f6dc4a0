package com.pellavik.voip.reliance.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.xmpp.XmppServer;
import com.pellavik.voip.reliance.sliding.settings.SettingsOption;
import com.pellavik.voip.reliance.social.facebook.FacebookTabController;
import com.pellavik.voip.reliance.social.facebook.UpdateStatusActivity;
import com.pellavik.voip.reliance.tellfriends.TellFriendsActivity;
import com.pellavik.voip.reliance.tellfriends.TellFriendsOption;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.service.xmpp.core.ConnectionState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.pellavik.voip.Start.idle;
import static com.pellavik.voip.reliance.social.SocialHubStart.click;
import static com.pellavik.voip.reliance.social.SocialHubStart.farEnd;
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
 * The social hub's tabs: Facebook's login, messages and feed tabs, its status as presence, and the
 * second tab's Google chat, against the XMPP servers on 127.0.0.1, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTabsTest {
	/**
	 * The test user's id with a leading '-', used as the local part on the Facebook server: the
	 * roster owner and the address friends write to.
	 */
	private static final String ME = "-" + Session.TEST_USER_ID;

	/**
	 * Set by socialHub, so far ends and tokens can be added to it later.
	 */
	private XmppServer facebook;
	private HttpServer pictures;
	/**
	 * The served bytes, kept to compare with the avatar the account stores.
	 */
	private byte[] picture;

	@Before
	public void newInstall() throws Exception {
		SocialHubStart.newInstall();
		// Drops any Facebook session a previous test left signed in.
		Session.setActiveSession(null);
		Field tab = FacebookTabController.class.getDeclaredField("currentTab");
		tab.setAccessible(true);
		// Both tab indexes are static and survive between tests in the sandbox, so each test
		// starts on the first tab.
		tab.setInt(null, 0);
		tab = SocialFragmentRegistry.class.getDeclaredField("selectedIndex");
		tab.setAccessible(true);
		tab.setInt(null, 0);
	}

	@After
	public void finish() {
		SocialHubStart.finish();
		if (pictures != null) {
			// Null when the test failed before socialHub created the server; 0 stops it without
			// delay.
			pictures.stop(0);
		}
	}

	/** Serves the Facebook user's picture, as Facebook's picture address does. */
	static class PictureHandler implements HttpHandler {
		final byte[] picture;

		PictureHandler(byte[] picture) {
			this.picture = picture;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			// Sends a fixed content length, so the body written next must be exactly that many
			// bytes.
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		}
	}

	/**
	 * The main screen of an activated account showing the social hub; Facebook's chat server knows the Facebook
	 * test user's token and has a friend in the user's roster.
	 */
	private Activity socialHub() throws Exception {
		Start.startBackend();
		startXmppService();
		Start.activate("91", "9876543210", "India");
		// The app's own XMPP server, under host key "example", with the activated number as a
		// user.
		start(new XmppServer("example"), "example").addUser("919876543210", "4321");
		facebook = new XmppServer("chat.facebook.com");
		facebook.setTokenMechanism("X-FACEBOOK-PLATFORM");
		// The same application id is the user name the friend's far end logs in with below.
		facebook.setApplicationId(applicationId());
		start(facebook, "chat.facebook.com");
		facebook.addToken(ME, Session.TEST_ACCESS_TOKEN);
		facebook.addToken("friend", "friend-token");
		// Gives the test user one roster entry, shown by that display name.
		facebook.addRosterItem(ME, "friend", "Friend One");
		picture = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		// Port 0 lets the system pick a free port, read back for the URL.
		pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pictures.createContext("/picture", new PictureHandler(picture));
		pictures.start();
		// Points the session's picture fetch at this local server.
		Session.testUserPictureUrl = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/picture";

		Activity main = mainScreen();
		main.findViewById(R.id.menu_social_hub_btn).performClick();
		idle();
		return main;
	}

	private static String applicationId() {
		return RuntimeEnvironment.getApplication().getString(R.string.facebook_application_id);
	}

	private static Account facebookAccount() {
		// Accounts are looked up by the type's ordinal; only the first Facebook account is used,
		// and null is returned when there is none.
		List accounts = VippieApplication.getXmppManager().getAccounts(AccountType.FACEBOOK.ordinal());
		return accounts.isEmpty() ? null : (Account) accounts.get(0);
	}

	private static boolean connected(Account account) {
		return account != null && VippieApplication.getXmppManager().getState(account.getId()) == ConnectionState.CONNECTED;
	}

	/** The social hub after signing in to Facebook: the account saved, connected, with its picture. */
	private Activity signedIn() throws Exception {
		Activity main = socialHub();
		main.findViewById(R.id.facebook_login_button).performClick();
		// Up to 1000 idle passes until the account is connected and its avatar has been fetched;
		// no failure here if neither happens.
		for (int i = 0; i < 1000 && !(connected(facebookAccount()) && facebookAccount().getAvatar() != null); i++) {
			idle();
		}
		return main;
	}

	/** Clicks the first icon the content put in the top bar. */
	private static void clickTopIcon(Activity main) {
		((ViewGroup) main.findViewById(R.id.top_action_bar_icons)).getChildAt(0).performClick();
	}

	/** The page the feed tab shows, once it has the text (or the last one shown). */
	private static String feedPage(Activity main, String text) throws Exception {
		String page = null;
		// Keeps the last page loaded even when the text never appears, so assertions can print it;
		// the result stays null if the feed never loaded data.
		for (int i = 0; i < 1000 && (page == null || !page.contains(text)); i++) {
			idle();
			WebView feed = (WebView) main.findViewById(R.id.facebook_feeds_web);
			if (feed != null && Shadows.shadowOf(feed).getLastLoadDataWithBaseURL() != null) {
				// Reads the HTML of the web view's last loadDataWithBaseURL call.
				page = Shadows.shadowOf(feed).getLastLoadDataWithBaseURL().data;
			}
		}
		return page;
	}

	@Test
	public void facebookSignInSavesTheAccountWhichConnectsWithItsPictureAndSignOutRemovesIt() throws Exception {
		Activity main = socialHub();
		assertTrue(main.findViewById(R.id.facebook_login_button).isShown());

		main.findViewById(R.id.facebook_login_button).performClick();
		for (int i = 0; i < 1000 && !(connected(facebookAccount()) && facebookAccount().getAvatar() != null); i++) {
			idle();
		}

		Account account = facebookAccount();
		assertEquals(Session.TEST_USER_NAME, account.getDisplayName());
		assertEquals(Session.TEST_ACCESS_TOKEN, account.getAccessToken());
		assertTrue(connected(account));
		// The avatar must be byte for byte the file the picture server sent.
		assertArrayEquals(picture, account.getAvatar());
		assertTrue(main.findViewById(R.id.facebook_feeds_web).isShown());

		main.findViewById(R.id.facebook_logout_button).performClick();
		// Polls until the sign-out has removed the account, then one more pass updates the screen.
		for (int i = 0; i < 1000 && facebookAccount() != null; i++) {
			idle();
		}
		idle();

		assertNull(facebookAccount());
		assertTrue(main.findViewById(R.id.facebook_login_button).isShown());
	}

	@Test
	public void facebookMessagesTabShowsMeAndTheContactsWithPresenceAndUnreadAndOpensChatAndStatus() throws Exception {
		Activity main = signedIn();
		// User name is the application id and password the token registered for the friend.
		XMPPConnection friend = farEnd(facebook, applicationId(), "friend-token");
		// Sent explicitly because farEnd turns off the automatic presence.
		friend.sendPacket(new Presence(Presence.Type.available));
		Message message = new Message(ME + "@chat.facebook.com", Message.Type.chat);
		message.setBody("Hi from Friend");
		friend.sendPacket(message);
		// Waits until the app has stored the friend's message, so the unread count below is set.
		for (int i = 0; i < 1000 && VippieApplication.getMessageStore().getMessages(1, "friend@chat.facebook.com").isEmpty(); i++) {
			idle();
		}

		// From the feed shown after sign-in, the first top icon switches to the messages tab.
		clickTopIcon(main);
		View tab = main.findViewById(R.id.base_frame);
		assertNotNull(waitForText(tab, "Friend One"));
		assertEquals(Session.TEST_USER_NAME, ((TextView) main.findViewById(R.id.social_me_name)).getText().toString());
		// Wider than one pixel means a real decoded picture is shown.
		assertTrue(((BitmapDrawable) ((ImageView) main.findViewById(R.id.social_me_avatar)).getDrawable()).getBitmap().getWidth() > 1);
		int presence = ((ShapeDrawable) main.findViewById(R.id.social_contact_avatar).getBackground()).getPaint().getColor();
		// The contact's presence ring must have a colour, and not red.
		assertTrue(presence != 0 && presence != 0xffff0000);
		// One unread: the single message the friend sent.
		assertEquals("1", ((TextView) main.findViewById(R.id.social_contact_unread)).getText().toString());
		assertTrue(main.findViewById(R.id.social_contact_unread).isShown());

		ListView contacts = (ListView) main.findViewById(R.id.social_list);
		click(contacts, 0);
		Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(SocialSingleThreadActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen receives the tapped contact, keyed by its bare address.
		assertEquals("friend@chat.facebook.com", ((ChatItem) chat.getSerializableExtra("EXTRA_CONTACT")).getJid());

		main.findViewById(R.id.social_status_post).performClick();
		assertEquals(UpdateStatusActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookFeedTabShowsTheRowsAndPostsThePendingShareFromTellFriends() throws Exception {
		Activity main = signedIn();
		assertNotNull(feedPage(main, "<table>"));

		main.findViewById(R.id.menu_settings_btn).performClick();
		idle();
		// Assumes the settings list shows its rows in SettingsOption order.
		click(findList(main.findViewById(R.id.base_frame)), SettingsOption.TELL_FRIENDS.ordinal());
		Intent tellFriends = Shadows.shadowOf(main).getNextStartedActivity();
		// Registered with screen so it is destroyed at the test's end.
		Activity friends = (Activity) screen(Robolectric.buildActivity(TellFriendsActivity.class, tellFriends).setup()).get();
		click(findList(friends.getWindow().getDecorView()), TellFriendsOption.FACEBOOK.ordinal());
		assertTrue(friends.isFinishing());
		// The tell-friends screen returns only a result code; its data is null.
		Shadows.shadowOf(main).receiveResult(tellFriends, Shadows.shadowOf(friends).getResultCode(), null);

		// the result of tell friends goes through the menu's share, whose text is the one posted
		String page = feedPage(main, "VoxaLine - Try free international calls");
		// The page is the failure message, so a miss shows what was posted.
		assertTrue(page, page.contains("VoxaLine - Try free international calls"));
		assertTrue(page, page.contains(Session.TEST_USER_NAME));
	}

	@Test
	public void facebookStatusAsPresenceIsPostedToTheFeed() throws Exception {
		Activity main = signedIn();
		Account account = facebookAccount();
		account.setStatusMessage("Feeling social");
		HubManager hub = new HubManager();
		// A separate HubManager sends the changed status as the account's presence, then is shut
		// down at once.
		hub.notifyChanged(account);
		hub.shutdown();

		clickTopIcon(main);
		idle();
		// Leaves the feed and returns to it before reading the page again.
		clickTopIcon(main);
		String page = feedPage(main, "Feeling social");
		assertTrue(page, page.contains("Feeling social"));
	}

	/** The second tab of the social hub signed in with Alice's Google account, Bob in her contacts. */
	private static XmppServer googleSignedIn(Activity main) throws Exception {
		XmppServer google = new XmppServer("gmail.com");
		google.setTokenMechanism("X-OAUTH2");
		// The server's domain is gmail.com, but the app finds it under the host key
		// talk.google.com.
		start(google, "talk.google.com");
		google.addToken("alice", "alice-token");
		google.addToken("bob", "bob-token");
		google.addRosterItem("alice", "bob", "Bob");

		// Selects the second tab on this activity directly instead of tapping it.
		new SocialFragmentRegistry().selectTab((android.support.v4.app.FragmentActivity) main, 1);
		idle();
		((EditText) main.findViewById(R.id.google_user)).setText("alice@gmail.com");
		((EditText) main.findViewById(R.id.google_token)).setText("alice-token");
		main.findViewById(R.id.google_sign_in).performClick();
		// Fails when the roster entry never shows within 1000 idle passes.
		assertNotNull(waitForText(main.findViewById(R.id.google_contacts), "Bob"));
		return google;
	}

	@Test
	public void secondTabSignsInWithAGoogleAccountAndChats() throws Exception {
		Activity main = socialHub();
		XmppServer google = googleSignedIn(main);
		assertEquals("alice@gmail.com", ((TextView) main.findViewById(R.id.google_account_name)).getText().toString());

		XMPPConnection bob = farEnd(google, "bob@gmail.com", "bob-token");
		// Registered before anything is sent so the chat message cannot be missed.
		PacketCollector inbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		click((ListView) main.findViewById(R.id.google_contacts), 0);
		// Start.next builds the chat screen the row tap started.
		Activity chat = (Activity) screen(Start.next(main)).get();
		((EditText) chat.findViewById(R.id.single_chat_input)).setText("Hello Bob");
		chat.findViewById(R.id.single_chat_send_btn).performClick();

		// Waits up to 15 s for the message; null on timeout.
		Message received = (Message) inbox.nextResult(15000);
		assertEquals("Hello Bob", received.getBody());
		// Compares only the bare address, since the app's resource is not fixed.
		assertEquals("alice@gmail.com", org.jivesoftware.smack.util.StringUtils.parseBareAddress(received.getFrom()));
	}

	@Test
	public void aGoogleAccountEditedToOtherCredentialsSignsInAgainWithThem() throws Exception {
		Activity main = socialHub();
		XmppServer google = googleSignedIn(main);
		google.addToken("carol", "carol-token");
		google.addRosterItem("carol", "dave", "Dave");
		// The Google account that googleSignedIn saved is edited in place with new credentials.
		Account account = (Account) VippieApplication.getXmppManager().getAccounts(AccountType.GOOGLE.ordinal()).get(0);
		account.setUsername("carol@gmail.com");
		account.setPassword("carol-token");
		HubManager hub = new HubManager();
		hub.notifyChanged(account);
		hub.shutdown();

		assertNotNull(waitForText(main.findViewById(R.id.google_contacts), "Dave"));
		// The old roster must be gone once the account has signed in again with the new
		// credentials.
		assertNull(SocialHubStart.findText(main.findViewById(R.id.google_contacts), "Bob"));
	}

	@Test
	public void aSecondMainScreenShowsTheSocialHubTabsInItsOwnFragments() throws Exception {
		Activity main = socialHub();
		// A second main screen of the same account, opened while the first is still alive.
		Activity second = mainScreen();
		second.findViewById(R.id.menu_social_hub_btn).performClick();
		idle();
		assertTrue(second.findViewById(R.id.facebook_login_button).isShown());

		// The selection is made on the first screen, then the second reopens the hub and must show
		// the second tab's sign-in.
		new SocialFragmentRegistry().selectTab((android.support.v4.app.FragmentActivity) main, 1);
		idle();
		second.findViewById(R.id.menu_social_hub_btn).performClick();
		idle();
		assertTrue(second.findViewById(R.id.google_sign_in).isShown());
	}
}
