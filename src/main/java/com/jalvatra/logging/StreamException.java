/*
 * Checked exception for failures opening a log input stream, carrying a message and a cause.
 */
package com.jalvatra.logging;

public class StreamException extends Exception
{
	public StreamException()
	{
	}

	public StreamException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
