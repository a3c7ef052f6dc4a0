// Stand-in for the Facebook SDK 3.x class com.facebook.Request (the SDK and the Graph API can't be had): the "me"
// request answers, on the main thread, with the local test user of com.facebook.Session.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	/** Told the result of a "me" request. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void setParameters(Bundle parameters) {
	}

	public static void executeBatchAsync(Request... requests) {
		Handler handler = new Handler(Looper.getMainLooper());
		for (int i = 0; i < requests.length; i++) {
			handler.post(new RequestRunnable(requests[i]));
		}
	}

	void complete() {
		GraphUser user = null;
		if (session != null && session.isOpened()) {
			try {
				JSONObject json = new JSONObject();
				json.put("id", Session.TEST_USER_ID);
				json.put("name", Session.TEST_USER_NAME);
				json.put("picture", new JSONObject().put("data", new JSONObject().put("url", Session.testUserPictureUrl)));
				user = new GraphUser(json);
			} catch (JSONException e) {
				user = null;
			}
		}
		callback.onCompleted(user, new Response());
	}
}
