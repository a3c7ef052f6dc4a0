/*
 * Collects a user's registration details through setters and turns them into form parameters for a
 * Registration call. Fixed client tags and the device information given at construction are added.
 */
package com.pellavik.voip.reliance.request;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationRequest extends BaseRequest
{
	private String userId;
	private String originCountry;
	private String firstName;
	private String lastName;
	private String email;
	private String address;
	private String city;
	private String state;
	private String zipCode;
	private String deviceInfo;

	/**
	 * The device information is fixed for the object's life and goes out as user_defined3.
	 */
	public RegistrationRequest(String deviceInfo)
	{
		super();
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Setters may be called in any order; only the values present when getParams runs are sent.
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setOriginCountry(String originCountry)
	{
		this.originCountry = originCountry;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	@Override
	public List<NameValuePair> getParams()
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("product_type", "PELLAVIK"));
		params.add(new BasicNameValuePair("method_name", "Registration"));
		params.add(new BasicNameValuePair("user_ID", userId));
		// Only the origin country is cleaned: null becomes an empty string and other values are
		// trimmed. The name, city, state, zip code and email fields are sent exactly as set, or
		// null if their setter was never called.
		params.add(new BasicNameValuePair("origin_country", originCountry != null ? originCountry.trim() : ""));
		params.add(new BasicNameValuePair("first_name", firstName));
		params.add(new BasicNameValuePair("last_name", lastName));
		params.add(new BasicNameValuePair("address", "NA"));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("zipcode", zipCode));
		params.add(new BasicNameValuePair("email", email));
		// Fixed client markers fill the first two user-defined slots.
		params.add(new BasicNameValuePair("user_defined1", "MC"));
		params.add(new BasicNameValuePair("user_defined2", "Android"));
		Log.d("TEST",deviceInfo);
		params.add(new BasicNameValuePair("user_defined3", deviceInfo));

		return params;
	}

}
