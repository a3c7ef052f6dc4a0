/*
 * Declares the contract for turning one MIME part into a PresenceInfo, selected by content type.
 */
package com.pellavik.voip.presence;

import com.jalvatra.sip.PresenceInfo;

public interface PresenceParser {
	
	PresenceInfo parse(MimePart part);
	
	String getContentType();
}
