/*
 * Fetches the server's table of error codes and descriptions by POSTing a form that carries only
 * method GETERRORLIST. parseResponse runs the reply through a SAX parser with ErrorListHandler.
 * That handler reads each EC as an int and each ED as text, and appends the pair to a SparseArray
 * when its ERITEM closes. The array becomes the OK result's data, and any exception during parsing
 * gives FAIL.
 */
package com.pellavik.voip.reliance.http;

import android.util.SparseArray;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpMethod;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.jalvatra.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Gets the list of error codes and descriptions from the server and parses the response.
 * 
 * Each {@code <ERITEM>} of the response holds a code in {@code <EC>} and a description in {@code <ED>}.
 */
public class ErrorListHttpAction implements ApiRequest
{
	@Override
	public String getUrl()
	{
		return VippieApplication.getSettings().getUrl("http://www.callservice.example/Service/CallService");
	}

	@Override
	public StringEntity getBody()
	{

		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		// No username pair is added, unlike the other call service requests here; the form holds
		// this single pair.
		params.add(new BasicNameValuePair("method", "GETERRORLIST"));

		UrlEncodedFormEntity entity = null;

		try
		{
			// If the default charset is unsupported, the exception is only logged and null is
			// returned as the body.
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
		HttpResult result = null;
		try
		{

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			ErrorListHandler handler = new ErrorListHandler(this);
			xmlReader.setContentHandler(handler);
			InputSource src = new InputSource(new ByteArrayInputStream(response.getBytes()));
			xmlReader.parse(src);

			// Keys are the int codes and values the description strings; an EC that isn't a number
			// makes parseInt throw, which ends in FAIL.
			SparseArray errorList = handler.getErrorList();
			result = new HttpResult(ResultCode.OK, errorList);
		}
		catch (Exception e)
		{
			Logger.logFailure("BuddyListHttpAction: parse() failed", e);
			result = new HttpResult(ResultCode.FAIL);
		}

		return result;
	}

}
