// Stand-in for the old Facebook SDK class com.facebook.android.FacebookError (the SDK can't be had).
package com.facebook.android;

/**
 * This stub has no error type or code, unlike the old SDK's FacebookError.
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
