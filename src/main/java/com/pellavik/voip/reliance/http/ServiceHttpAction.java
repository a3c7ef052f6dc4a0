/*
 * Sends a generic POST to a named method on the mobile client service, for requests that supply
 * their own form parameters. setData must store a BaseRequest before getBody is called, because
 * the body is built from its params. parseResponse hands the reply to the BaseResponse given at
 * construction and maps its error code to the result.
 */
package com.pellavik.voip.reliance.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpMethod;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.request.BaseRequest;
import com.pellavik.voip.reliance.response.BaseResponse;
import com.jalvatra.util.Logger;

public class ServiceHttpAction implements ApiRequest
{

	private String serviceName;
	private final BaseResponse responseProcessor;
	protected BaseRequest request;

	public ServiceHttpAction(String serviceName, BaseResponse responseProcessor)
	{
		this.serviceName = serviceName;
		this.responseProcessor = responseProcessor;
	}

	@Override
	public String getUrl()
	{
		// The service name is appended after the settings resolve the base address, so a name
		// Login gives .../Service.asmx/Login.
		return VippieApplication.getSettings().getUrl("https://www.mobileclient.example/MobileClient/Service.asmx/") + this.serviceName;
	}

	@Override
	public void setParams(String... params)
	{
	}

	@Override
	public void setData(Object data)
	{
		// Any data that is not a BaseRequest makes this cast throw ClassCastException.
		request = (BaseRequest) data;
	}

	@Override
	public StringEntity getBody()
	{
		UrlEncodedFormEntity entity = null;
		try
		{
			entity = new UrlEncodedFormEntity(request.getParams(), "utf-8");
			// The form is encoded as UTF-8, and the content type is then set explicitly on the
			// entity.
			entity.setContentType("application/x-www-form-urlencoded");
		}
		catch (UnsupportedEncodingException e)
		{
			Logger.logError(e);
		}

		return entity;

	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public HttpResult parseResponse(String response)
	{

		responseProcessor.parse(response);
		// Only error code 0 counts as OK; the result carries no data, so callers read the details
		// from the response processor.
		return new HttpResult(responseProcessor.getErrorCode() == 0 ? ResultCode.OK : ResultCode.FAIL);
	}
}
