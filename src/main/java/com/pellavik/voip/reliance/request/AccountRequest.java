/*
 * Builds the form parameters for an account request about a given registered number, adding the
 * stored account id only when that number is the device user's own.
 */
package com.pellavik.voip.reliance.request;

import com.pellavik.voip.VippieApplication;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountRequest extends BaseRequest
{
	private String registeredNumber;

	public AccountRequest(String registeredNumber)
	{
		super();
		this.registeredNumber = registeredNumber;
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("strAuthKey", "YOUR_AUTH_KEY"));
		params.add(new BasicNameValuePair("strRegisteredNumber", registeredNumber));
		// The account id goes only with the user's own number. For example, a matching number with
		// stored id 42 sends "42", and any other number sends an empty string.
		params.add(new BasicNameValuePair("strAccountId", registeredNumber.equals(VippieApplication.getSettings().getUserNumber()) ? Long.toString(getAccountId()) : ""));
		params.add(new BasicNameValuePair("strProductCode", "PELLAVIK"));
		params.add(new BasicNameValuePair("strSource", "MC"));

		return params;
	}

}
