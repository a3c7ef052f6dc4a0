/*
 * Receives each batch that a log target hands off when it flushes.
 */
package com.jalvatra.logging;

public interface FlushListener
{
	void onFlush(LogTarget target, LogBatch batch);
}
