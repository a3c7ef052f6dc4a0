/*
 * Starts an asynchronous JSON post; a null json sends nothing and never calls the callback.
 */
package com.b.a.support;

import org.json.JSONObject;

public class JsonSender {
	public static void send(JSONObject json, String url, ResponseCallback callback)
	{
		// asynchronously send the json.
		if (json != null)
			new JsonPostTask(json, callback).execute(new String[]{url});
		
		return;
	}

}
