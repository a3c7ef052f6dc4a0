/*
 * Runs on the storage's executor to open the combined log stream and pass it to the handler. If
 * opening fails, it reports the error through onError instead.
 */
package com.jalvatra.logging;

import com.jalvatra.util.Logger;

import java.io.InputStream;

class ReadTask implements Runnable {
	final FileLogStorage storage;
	final ReadHandler handler;

	ReadTask(FileLogStorage storage, ReadHandler handler)
	{
		this.storage = storage;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			InputStream stream = storage.openStream();
			try
			{
				// On a normal return the stream is not closed here, so it stays with the handler;
				// it is closed here only when the handler throws.
				handler.onStream(storage, stream);
			} catch (Exception e)
			{
				Logger.debug("Uncaught error in log input stream handler: " + e);
				try
				{
					stream.close();
				} catch (Exception e1)
				{
					Logger.debug("Could not close input stream");
				}
			}
		}
		catch (StreamException e)
		{
			Logger.error("Could not get input stream from write manager: " + e);
			handler.onError(storage, e);
		}
	}
}
