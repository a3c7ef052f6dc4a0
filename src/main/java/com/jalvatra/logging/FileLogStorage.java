package com.jalvatra.logging;

import com.jalvatra.util.Logger;

import java.io.InputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.concurrent.ExecutorService;

public class FileLogStorage implements LogStorage
{
	private SortedSet files;
	private ExecutorService executor;
	private BatchingWriter writer;

	public FileLogStorage()
	{
	}

	public synchronized InputStream openStream() throws StreamException
	{
		return new ConcatenatedInputStream(listFiles());
	}

	@Override
	public void write(long timestamp, int level, String tag, String message)
	{
		writer.write(timestamp, level, tag, message);
	}

	@Override
	public synchronized void readLogs(ReadHandler readHandler)
	{
		submit(new ReadTask(this, readHandler));
	}

	@Override
	public void close()
	{
		writer.flush();
		shutdownExecutor();
	}

	@Override
	public void flush()
	{
		writer.flush();
	}

	public final static Timestamper timestamper = new DefaultTimestamper();

	private synchronized void submit(Runnable runnable)
	{
		try
		{
			executor.submit(runnable);
		}
		catch (Exception e)
		{
			Logger.d("FileLogStorage submitted task rejected - " +
					"executor shutdown: " + executor.isShutdown());
		}
	}

	private synchronized void shutdownExecutor()
	{
		try
		{
			executor.shutdown();
		}
		catch (Exception e)
		{
			Logger.d("FileLogStorage executor shutdown error: " + e);
			e.printStackTrace();
		}
	}

	private synchronized LogFile[] listFiles()
	{
		LogFile[] result = new LogFile[files.size()];
		int i = 0;
		Iterator it = files.iterator();
		while (it.hasNext())
		{
			LogFile file = (LogFile) it.next();
			result[i++] = file;
		}
		return result;
	}
}
