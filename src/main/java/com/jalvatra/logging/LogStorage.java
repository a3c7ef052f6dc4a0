/*
 * Contract for a log sink: writing lines, reading them back through a handler, flushing and
 * closing.
 */
package com.jalvatra.logging;

public interface LogStorage
{
	void write(long timestamp, int level, String tag, String message);

	void readLogs(ReadHandler readHandler);

	void close();

	void flush();
}
