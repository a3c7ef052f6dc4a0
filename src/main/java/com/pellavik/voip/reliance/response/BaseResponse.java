/*
 * Base for responses read from XML with Android's SAX helpers. A subclass supplies the namespace
 * and extends buildRootElement, which attaches listeners to children of the Response root. parse
 * then streams the text through that root, so each listener fills one field when its element ends.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;
import android.util.Xml;

import com.jalvatra.util.Logger;

public abstract class BaseResponse {

	abstract String getNamespace();

	/**
	 * Stays null unless an error_message element is parsed.
	 */
	protected String errorMessage;

	/**
	 * -1 means no error_code element set a value; if that element's text is not numeric, its
	 * listener throws and the value is kept.
	 */
	protected int errorCode = -1;

	protected long naf;

	/**
	 * Any exception thrown while parsing is logged and not rethrown, so fields keep whatever the
	 * listeners set before the failure.
	 */
	public void parse(String text) {
		RootElement root = buildRootElement(text);
		try {
			Xml.parse(text, root.getContentHandler());
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Subclasses call this first so that error_code, error_message and naf stay registered beside
	 * their own elements; each child matches only directly under Response and in getNamespace().
	 */
	protected RootElement buildRootElement(String text) {

		RootElement rootElement = new RootElement(getNamespace(), "Response");

		rootElement.getChild(getNamespace(), "error_code").setEndTextElementListener(new RootErrorCodeListener(this));

		rootElement.getChild(getNamespace(), "error_message").setEndTextElementListener(new RootErrorMessageListener(this));

		rootElement.getChild(getNamespace(), "naf").setEndTextElementListener(new RootNafListener(this));

		return rootElement;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public long getNaf() {
		return naf;
	}

}
