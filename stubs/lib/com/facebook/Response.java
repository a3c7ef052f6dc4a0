// Stand-in for the Facebook SDK 3.x class com.facebook.Response (the SDK can't be had): the answer to a request
// of the local stand-in, which never fails.
package com.facebook;

public class Response {
	public Object getError() {
		return null;
	}
}
