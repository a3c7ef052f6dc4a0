/*
 * Stand-in for Google Play services' advertising id (an ad service, not rebuilt): the id is empty.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context) throws Exception {
		return new Info();
	}

	public static class Info {
		public String getId() {
			return "";
		}
	}
}
