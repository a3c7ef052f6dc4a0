/*
 * Downloads the body of a URL as bytes on an AsyncTask background thread. doInBackground takes the
 * URL as its first argument and passes it to fetchBytes, which sends one GET request and keeps the
 * body only when the status is 200.
 */
package com.pellavik.voip.util;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.jalvatra.util.Logger;

public class HttpFetchTask extends AsyncTask {
	@Override
	protected Object doInBackground(Object[] objects) {
		return fetchBytes((String) objects[0]);
	}

	protected byte[] fetchBytes(String... params) {
		// An empty array is returned on any other status, on a missing entity or on an
		// IOException. Callers cannot tell these cases apart from an empty body. Only IOException
		// is caught; other exceptions propagate.
		byte[] bytes = new byte[0];

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);

			HttpResponse response = httpClient.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					bytes = EntityUtils.toByteArray(entity);
				}
			}

		} catch (IOException err) {
			Logger.error(err);
		}

		return bytes;
	}
}
