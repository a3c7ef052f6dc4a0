/*
 * Log storage whose operations all do nothing: writes are discarded, and readLogs never calls its
 * handler.
 */
package com.jalvatra.logging;

public class NullLogStorage implements LogStorage
{
	public NullLogStorage()
	{
	}

	@Override
	public void write(long timestamp, int level, String tag, String message)
	{
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void readLogs(ReadHandler readHandler)
	{
	}

	@Override
	public void close()
	{
	}
}
