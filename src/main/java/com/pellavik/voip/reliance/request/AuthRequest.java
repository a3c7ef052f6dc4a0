/*
 * Builds authentication form parameters: a shared block of fixed values with the device make and
 * model, then the user id, pin, origin country and a method flag chosen by the setters. The flag
 * also decides whether an AccountID copy of the user id is appended.
 */
package com.pellavik.voip.reliance.request;

import com.pellavik.voip.util.AndroidVersion;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthRequest extends BaseRequest
{
	private String userId;
	private String pin;
	private String originCountry;
	private String methodFlag = "AUTH";
	/**
	 * Built once when the class loads and shared by all instances; getParams copies it into a new
	 * list each time, so the fixed values always come first.
	 */
	private final static List<NameValuePair> commonParams;
	static
	{
		commonParams = new LinkedList<NameValuePair>();

		commonParams.add(new BasicNameValuePair("source", "MC"));
		commonParams.add(new BasicNameValuePair("product_type", "PELLAVIK"));

		commonParams.add(new BasicNameValuePair("client_brand_name", AndroidVersion.getManufacturer()));
		commonParams.add(new BasicNameValuePair("client_model_number", AndroidVersion.getModel()));
		commonParams.add(new BasicNameValuePair("os_flag", "Android"));
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setPin(String pin)
	{
		this.pin = pin;
	}

	public void setOriginCountry(String originCountry)
	{
		this.originCountry = originCountry;
	}

	/**
	 * The last setter call wins: setActivated(true) gives ACT, false restores AUTH, and
	 * setCallbackMethod gives Callback.
	 */
	public void setActivated(boolean activated)
	{
		methodFlag = activated ? "ACT" : "AUTH";
	}

	public void setCallbackMethod()
	{
		methodFlag = "Callback";
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.addAll(commonParams);

		params.add(new BasicNameValuePair("user_ID", userId));
		params.add(new BasicNameValuePair("pin", pin));
		params.add(new BasicNameValuePair("origin_country", originCountry != null ? originCountry.trim() : ""));
		params.add(new BasicNameValuePair("method_flag", methodFlag));

		params.add(new BasicNameValuePair("user_defined1", "MC"));
		params.add(new BasicNameValuePair("user_defined2", ""));
		params.add(new BasicNameValuePair("user_defined3", ""));

		// Only the Callback flag adds AccountID, carrying the same value as user_ID.
		if (methodFlag.equals("Callback"))
		{
			params.add(new BasicNameValuePair("AccountID", userId));
		}

		return params;
	}
}
