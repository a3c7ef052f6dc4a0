// Stand-in for the old Facebook SDK class com.facebook.android.Facebook (the SDK can't be had): holds an access
// token and its expiry.
package com.facebook.android;

public class Facebook {
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	public void setAccessExpires(long time) {
		this.accessExpires = time;
	}

	/** A token is set and, when it has an expiry, not expired. */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}
}
