/*
 * Turns an epoch-millisecond timestamp into the text that starts each stored log line.
 */
package com.jalvatra.logging;

public interface Timestamper
{
	String format(long timestamp);
}
