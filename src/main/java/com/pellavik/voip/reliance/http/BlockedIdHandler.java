/*
 * Collects the text of every BID element, matched ignoring case, while a SAX parser reads the call
 * block list response. The ids keep document order and are handed back as a string array once
 * parsing ends.
 */
package com.pellavik.voip.reliance.http;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

class BlockedIdHandler extends DefaultHandler
{
	final CallBlockListHttpAction owner;
	private String currentText = null;
	private List blockedIds = new LinkedList();

	BlockedIdHandler(CallBlockListHttpAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		currentText = new String(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	{

		if (qName.equalsIgnoreCase("BID"))
		{
			blockedIds.add(currentText);
		}
	}

	public String[] getBlockedIds()
	{
		return (String[]) blockedIds.toArray(new String[blockedIds.size()]);
	}
}
