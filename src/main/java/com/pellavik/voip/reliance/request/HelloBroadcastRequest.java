/*
 * Builds the HelloBroadcast form parameters: the method name, the user number and account id read
 * from settings, and then a shared block of fixed device details.
 */
package com.pellavik.voip.reliance.request;

import com.pellavik.voip.util.AndroidVersion;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HelloBroadcastRequest extends BaseRequest
{
	/**
	 * Filled once at class load with the OS flag, manufacturer, model, OS version and user-defined
	 * values. getParams appends it after the per-call values.
	 */
	private final static List<NameValuePair> commonParams;
	static
	{
		commonParams = new LinkedList<NameValuePair>();

		commonParams.add(new BasicNameValuePair("os_flag", "Android"));
		commonParams.add(new BasicNameValuePair("manufacturer", AndroidVersion.getManufacturer()));
		commonParams.add(new BasicNameValuePair("model", AndroidVersion.getModel()));
		commonParams.add(new BasicNameValuePair("version", AndroidVersion.getVersion()));
		commonParams.add(new BasicNameValuePair("User_defined1", "MC"));
		commonParams.add(new BasicNameValuePair("User_defined2", ""));
		commonParams.add(new BasicNameValuePair("User_defined3", ""));
	}

	public HelloBroadcastRequest()
	{
		super();
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("method_name", "HelloBroadcast"));

		params.add(new BasicNameValuePair("user_id", getUserNumber()));
		// The account id goes as naf in decimal form, so 1234 becomes "1234".
		params.add(new BasicNameValuePair("naf", Long.toString(getAccountId())));

		params.addAll(commonParams);

		return params;
	}
}
