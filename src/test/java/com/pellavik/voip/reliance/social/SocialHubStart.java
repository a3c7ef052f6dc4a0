package com.pellavik.voip.reliance.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.xmpp.XmppServer;
import com.pellavik.voip.calllog.CallLogImpl;
import com.pellavik.voip.messages.MessageManager;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.xmpp.core.XmppService;
import com.pellavik.voip.sip.SipManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The social hub's tests start here: the app as a new install with its XMPP service running, XMPP servers on
 * 127.0.0.1 the app points at, far-end clients, and the screens a test opened (closed at its end).
 */
public class SocialHubStart {
	/**
	 * These lists are static and outlive a test; finish() empties them.
	 */
	private static final List screens = new ArrayList();
	private static final List farEnds = new ArrayList();
	private static final List servers = new ArrayList();
	private static ServiceController xmppService;

	/** The app's singletons outlive a test in Robolectric's sandbox; each test starts as a new install. */
	public static void newInstall() throws Exception {
		// Nulls the singletons so no instance carries over from an earlier test in the same
		// sandbox.
		reset(DatabaseHelper.class, "instance");
		reset(SipManager.class, "instance");
		reset(SipManager.class, "boundService");
		reset(CallLogImpl.class, "instance");
		reset(MessageManager.class, "instance");
		// the machine running the tests may be slow: Smack waits up to 20 s for the server's answers (default 5 s)
		SmackConfiguration.setPacketReplyTimeout(20000);
	}

	public static void reset(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Only static fields work here: with an instance field, set(null, …) throws
		// NullPointerException. A renamed field throws NoSuchFieldException.
		field.set(null, null);
	}

	/**
	 * Stops the servers of the test first (a Smack client closing its connection waits for the server to end the
	 * stream), then closes the far ends, the screens and the XMPP service.
	 */
	public static void finish() {
		for (int i = 0; i < servers.size(); i++) {
			((XmppServer) servers.get(i)).stop();
		}
		servers.clear();
		for (int i = 0; i < farEnds.size(); i++) {
			((XMPPConnection) farEnds.get(i)).disconnect();
		}
		farEnds.clear();
		// Screens are destroyed in reverse order of opening, the last opened first.
		for (int i = screens.size() - 1; i >= 0; i--) {
			((ActivityController) screens.get(i)).destroy();
		}
		screens.clear();
		// Null when startXmppService found no started service or finish already ran.
		if (xmppService != null) {
			xmppService.destroy();
			xmppService = null;
		}
	}

	/** Runs the XMPP service the app started at its start, as Android does. */
	public static void startXmppService() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent : Shadows.shadowOf(app).getAllStartedServices()) {
			if (intent.getComponent().getClassName().equals(XmppService.class.getName())) {
				// Flags 0 and start id 1. If the app started the service more than once, only the
				// controller for the last intent is kept. If it never did, xmppService stays null.
				xmppService = Robolectric.buildService(XmppService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	/** Starts the server and points the app's XMPP host (as the code names it) at it. */
	public static XmppServer start(XmppServer server, String host) throws Exception {
		server.start();
		// A server is recorded only after start() returns, so finish() stops only servers that
		// started.
		servers.add(server);
		VippieApplication.getSettings().setStringSetting("settings_key_xmpp_host_" + host, "127.0.0.1");
		VippieApplication.getSettings().setIntSetting("settings_key_xmpp_port_" + host, server.getPort());
		VippieApplication.getSettings().save();
		return server;
	}

	/** A far-end client logged in to the server, not yet online (it sends its presence itself). */
	public static XMPPConnection farEnd(XmppServer server, String user, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(), server.getDomain());
		// Without the automatic presence, the app sees the far end as offline until the test sends
		// a presence itself.
		config.setSendPresence(false);
		XMPPConnection connection = new XMPPConnection(config);
		farEnds.add(connection);
		connection.connect();
		// The resource "far" gives the full address user@domain/far.
		connection.login(user, password, "far");
		return connection;
	}

	/** The main screen of the activated account, its SIP engine registered. */
	public static Activity mainScreen() throws Exception {
		Activity main = (Activity) screen(Start.next((Activity) screen(Start.launch()).get())).get();
		// Up to 50 service runs. The screen is returned even if SIP never registers.
		for (int i = 0; i < 50 && !VippieApplication.getSipManager().isRegistered(); i++) {
			Start.runServices();
		}
		return main;
	}

	/** A screen the test opened, destroyed at its end (the app's singletons keep their listeners otherwise). */
	public static ActivityController screen(ActivityController controller) {
		screens.add(controller);
		return controller;
	}

	public static ChatItem contact(String jid) {
		return HubContactDao.getContactByJid(DatabaseHelper.getDatabase(), jid);
	}

	/** Waits until a text view under the view shows the text; returns it or null. */
	public static TextView waitForText(View root, String text) throws Exception {
		TextView found = null;
		// Returns null after 1000 idles without a match.
		for (int i = 0; i < 1000 && found == null; i++) {
			Start.idle();
			found = findText(root, text);
		}
		return found;
	}

	public static TextView findText(View view, String text) {
		// Only shown views count; the first match in depth-first order wins.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list shown under the view. */
	public static ListView findList(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the list's row, as a touch does. */
	public static void click(ListView list, int position) {
		// A new row view is built instead of a recycled one. Idling afterwards runs what the click
		// posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}
}
