/*
 * Formats epoch milliseconds as local date and time with milliseconds. It is synchronized because
 * SimpleDateFormat keeps mutable state and is not thread-safe.
 */
package com.jalvatra.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultTimestamper implements Timestamper
{
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	private final Date createdAt = new Date();

	@Override
	public synchronized String format(long timestamp)
	{
		return formatter.format(new Date(timestamp));
	}
}
