// Stand-in for the old Facebook SDK class com.facebook.android.AsyncFacebookRunner (the SDK and the Graph API can't
// be had): answers "me/feed" locally on a background thread. A POST keeps the message as a post of the local test
// user of com.facebook.Session; a GET returns the kept posts, newest first, as the Graph API's {"data": [...]}.
package com.facebook.android;

import android.os.Bundle;

import com.facebook.Session;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
	private static final List posts = new ArrayList();

	private final Facebook facebook;

	/** Told the result of a request. */
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		new Thread(new RunnerTask(this, graphPath, parameters, httpMethod, listener, state), "AsyncFacebookRunner").start();
	}

	void run(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		if (!facebook.isSessionValid()) {
			// Unlike the old SDK, which hands the Graph API's error body to onComplete, this stub
			// reports an invalid session through onFacebookError.
			listener.onFacebookError(new FacebookError("Invalid OAuth access token"), state);
		} else if (!"me/feed".equals(graphPath)) {
			listener.onFileNotFoundException(new FileNotFoundException(graphPath), state);
		} else {
			try {
				listener.onComplete("POST".equals(httpMethod) ? post(parameters.getString("message")) : feed(), state);
			} catch (JSONException e) {
				listener.onFacebookError(new FacebookError(e.getMessage()), state);
			}
		}
	}

	private static String post(String message) throws JSONException {
		JSONObject post = new JSONObject();
		synchronized (posts) {
			post.put("id", Session.TEST_USER_ID + "_" + (posts.size() + 1));
			post.put("from", new JSONObject().put("id", Session.TEST_USER_ID).put("name", Session.TEST_USER_NAME));
			post.put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
			post.put("message", message);
			posts.add(0, post);
		}
		return new JSONObject().put("id", post.getString("id")).toString();
	}

	private static String feed() throws JSONException {
		synchronized (posts) {
			return new JSONObject().put("data", new JSONArray(posts)).toString();
		}
	}
}
