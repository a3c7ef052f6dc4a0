/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * The CallService: /Service/CallService, parameters in the form body or the query (CALLBLOCK/CALLUNBLOCK come as
 * GET), plain XML out without a namespace. Errors come back as <Er><ErCode/><ErDes/></Er>.
 */
package com.pellavik.voip.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class CallServiceHandler implements HttpHandler {
	static final String PATH = "/Service/CallService";

	static final int BLOCKED = 2006;
	static final int UNBLOCKED = 2007;

	/** SIP status codes and their descriptions for the user. */
	private static final String[][] SIP_ERRORS = {
		{ "402", "Your balance is too low for this call." },
		{ "403", "The call is not allowed on this account." },
		{ "404", "The number you called does not exist." },
		{ "408", "The number you called did not answer." },
		{ "480", "The person you called is not available." },
		{ "486", "The number you called is busy." },
		{ "487", "The call was cancelled." },
		{ "488", "The call could not be set up." },
		{ "503", "The service is not available. Please try again later." },
		{ "603", "The call was declined." },
	};

	private final Subscribers subscribers;

	CallServiceHandler(Subscribers subscribers) {
		this.subscribers = subscribers;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = HttpForms.readParams(exchange);
		String reply;
		synchronized (subscribers) {
			reply = answer(HttpForms.get(params, "method"), params);
		}
		HttpForms.send(exchange, 200, "text/xml", reply);
	}

	/** The <Er> reply, for failures and for the two successes of CALLBLOCK (2006) and CALLUNBLOCK (2007). */
	private static String er(int code, String description) {
		return new XmlReply("Er", null).add("ErCode", code).add("ErDes", description).toString();
	}

	private String answer(String method, Map<String, String> p) {
		if (method.equalsIgnoreCase("GETERRORLIST")) {
			XmlReply reply = new XmlReply("ERRORLIST", null);
			for (String[] row : SIP_ERRORS) {
				reply.open("ERITEM").add("EC", row[0]).add("ED", row[1]).close("ERITEM");
			}
			return reply.toString();
		}
		Account account = subscribers.findActive(HttpForms.get(p, "username"));
		if (account == null) {
			return er(2001, "Unknown user.");
		}
		switch (method.toUpperCase(Locale.ROOT)) {
			case "ROAMING":
				return new XmlReply("ROAMINGSTATUS", null).add("STATUS", account.roaming ? "Y" : "N").toString();
			case "GETMISSCALLLIST":
				return missedCalls(account);
			case "CALLBLOCK":
			case "CALLUNBLOCK":
				return block(account, buddyKey(HttpForms.get(p, "buddyid")), method.equalsIgnoreCase("CALLBLOCK"));
			case "GETCALLBLOCKLIST":
				XmlReply list = new XmlReply("CALLBLOCKLIST", null);
				for (String id : account.blocked) {
					list.add("BID", id);
				}
				return list.toString();
			case "RBUZZUSER":
				return appUsers(account, HttpForms.get(p, "mobilenos"));
			default:
				return er(2000, "Unknown method: " + method);
		}
	}

	/** Missed calls go out once: the list is emptied when delivered. Times in UTC. */
	private String missedCalls(Account account) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		XmlReply reply = new XmlReply("MISSCALLLIST", null);
		for (MissedCallEntry call : account.missedCalls) {
			reply.open("MISSCALL").add("FROM", call.from).add("TIME", format.format(call.time)).close("MISSCALL");
		}
		account.missedCalls.clear();
		return reply.toString();
	}

	/** A number is kept as its digits (a '+' may arrive as a space); any other id as given. */
	private static String buddyKey(String id) {
		String digits = Subscribers.digits(id);
		return digits.length() > 0 && id.replaceAll("[0-9+ ()-]", "").isEmpty() ? digits : id;
	}

	private String block(Account account, String buddy, boolean blocking) {
		if (buddy.isEmpty()) {
			return er(2002, "No number given.");
		}
		if (blocking) {
			account.blocked.add(buddy);
			return er(BLOCKED, buddy + " is blocked.");
		}
		if (!account.blocked.remove(buddy)) {
			return er(2003, buddy + " is not blocked.");
		}
		return er(UNBLOCKED, buddy + " is unblocked.");
	}

	/**
	 * The numbers (as sent) that belong to app users. The app sends its contacts' numbers without '+', '00' or '011',
	 * and drops its own country code from numbers in its own country, which may then still carry a trunk '0'.
	 */
	private String appUsers(Account account, String numbers) {
		String countryCode = RateTable.countryCodeOf(account.number);
		XmlReply reply = new XmlReply("RBUZZUSERS", null);
		for (String sent : numbers.split(",")) {
			String number = Subscribers.digits(sent);
			if (number.isEmpty()) {
				continue;
			}
			String national = number.startsWith("0") ? number.substring(1) : number;
			Account user = subscribers.findActive(number);
			if (user == null) {
				user = subscribers.findActive(countryCode + national);
			}
			if (user != null && user != account) {
				reply.open("entry").add("display-name", sent.trim()).close("entry");
			}
		}
		return reply.toString();
	}
}
