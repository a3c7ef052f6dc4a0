/*
 * Asks the call service whether the current user is roaming, by POSTing username and method
 * Roaming. parseResponse registers a RoamingStatusListener on ROAMINGSTATUS/STATUS, and that
 * listener sets the roaming field during android.sax parsing. The result carries the flag as a
 * one-element string array holding true or false.
 */
package com.pellavik.voip.reliance.http;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpMethod;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.jalvatra.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a request for roaming to the server and parses the response.
 * 
 * Example response:
 * 
 * <pre>
 * {@code
 * <ROAMINGSTATUS>
 * <STATUS>Y</STATUS>
 * </ROAMINGSTATUS>
 * }
 * </pre>
 */
public class RoamingStatusHttpAction implements ApiRequest
{

	/**
	 * Starts false, so a reply without a STATUS element reports false with OK.
	 */
	boolean roaming = false;

	@Override
	public String getUrl()
	{
		return VippieApplication.getSettings().getUrl("http://www.callservice.example/Service/CallService");
	}

	@Override
	public StringEntity getBody()
	{

		final String username = VippieApplication.getUserData().getUsername();

		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("method", "Roaming"));

		UrlEncodedFormEntity entity = null;

		try
		{
			entity = new UrlEncodedFormEntity(params);
		}
		catch (UnsupportedEncodingException e)
		{
			Logger.logException(e);
		}

		return entity;
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public void setParams(String... params)
	{
	}

	@Override
	public void setData(Object data)
	{
	}

	@Override
	public HttpResult parseResponse(String response)
	{

		RootElement root = new RootElement("ROAMINGSTATUS");
		Element child = root.getChild("STATUS");
		child.setEndTextElementListener(new RoamingStatusListener(this));

		try
		{
			Xml.parse(response, root.getContentHandler());
		}
		catch (Exception e)
		{
			Logger.logException(e);
			// Parse errors are logged and reported as FAIL, with no flag attached.
			return new HttpResult(ResultCode.FAIL);
		}

		// Example: STATUS Y gives {"true"}, while N, a lowercase y or any other text gives
		// {"false"}.
		return new HttpResult(ResultCode.OK, new String[] { Boolean.toString(this.roaming) });
	}

}
