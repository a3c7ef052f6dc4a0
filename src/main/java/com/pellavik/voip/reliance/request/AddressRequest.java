/*
 * Builds the form parameters for a GetAddress lookup by origin country and zip code, with the
 * three user-defined fields sent empty.
 */
package com.pellavik.voip.reliance.request;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressRequest extends BaseRequest
{
	private final String originCountry;
	private String zipCode;

	public AddressRequest(String originCountry, String zipCode)
	{
		super();
		this.originCountry = originCountry;
		this.zipCode = zipCode;
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("product_type", "PELLAVIK"));
		params.add(new BasicNameValuePair("method_name", "GetAddress"));
		// A null origin country is sent as an empty string; otherwise surrounding whitespace is
		// trimmed, so " US " becomes "US".
		params.add(new BasicNameValuePair("origin_country", originCountry != null ? originCountry.trim() : ""));
		params.add(new BasicNameValuePair("zip_code", zipCode));

		params.add(new BasicNameValuePair("User_defined1", ""));
		params.add(new BasicNameValuePair("User_defined2", ""));
		params.add(new BasicNameValuePair("User_defined3", ""));

		return params;
	}

}
