/*
 * Turns a missed call list response into MissedCall objects while a SAX parser reads it.
 * startElement clears the text buffer and opens a new MissedCall on each MISSCALL. FROM and TIME
 * closings fill that object only while one is open, and closing MISSCALL appends it to the list
 * and clears it. Tag names are matched ignoring case.
 */
package com.pellavik.voip.reliance.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.jalvatra.util.Logger;

public class MissedCallsHandler extends DefaultHandler
{

	final MissedCallsHttpAction owner;
	private List missCalls = new LinkedList();
	private MissedCall currentMissCall;
	private String currentText;
	private SimpleDateFormat dateFormat;

	public MissedCallsHandler(MissedCallsHttpAction owner)
	{
		this.owner = owner;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Times in yyyy-MM-dd HH:mm:ss form are read as UTC, not in the device's time zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	{
		// Reset on every opening tag, so an element with no text yields an empty string.
		currentText = "";
		if (qName.equalsIgnoreCase("MISSCALL"))
		{
			currentMissCall = new MissedCall(this);
		}
	}

	/**
	 * Gets be called on the following structure: <tag>CharactersHere</tag>
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{
		currentText = new String(ch, start, length);
	}

	/**
	 * Gets be called on closing tags like: </tag>
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	{

		if (qName.equalsIgnoreCase("MISSCALL"))
		{
			missCalls.add(currentMissCall);
			currentMissCall = null;
		}
		else if (currentMissCall != null && qName.equalsIgnoreCase("FROM"))
		{
			currentMissCall.from = currentText;
		}
		else if (currentMissCall != null && qName.equalsIgnoreCase("TIME"))
		{
			try
			{
				// An unparsable time is logged and leaves time null; the call is still added to
				// the list when MISSCALL closes.
				currentMissCall.time = dateFormat.parse(currentText);
			}
			catch (ParseException ex)
			{
				Logger.logNotice("MissCallHandler could not parse date");
			}
		}

	}

	final List getMissCalls()
	{
		// Returns the handler's own list, not a copy.
		return missCalls;
	}
}
