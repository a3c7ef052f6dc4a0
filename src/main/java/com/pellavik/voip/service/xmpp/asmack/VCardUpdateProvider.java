/*
 * Smack calls this with the parser on the opening x tag. It reads up to the matching closing tag,
 * keeps the text of the photo element, and wraps it in a VCardUpdateExtension.
 */
package com.pellavik.voip.service.xmpp.asmack;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads &lt;x xmlns='vcard-temp:x:update'&gt;&lt;photo&gt;HASH&lt;/photo&gt;&lt;/x&gt;.
 */
class VCardUpdateProvider implements PacketExtensionProvider {
	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		String hash = null;
		int event = parser.next();
		// Stops at the first closing x tag. Without a photo element the hash is null, with several
		// photo elements the last one wins, and an empty photo element gives an empty string.
		while (!(event == XmlPullParser.END_TAG && "x".equals(parser.getName()))) {
			if (event == XmlPullParser.START_TAG && "photo".equals(parser.getName())) {
				hash = parser.nextText();
			}
			event = parser.next();
		}
		return new VCardUpdateExtension(hash);
	}
}
