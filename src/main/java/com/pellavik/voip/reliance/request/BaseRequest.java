/*
 * Base for the request types: subclasses supply their form parameters, and the helpers read the
 * user number and account id from settings at each call.
 */
package com.pellavik.voip.reliance.request;

import com.pellavik.voip.VippieApplication;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseRequest
{
	public abstract List<NameValuePair> getParams();

	protected String getUserNumber()
	{
		return VippieApplication.getSettings().getUserNumber();
	}

	protected long getAccountId()
	{
		return VippieApplication.getSettings().getAccountId();
	}

}
