/*
 * Part of the host (Robolectric) for tests: Robolectric has no native expat behind
 * android.util.Xml.parse, so its SAX reader is the JDK's, namespace aware like Android's.
 */
package com.pellavik.voip.backend;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.XMLReader;

@Implements(android.util.Xml.class)
public class ShadowXml {
	@Implementation
	protected static XMLReader newXMLReader() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newSAXParser().getXMLReader();
		} catch (Exception e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
