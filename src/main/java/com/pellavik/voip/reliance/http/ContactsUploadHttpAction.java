/*
 * Uploads every phone number in the address book and gets back the display names of the matching
 * entries. getBody walks all contacts and their phones, skips null or empty numbers, normalizes
 * each one to international form and strips the user's own number prefix. It joins the results
 * into one comma-separated mobilenos field, posted with username and method RbuzzUser.
 * parseResponse feeds the reply to BuddyEntryHandler through a SAX parser and returns the
 * collected names as a String array, or FAIL if parsing throws.
 */
package com.pellavik.voip.reliance.http;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpMethod;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.util.PhoneNumbers;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.Phone;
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
 * Sends the phone numbers from the address book and gets the display names of the matching entries from the server.
 * 
 * The response holds {@code <entry>} elements, each with a {@code <display-name>}.
 */
public class ContactsUploadHttpAction implements ApiRequest
{

	@Override
	public String getUrl()
	{
		return VippieApplication.getSettings().getUrl("http://www.callservice.example/Service/CallService");
	}

	@Override
	public StringEntity getBody()
	{

		String username = VippieApplication.getUserData().getUsername();
		// Read from the repository each time the body is built, so the upload reflects the
		// contacts held at request time.
		final Contact[] contacts = VippieApplication.getContactsRepository().getAllContacts();

		StringBuilder numbers = new StringBuilder();

		List<Phone> phones;
		String number;

		for (Contact c : contacts)
		{
			phones = c.getPhones();

			for (Phone phone : phones)
			{

				number = phone.getNumber();

				// Null and empty numbers are logged and left out, so they add no empty slot
				// between commas.
				if (number == null || "".equals(number))
				{
					Logger.logMessage("Found null phone number");
					continue;
				}

				// strip the user's own prefix from the normalized number
				String normalized = PhoneNumbers.normalizeIntlNumber(number);
				// For example, with prefix 91, a normalized 919812345678 becomes 9812345678;
				// numbers that don't start with the prefix are sent unchanged.
				if (normalized.startsWith(VippieApplication.getUserData().getNumberPrefix()))
				{
					normalized = normalized.substring(VippieApplication.getUserData().getNumberPrefix().length());
				}
				number = normalized;

				// Every number, the last one included, is followed by a comma, so three numbers
				// give a,b,c, and no contacts give an empty string.
				numbers.append(number + ",");
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("method", "RbuzzUser"));
		params.add(new BasicNameValuePair("mobilenos", numbers.toString()));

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

		HttpResult result = null;
		try
		{

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			BuddyEntryHandler handler = new BuddyEntryHandler(this);
			xmlReader.setContentHandler(handler);
			InputSource src = new InputSource(new ByteArrayInputStream(response.getBytes()));
			xmlReader.parse(src);

			// Names follow entry order, and an entry without a display-name element leaves a null
			// slot in the array.
			String[] names = handler.getBuddyNames();
			result = new HttpResult(ResultCode.OK, names);
		}
		catch (Exception e)
		{
			Logger.logFailure("BuddyListHttpAction: parse() failed", e);
			result = new HttpResult(ResultCode.FAIL);
		}

		return result;
	}

}
