/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * The top-up page, /add-credit: it shows the account and its balance and offers amounts, but there is no payment
 * provider here, so every payment stays unpaid and no credit is ever added. A link to "#exit" closes the app's page.
 */
package com.pellavik.voip.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

class TopUpHandler implements HttpHandler {
	static final String PATH = "/add-credit";

	private static final String[] AMOUNTS = { "5", "10", "20" };

	private final Subscribers subscribers;

	TopUpHandler(Subscribers subscribers) {
		this.subscribers = subscribers;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// the app posts "userid=..&pin=..&origincountry=.." without encoding it
		Map<String, String> params = HttpForms.readParams(exchange);
		String page;
		synchronized (subscribers) {
			page = page(params);
		}
		HttpForms.send(exchange, 200, "text/html", page);
	}

	private String page(Map<String, String> p) {
		StringBuilder body = new StringBuilder();
		Account account = subscribers.find(HttpForms.get(p, "userid"));
		if (account == null || !account.checkPin(HttpForms.get(p, "pin"))) {
			body.append("<p id=\"error\">Unknown account or wrong PIN.</p>");
			return html(body);
		}
		String balance = account.currency + " " + String.format(Locale.US, "%.2f", account.balance);
		body.append("<p id=\"account\">").append(HttpForms.escape(account.getFullName())).append(" (")
				.append(account.number).append(")</p>");
		String amount = HttpForms.get(p, "amount");
		if (amount.length() > 0) {
			body.append("<p id=\"status\">unpaid</p><p>Payment of ").append(account.currency).append(' ')
					.append(HttpForms.escape(amount)).append(" was not completed: no payment service is connected. ")
					.append("No credit was added.</p>");
		}
		body.append("<p id=\"balance\">Balance: ").append(balance).append("</p>");
		body.append("<form method=\"post\" action=\"").append(PATH).append("\">");
		body.append("<input type=\"hidden\" name=\"userid\" value=\"").append(account.number).append("\">");
		body.append("<input type=\"hidden\" name=\"pin\" value=\"").append(HttpForms.escape(account.pin)).append("\">");
		for (String choice : AMOUNTS) {
			body.append("<button name=\"amount\" value=\"").append(choice).append("\">Add ").append(account.currency)
					.append(' ').append(choice).append("</button>");
		}
		body.append("</form>");
		return html(body);
	}

	private static String html(StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Add credit</title></head><body>"
				+ "<h1>Add credit</h1>" + body + "<p><a id=\"close\" href=\"#exit\">Close</a></p></body></html>";
	}
}
