/*
 * Stand-in for the product's servers (MobileClient service, CallService, top-up page), written for tests.
 * Reading form parameters and writing replies.
 */
package com.pellavik.voip.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

final class HttpForms {
	private HttpForms() {
	}

	/**
	 * Query and form body parameters, names matched without regard to case (the app sends both user_ID and user_id,
	 * User_defined1 and user_defined1). In the query a '+' stays a '+': the app's URLs carry '+' unencoded.
	 */
	static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			addPairs(params, query.replace("+", "%2B"));
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (body.length > 0) {
			// the app's forms are UTF-8 or ISO-8859-1; what it sends in the latter is digits and ASCII
			addPairs(params, new String(body, StandardCharsets.UTF_8));
		}
		return params;
	}

	static String get(Map<String, String> params, String name) {
		String value = params.get(name);
		return value != null ? value.trim() : "";
	}

	private static void addPairs(Map<String, String> params, String text) {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// the top-up page gets its body unencoded
			return text;
		}
	}

	static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
