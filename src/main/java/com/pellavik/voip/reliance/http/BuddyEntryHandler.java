package com.pellavik.voip.reliance.http;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one BuddyEntry per entry element and keeps the entries in document order.
 */
class BuddyEntryHandler extends DefaultHandler
{
	final ContactsUploadHttpAction owner;
	private List entries = new LinkedList();
	private BuddyEntry currentEntry;
	private String currentText;

	BuddyEntryHandler(ContactsUploadHttpAction owner)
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
		// Cleared on every opening tag so that an empty element yields "" rather than the previous
		// element's text.
		currentText = "";
		if (qName.equalsIgnoreCase("entry"))
		{
			this.currentEntry = new BuddyEntry(this);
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

		if (qName.equalsIgnoreCase("entry"))
		{
			entries.add(currentEntry);
			currentEntry = null;
		}
		else if (currentEntry != null && qName.equalsIgnoreCase("display-name"))
		{
			currentEntry.displayName = currentText;
		}
	}

	/**
	 * Names follow the order of the entry elements. A null marks an entry without a display-name.
	 */
	public String[] getBuddyNames()
	{
		String[] names = new String[entries.size()];
		for (int i = 0; i < entries.size(); i++)
		{
			names[i] = ((BuddyEntry) entries.get(i)).displayName;
		}
		return names;
	}
}
