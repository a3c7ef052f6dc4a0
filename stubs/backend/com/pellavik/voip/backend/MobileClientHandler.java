/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * The MobileClient service: POST /MobileClient/Service.asmx/<Service>, form parameters in, XML out
 * (root Response in the service's namespace; error_code 0 or Status 0 is success).
 */
package com.pellavik.voip.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

class MobileClientHandler implements HttpHandler {
	static final String PATH = "/MobileClient/Service.asmx/";

	private static final String NS_REGISTER = "Rnet_Frmwrk_Prof_MCRegister";
	private static final String NS_ACCOUNT = "Rnet_Frmwrk_Prof_MCMobileClient";
	private static final String NS_BROADCAST = "Rnet_Frmwrk_Prof_MCBroadcast";
	private static final String NS_ADDRESS = "Rnet_Frmwrk_Prof_CityStateMC";
	private static final String NS_TELL_FRIEND = "Rnet_Frmwrk_Prof_MCTellFriend";
	private static final String NS_RATES = "Rnet_Frmwrk_Prof_CallRates";
	private static final String NS_RAF = "Rnet_Frmwrk_Prof_RAF_Credit";

	private final Subscribers subscribers;

	MobileClientHandler(Subscribers subscribers) {
		this.subscribers = subscribers;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring(PATH.length());
		if (!"POST".equals(exchange.getRequestMethod())) {
			HttpForms.send(exchange, 405, "text/plain", "POST only");
			return;
		}
		Map<String, String> params = HttpForms.readParams(exchange);
		String reply;
		synchronized (subscribers) {
			reply = answer(service, params);
		}
		if (reply == null) {
			HttpForms.send(exchange, 404, "text/plain", "Unknown service: " + service);
		} else {
			HttpForms.send(exchange, 200, "text/xml", reply);
		}
	}

	private String answer(String service, Map<String, String> params) {
		switch (service.toUpperCase(Locale.ROOT)) {
			case "REGISTRATION":
				return registration(params);
			case "ACTIVATION":
				return activation(params);
			case "CALLBACK":
				return callback(params);
			case "AUTHENTICATION":
				return authentication(params);
			case "HELLOBROADCAST":
				return helloBroadcast(params);
			case "GETADDRESS":
				return getAddress(params);
			case "TELLFRIENDS":
				return tellFriends(params);
			case "FETCHCALLRATES":
				return fetchCallrates(params);
			case "RAFCREDIT":
				return rafCredit(params);
			default:
				return null;
		}
	}

	/** error_code, error_message, then naf: naf must be a number or the app stops reading the reply there. */
	private static XmlReply reply(String namespace, int code, String message, long naf) {
		return new XmlReply("Response", namespace).add("error_code", code).add("error_message", message).add("naf", naf);
	}

	/** The same for the two services that answer with Status instead of error_code. */
	private static XmlReply statusReply(String namespace, int status, String message, long naf) {
		return new XmlReply("Response", namespace).add("Status", status).add("error_message", message).add("naf", naf);
	}

	private String registration(Map<String, String> p) {
		String number = Subscribers.digits(HttpForms.get(p, "user_ID"));
		String email = HttpForms.get(p, "email");
		if (number.length() < 8 || number.length() > 15) {
			return reply(NS_REGISTER, 101, "Please enter a valid phone number.", 0).toString();
		}
		if (HttpForms.get(p, "first_name").isEmpty() || HttpForms.get(p, "last_name").isEmpty()) {
			return reply(NS_REGISTER, 102, "Please enter your first and last name.", 0).toString();
		}
		if (email.indexOf('@') < 1 || email.indexOf('.', email.indexOf('@')) < 0) {
			return reply(NS_REGISTER, 103, "Please enter a valid e-mail address.", 0).toString();
		}
		if (HttpForms.get(p, "origin_country").isEmpty()) {
			return reply(NS_REGISTER, 104, "Please choose your country.", 0).toString();
		}
		Account account = subscribers.register(number, HttpForms.get(p, "first_name"), HttpForms.get(p, "last_name"),
				email, HttpForms.get(p, "origin_country"));
		return reply(NS_REGISTER, 0, "", account.naf).add("payment_denomination", "5|10|20")
				.add("payment_currency", account.currency).toString();
	}

	private String activation(Map<String, String> p) {
		Account account = subscribers.find(HttpForms.get(p, "user_ID"));
		if (account == null) {
			return reply(NS_ACCOUNT, 201, "This number is not registered. Please register first.", 0).toString();
		}
		if (!subscribers.activate(account, HttpForms.get(p, "pin"))) {
			return reply(NS_ACCOUNT, 202, "The activation code is not correct.", 0).toString();
		}
		String welcome = "Welcome to Pellavik, " + account.firstName + "! Your account " + account.naf + " is active.";
		return accountReply(account, welcome);
	}

	private String callback(Map<String, String> p) {
		String number = HttpForms.get(p, "AccountID");
		Account account = subscribers.find(number.isEmpty() ? HttpForms.get(p, "user_ID") : number);
		if (account == null) {
			return reply(NS_ACCOUNT, 301, "This number is not registered. Please register first.", 0).toString();
		}
		// the code already issued is sent again
		return reply(NS_ACCOUNT, 0, "", account.naf).toString();
	}

	private String authentication(Map<String, String> p) {
		Account account = subscribers.find(HttpForms.get(p, "user_ID"));
		if (account == null || !account.checkPin(HttpForms.get(p, "pin"))) {
			return reply(NS_ACCOUNT, 401, "Invalid number or PIN.", 0).toString();
		}
		// no welcome here: the app adds every welcome_message it gets to its notifications
		return accountReply(account, "");
	}

	private String accountReply(Account account, String welcome) {
		String referrer = account.referrer.isEmpty() ? "" : subscribers.nameOf(account.referrer);
		return reply(NS_ACCOUNT, 0, "", account.naf).add("access_number", "0")
				.add("support_number", Subscribers.SUPPORT_NUMBER).add("balance_currency", account.currency)
				.add("balance", String.format(Locale.US, "%.2f", account.balance)).add("origin_country", account.country)
				.add("broadcast_naf", "").add("broadcast_country", "").add("broadcast_os", "")
				.add("welcome_message", welcome).add("user_defined1", referrer).toString();
	}

	private String helloBroadcast(Map<String, String> p) {
		Account account = subscribers.findActive(HttpForms.get(p, "user_id"));
		String naf = HttpForms.get(p, "naf");
		if (account == null) {
			return reply(NS_BROADCAST, 501, "Unknown user.", 0).toString();
		}
		if (!naf.isEmpty() && !naf.equals("0") && !naf.equals(String.valueOf(account.naf))) {
			return reply(NS_BROADCAST, 502, "The account id does not match the number.", 0).toString();
		}
		return reply(NS_BROADCAST, 0, "", account.naf).add("current_version", subscribers.currentVersion)
				.add("minimum_version", subscribers.minimumVersion).add("url", "market://details?id=com.pellavik.voip")
				.add("broadcast_country", subscribers.broadcast).add("broadcast_naf", "").add("broadcast_os", "")
				.add("first_name", account.firstName).add("last_name", account.lastName).add("email", account.email)
				.add("Features", subscribers.features).add("feedback_categories", Subscribers.FEEDBACK_CATEGORIES)
				.toString();
	}

	private String getAddress(Map<String, String> p) {
		String zipCode = HttpForms.get(p, "zip_code");
		if (zipCode.isEmpty()) {
			return reply(NS_ADDRESS, 601, "Please enter a ZIP code.", 0).toString();
		}
		String places = ZipTable.lookup(HttpForms.get(p, "origin_country"), zipCode);
		if (places == null) {
			return reply(NS_ADDRESS, 602, "ZIP code " + zipCode + " was not found.", 0).toString();
		}
		return reply(NS_ADDRESS, 0, "", 0).add("state_city", places).add("zip_code", zipCode).toString();
	}

	private String tellFriends(Map<String, String> p) {
		Account account = subscribers.findActive(HttpForms.get(p, "user_id"));
		String email = HttpForms.get(p, "email_address");
		if (account == null) {
			return reply(NS_TELL_FRIEND, 701, "Unknown user.", 0).toString();
		}
		if (email.indexOf('@') < 1) {
			return reply(NS_TELL_FRIEND, 702, "Please enter a valid e-mail address.", account.naf).toString();
		}
		subscribers.invite(account, email);
		return reply(NS_TELL_FRIEND, 0, "", account.naf).toString();
	}

	private String fetchCallrates(Map<String, String> p) {
		Account account = subscribers.findActive(HttpForms.get(p, "user_id"));
		String numbers = HttpForms.get(p, "Number");
		if (account == null) {
			return statusReply(NS_RATES, 801, "Unknown user.", 0).toString();
		}
		if (numbers.isEmpty()) {
			return statusReply(NS_RATES, 802, "No number given.", account.naf).toString();
		}
		String countryCode = RateTable.countryCodeOf(account.number);
		StringBuilder destinations = new StringBuilder();
		StringBuilder rates = new StringBuilder();
		// -1 keeps empty items, so the rates stay aligned with the numbers the app sent
		String[] list = numbers.split("\\|", -1);
		for (int i = 0; i < list.length; i++) {
			String international = RateTable.international(list[i], countryCode);
			String[] rate = RateTable.lookup(international);
			if (subscribers.findActive(international) != null) {
				// calls between app users are free
				rate[1] = "0.00";
			}
			destinations.append(i > 0 ? "|" : "").append(rate[0]);
			rates.append(i > 0 ? "|" : "").append(rate[1]);
		}
		return statusReply(NS_RATES, 0, "", account.naf).add("origin_country", account.country)
				.add("FromCountry", account.country).add("ToCountry", destinations).add("Number", numbers)
				.add("Callrates", rates).add("user_defined1", RateTable.UNIT).toString();
	}

	private String rafCredit(Map<String, String> p) {
		Account account = subscribers.findActive(HttpForms.get(p, "user_id"));
		String referrer = Subscribers.digits(HttpForms.get(p, "referrer_ID"));
		if (account == null) {
			return statusReply(NS_RAF, 901, "Unknown user.", 0).toString();
		}
		if (referrer.isEmpty() || referrer.equals(account.number)) {
			return statusReply(NS_RAF, 902, "Please choose the friend who invited you.", account.naf).toString();
		}
		if (!account.referrer.isEmpty()) {
			return statusReply(NS_RAF, 903, "You were already invited by " + subscribers.nameOf(account.referrer) + ".",
					account.naf).toString();
		}
		account.referrer = referrer;
		return statusReply(NS_RAF, 0, "", account.naf).add("origin_country", account.country)
				.add("FromCountry", account.country).add("ToCountry", "")
				.add("user_defined1", subscribers.nameOf(referrer)).toString();
	}
}
