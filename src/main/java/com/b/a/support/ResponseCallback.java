/*
 * Receives a non-empty response body, or null or empty text on failure.
 */
package com.b.a.support;

public interface ResponseCallback {
	
	void onResponse(String response);
	void onError(String errorMessage);
}
