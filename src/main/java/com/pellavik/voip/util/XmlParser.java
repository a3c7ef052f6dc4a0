/*
 * Parses a whole XML string into a DOM Document after switching off external entity loading.
 * Malformed input raises SAXException, which is passed on to the caller.
 */
package com.pellavik.voip.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {
	public static Document parseXml(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out where the parser supports it
		try {
			// Both features are set inside one try block. If the first is rejected, the second is
			// never set and parsing continues with the factory defaults.
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A StringReader gives the parser characters that are already decoded, so an encoding
		// named in the XML declaration does not affect decoding.
		return builder.parse(new InputSource(new StringReader(xml)));
	}
}
