package com.pellavik.voip.reliance.http;

import android.util.SparseArray;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ErrorListHandler extends DefaultHandler
{
	final ErrorListHttpAction owner;
	private SparseArray items = new SparseArray(); // <int, string>
	private int currentCode;
	private String currentDescription;
	private String currentText;

	ErrorListHandler(ErrorListHttpAction owner)
	{
		this.owner = owner;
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
		// Reset on each opening tag so that an empty EC or ED yields "" rather than older text.
		currentText = "";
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

		if (qName.equalsIgnoreCase("ERITEM"))
		{
			// Code and description carry over between items, so an ERITEM missing EC or ED reuses
			// the previous item's value. A repeated code replaces the earlier description.
			items.append(currentCode, currentDescription);
		}
		else if (qName.equalsIgnoreCase("EC"))
		{
			// Non-numeric EC text throws and fails the whole parse.
			currentCode = Integer.parseInt(currentText);
		}
		else if (qName.equalsIgnoreCase("ED"))
		{
			currentDescription = currentText;
		}
	}

	public SparseArray getErrorList()
	{
		return items;
	}
}
