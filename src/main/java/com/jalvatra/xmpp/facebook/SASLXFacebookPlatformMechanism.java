/*
 * Call order matters: the three-argument authenticate stores key, host and token before sending an
 * auth element with no data, and only then can challengeReceived build its reply from them; the
 * reply is URL-encoded query text, base64-encoded without line breaks.
 */
package com.jalvatra.xmpp.facebook;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * SASL mechanism X-FACEBOOK-PLATFORM: answers the server's challenge (method, nonce) with the application id
 * and the user's access token.
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {
	public static final String NAME = "X-FACEBOOK-PLATFORM";

	/**
	 * Empty until authenticate sets them, so an early challenge is answered with empty values.
	 */
	private String apiKey = "";
	private String accessToken = "";

	public SASLXFacebookPlatformMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected String getName() {
		return NAME;
	}

	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException, XMPPException {
		this.apiKey = apiKey;
		this.hostname = host;
		this.accessToken = accessToken;
		authenticate();
	}

	@Override
	protected void authenticate() throws IOException, XMPPException {
		getSASLAuthentication().send(new AuthMechanism(NAME, ""));
	}

	@Override
	public void challengeReceived(String challenge) throws IOException {
		String text = "";
		// A null challenge gets an empty response.
		if (challenge != null) {
			Map parameters = parse(new String(StringUtils.decodeBase64(challenge), "UTF-8"));
			// call_id is the current time in milliseconds; a missing method or nonce is sent as
			// "null" by String.valueOf.
			String response = "api_key=" + URLEncoder.encode(apiKey, "UTF-8")
					+ "&call_id=" + System.currentTimeMillis()
					+ "&method=" + URLEncoder.encode(String.valueOf(parameters.get("method")), "UTF-8")
					+ "&nonce=" + URLEncoder.encode(String.valueOf(parameters.get("nonce")), "UTF-8")
					+ "&access_token=" + URLEncoder.encode(accessToken, "UTF-8")
					+ "&v=1.0";
			text = StringUtils.encodeBase64(response.getBytes("UTF-8"), false);
		}
		getSASLAuthentication().send(new Response(text));
	}

	/**
	 * Splits on & and then at the first = of each pair, so "method=m&nonce=n=" gives nonce "n=";
	 * pairs with no name before = are dropped, and a repeated name keeps the last value.
	 */
	private static Map parse(String query) {
		Map map = new HashMap();
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) {
				map.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
			}
		}
		return map;
	}
}
