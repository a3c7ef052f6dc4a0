/*
 * A string counts as empty exactly when StringUtils.isBlank reports it as blank.
 */
package com.pellavik.voip.service.xmpp;

import com.pellavik.voip.util.StringUtils;

public class XmppValidator {
	public static boolean isEmpty(String value) {
		return StringUtils.isBlank(value);
	}
}
