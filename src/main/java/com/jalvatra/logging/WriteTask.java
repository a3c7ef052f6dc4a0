/*
 * Runnable that writes one log batch through the file storage and then recycles that batch.
 */
package com.jalvatra.logging;

class WriteTask implements Runnable {
	final FileLogStorage storage;
	final LogBatch batch;

	WriteTask(FileLogStorage storage, LogBatch batch)
	{
		this.storage = storage;
		this.batch = batch;
	}

	@Override
	public void run()
	{
		storage.writeBatch(batch);
		batch.recycle();
	}
}
