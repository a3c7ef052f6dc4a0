/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * One HTTP server on 127.0.0.1 (a free port) serving:
 *   POST /MobileClient/Service.asmx/<Service>  Registration, ACTIVATION, Callback, AUTHENTICATION, HelloBroadcast,
 *                                              GetAddress, TellFriends, FetchCallrates, RAFCredit
 *   GET|POST /Service/CallService               Roaming, GETMISSCALLLIST, CALLBLOCK, CALLUNBLOCK, GETCALLBLOCKLIST,
 *                                              RbuzzUser, GETERRORLIST
 *   POST /add-credit                            the top-up page (payments stay unpaid)
 * No SMS can be sent, so tests read the activation code with getCode(number). Numbers are digits, no '+'.
 */
package com.pellavik.voip.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackendServer {
	private final Subscribers subscribers = new Subscribers();
	private HttpServer server;

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext(MobileClientHandler.PATH, new MobileClientHandler(subscribers));
		server.createContext(CallServiceHandler.PATH, new CallServiceHandler(subscribers));
		server.createContext(TopUpHandler.PATH, new TopUpHandler(subscribers));
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** http://127.0.0.1:PORT, without a trailing slash. */
	public synchronized String getBaseUrl() {
		if (server == null) {
			throw new IllegalStateException("not started");
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The code last issued to a number by Registration (what the SMS would carry), or null. */
	public String getCode(String number) {
		synchronized (subscribers) {
			Account account = subscribers.find(number);
			return account != null ? account.code : null;
		}
	}

	public boolean isActivated(String number) {
		synchronized (subscribers) {
			return subscribers.findActive(number) != null;
		}
	}

	/** An account registered and activated with the given PIN, as if it had gone through both steps; returns its naf. */
	public long addAccount(String number, String firstName, String lastName, String email, String country, String pin) {
		synchronized (subscribers) {
			Account account = subscribers.register(number, firstName, lastName, email, country);
			account.code = pin;
			subscribers.activate(account, pin);
			return account.naf;
		}
	}

	public void setBalance(String number, double balance) {
		synchronized (subscribers) {
			existing(number).balance = balance;
		}
	}

	public double getBalance(String number) {
		synchronized (subscribers) {
			return existing(number).balance;
		}
	}

	public void setRoaming(String number, boolean roaming) {
		synchronized (subscribers) {
			existing(number).roaming = roaming;
		}
	}

	/** A call to user from the number from, missed at time; delivered once by GETMISSCALLLIST. */
	public void addMissedCall(String user, String from, Date time) {
		synchronized (subscribers) {
			existing(user).missedCalls.add(new MissedCallEntry(from, time));
		}
	}

	public List<String> getBlockList(String number) {
		synchronized (subscribers) {
			return new ArrayList<String>(existing(number).blocked);
		}
	}

	/** The number that referred this account (RAFCredit or an e-mail invite), or "". */
	public String getReferrer(String number) {
		synchronized (subscribers) {
			return existing(number).referrer;
		}
	}

	/** What HelloBroadcast announces: minimumVersion "" means no upgrade; features is the upgrade dialog's text. */
	public void setVersions(String currentVersion, String minimumVersion, String features) {
		synchronized (subscribers) {
			subscribers.currentVersion = currentVersion;
			subscribers.minimumVersion = minimumVersion;
			subscribers.features = features;
		}
	}

	/** A notice HelloBroadcast gives every user ("" for none). */
	public void setBroadcast(String text) {
		synchronized (subscribers) {
			subscribers.broadcast = text;
		}
	}

	private Account existing(String number) {
		Account account = subscribers.find(number);
		if (account == null) {
			throw new IllegalArgumentException("no account " + number);
		}
		return account;
	}
}
