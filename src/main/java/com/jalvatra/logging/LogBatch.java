/*
 * Fixed-capacity buffer of log entries, backed by a static pool so that batches and their entry
 * objects get reused. obtain takes a pooled batch or creates one. add fills slots in order, and
 * recycle resets the size and returns the batch to the pool.
 */
package com.jalvatra.logging;

import com.jalvatra.util.Logger;

import java.util.LinkedList;

public class LogBatch
{
	private int size;
	private LogEntry[] entries;

	/**
	 * Guarded by its own monitor, separate from each batch's lock.
	 */
	private static final LinkedList pool = new LinkedList();

	private static LogBatch pollPool()
	{
		synchronized (pool)
		{
			return (LogBatch) pool.poll();
		}
	}

	// Reuses a pooled batch when one is available.
	public static LogBatch obtain(int batchSize)
	{
		// A pooled batch keeps the capacity it was created with; batchSize applies only when a new
		// batch is made.
		LogBatch result = pollPool();
		if (result == null)
		{
			result = new LogBatch(batchSize);
		}
		return result;
	}

	public synchronized void add(long timestamp, int level, String tag, String message)
	{
		final LogEntry[] array = entries;
		final int index = size;
		if (index < 0 || index >= array.length)
		{
			Logger.debug(String.format("LogEntriesCollection invalid index: %d length: %d", index, array.length));
		}
		// Entry objects stay in the array after recycle, so later fills overwrite their fields
		// instead of allocating.
		LogEntry entry = array[index];
		if (entry == null)
		{
			entry = new LogEntry();
			array[index] = entry;
		}
		entry.timestamp = timestamp;
		entry.level = level;
		entry.tag = tag;
		entry.message = message;
		++size;
	}

	public synchronized int size()
	{
		return size;
	}

	public synchronized LogEntry get(int index)
	{
		return entries[index];
	}

	// Empties the batch and puts it back into the pool.
	public void recycle()
	{
		synchronized (this)
		{
			size = 0;
		}
		synchronized (pool)
		{
			pool.add(this);
		}
	}

	public synchronized boolean isFull()
	{
		return size == entries.length;
	}

	public LogBatch(int maxSize)
	{
		entries = new LogEntry[maxSize];
	}
}
