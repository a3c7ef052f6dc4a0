/*
 * Collects log lines into a pooled batch of fixed size and hands each full batch, or the partial
 * one on flush, to a flush listener. write and the batch swap in flush share this object's lock.
 * The listener itself runs without the lock, so its work does not block writers.
 */
package com.jalvatra.logging;

public class BatchingWriter implements LogTarget
{
	private int batchSize;
	private LogBatch batch;
	private FlushListener listener;

	public BatchingWriter(int batchSize, FlushListener listener)
	{
		this.batchSize = batchSize;
		this.listener = listener;
	}

	public synchronized void write(long timestamp, int level, String tag, String message)
	{
		// A new batch is taken lazily, because flush leaves the field null.
		ensureBatch();
		batch.add(timestamp, level, tag, message);
		if (batch.isFull())
		{
			flush();
		}
	}

	private void ensureBatch()
	{
		if (batch == null)
		{
			batch = LogBatch.obtain(batchSize);
		}
	}

	// Hands the current batch to the listener outside the lock.
	public void flush()
	{
		FlushListener listener;
		LogBatch batch;
		synchronized (this)
		{
			listener = this.listener;
			batch = this.batch;
			// Clearing the field under the lock means each batch reaches the listener at most
			// once.
			this.batch = null;
		}
		if (listener != null && batch != null)
		{
			listener.onFlush(this, batch);
		}
	}
}
