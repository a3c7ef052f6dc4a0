/*
 * Builds the form parameters that upload an avatar image for the current user. It reads the user
 * number and account id from settings and embeds the bitmap as Base64 JPEG text.
 */
package com.pellavik.voip.reliance.request;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AvatarUploadRequest extends BaseRequest
{
	Bitmap bitmap = null;

	/**
	 * Call this with a non-null bitmap before getParams, which calls compress on it.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("strAuthKey", "YOUR_AUTH_KEY"));
		params.add(new BasicNameValuePair("strRegisteredNumber", getUserNumber()));
		params.add(new BasicNameValuePair("strAccountId", Long.toString(getAccountId())));
		params.add(new BasicNameValuePair("strProductCode", "PELLAVIK"));
		params.add(new BasicNameValuePair("strSource", "MC"));
		params.add(new BasicNameValuePair("strImage", encodeBitmap()));
		params.add(new BasicNameValuePair("strImageName", "MyAvatar.jpg"));
		params.add(new BasicNameValuePair("strAddedBy", getUserNumber()));
		params.add(new BasicNameValuePair("strAction", "I"));

		return params;
	}

	private String encodeBitmap()
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Compresses to JPEG at quality 80 on a 0 to 100 scale; Base64.DEFAULT then breaks the
		// encoded text into lines.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}
}
