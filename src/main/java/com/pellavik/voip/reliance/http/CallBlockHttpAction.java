/*
 * Asks the call service to block or unblock one buddy for the current user with a GET request that
 * carries all of its parameters in the URL. parseResponse builds an android.sax tree rooted at Er.
 * Two listeners write the ErCode and ErDes text into this object's package-private fields, and the
 * stored code then decides the result.
 */
package com.pellavik.voip.reliance.http;

import android.net.Uri;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpMethod;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.jalvatra.util.Logger;

import org.apache.http.entity.StringEntity;

/**
 * HTTP action used to send call block or unblock requests to the server.
 * 
 * The response is an {@code <Er>} element holding {@code <ErCode>} and {@code <ErDes>}; an error code of 2006 or 2007
 * means success.
 */
public class CallBlockHttpAction implements ApiRequest
{

	private String buddyId;
	private boolean blocking;
	/**
	 * Written by ErrorCodeListener during parsing; stays 0 when no ErCode element is seen, which
	 * leads to FAIL.
	 */
	int errorCode;
	String errorDescription;

	public CallBlockHttpAction(String buddyId, boolean blocking)
	{
		this.buddyId = buddyId;
		this.blocking = blocking;
	}

	@Override
	public String getUrl()
	{
		// Username and buddy id are percent-encoded with Uri.encode before they go into the query,
		// and the flag picks CALLBLOCK or CALLUNBLOCK as the method.
		return VippieApplication.getSettings().getUrl(String.format("http://www.callservice.example/Service/CallService?username=%s&buddyid=%s&method=%s", Uri.encode(VippieApplication.getUserData().getUsername()), Uri.encode(buddyId), blocking ? "CALLBLOCK" : "CALLUNBLOCK"));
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
	public StringEntity getBody()
	{
		// No body is sent, because every parameter travels in the query string of the GET.
		return null;
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}

	@Override
	public HttpResult parseResponse(String response)
	{

		RootElement root = new RootElement("Er");
		Element child = root.getChild("ErCode");
		child.setEndTextElementListener(new ErrorCodeListener(this));
		child = root.getChild("ErDes");
		child.setEndTextElementListener(new ErrorDescriptionListener(this));

		try
		{
			Xml.parse(response, root.getContentHandler());

			// Only these two codes count as success; any other code, including 0 when ErCode is
			// absent, falls through to FAIL.
			if (errorCode == 2006 || errorCode == 2007)
			{
				return new HttpResult(ResultCode.OK);
			}

		}
		catch (Exception e)
		{
			// Parse errors, including a non-numeric ErCode that makes ErrorCodeListener's parseInt
			// throw, are logged and end in FAIL.
			Logger.logException(e);
		}

		return new HttpResult(ResultCode.FAIL);
	}
}
