/*
 * Declares the checked exception PjsipManager throws when a SIP operation fails.
 */
package com.pellavik.voip.service.sip;

/**
 * SIP exception
 */
public class SipException extends Exception
{
	
	public SipException()
	{
		super();
	}
	
	public SipException(String message)
	{
		super(message);
	}
	
}
