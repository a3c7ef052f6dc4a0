/*
 * Mutable record of one log line; LogBatch reuses instances by overwriting their fields.
 */
package com.jalvatra.logging;

public class LogEntry
{
	public long timestamp;
	public int level;
	public String tag, message;
}
