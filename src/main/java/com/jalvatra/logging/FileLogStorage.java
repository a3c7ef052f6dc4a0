/*
 * Stores log lines in rotating text files under the app's files directory. write feeds a
 * BatchingWriter, and each full or flushed batch comes back through onFlush. It is then queued on
 * the single-thread executor, which appends it to the newest file. A new file starts once the
 * current one passes 256 KiB, and at most four are kept. Reads use the same queue, so a read runs
 * after batches queued before it. The file set, sorted by modification time, is shared state
 * guarded by this object's monitor.
 */
package com.jalvatra.logging;

import android.content.Context;
import android.util.Log;

import com.jalvatra.util.Logger;
import com.pellavik.voip.VippieApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogStorage implements LogStorage, FlushListener
{
	private static final int BATCH_SIZE = 50;
	/**
	 * Checked before each append, so a file can grow past this by up to one batch before a new one
	 * starts.
	 */
	private static final long MAX_FILE_SIZE = 256 * 1024;
	private static final int MAX_FILES = 4;

	private SortedSet files;
	private ExecutorService executor;
	private BatchingWriter writer;

	public FileLogStorage()
	{
		files = new TreeSet();
		// one writer thread, which ends when idle so it never keeps the process alive
		executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue());
		writer = new BatchingWriter(BATCH_SIZE, this);
	}

	@Override
	public void onFlush(LogTarget target, LogBatch batch)
	{
		submit(new WriteTask(this, batch));
	}

	// Runs on the executor: appends the batch to the newest log file, starting a new one when it is full.
	synchronized void writeBatch(LogBatch batch)
	{
		Context context = VippieApplication.getAppContext();
		if (context == null)
		{
			return;
		}
		File dir = new File(context.getFilesDir(), "logs");
		LogFile current = files.isEmpty() ? null : (LogFile) files.last();
		// A new file starts when none is known, when the newest is gone or lies in another
		// directory, or when it is over the size limit.
		if (current == null || !current.isIn(dir) || current.length() > MAX_FILE_SIZE)
		{
			current = startFile(dir);
		}
		try
		{
			current.append(batch, timestamper);
		}
		catch (Exception e)
		{
			// not through Logger: it would write back into this storage while it is locked
			Log.w("FileLogStorage", "write failed: " + e);
		}
	}

	private LogFile startFile(File dir)
	{
		dir.mkdirs();
		// Drops entries whose file no longer exists or sits elsewhere, before the set is counted
		// against the limit.
		Iterator it = files.iterator();
		while (it.hasNext())
		{
			if (!((LogFile) it.next()).isIn(dir))
			{
				it.remove();
			}
		}
		// On first use the set is seeded from files already in the directory, so rotation also
		// covers logs from earlier runs. Files with equal modification times compare equal, so the
		// sorted set keeps only one of them.
		if (files.isEmpty())
		{
			File[] existing = dir.listFiles();
			for (int i = 0; existing != null && i < existing.length; i++)
			{
				files.add(new LogFile(existing[i], existing[i].lastModified()));
			}
		}
		long now = System.currentTimeMillis();
		LogFile file = new LogFile(new File(dir, "log_" + now + ".txt"), now);
		files.add(file);
		// The new file has the latest time and sorts last, so trimming removes the oldest; for
		// example, five known files delete the first from disk.
		while (files.size() > MAX_FILES)
		{
			LogFile oldest = (LogFile) files.first();
			files.remove(oldest);
			oldest.delete();
		}
		return file;
	}

	public synchronized InputStream openStream() throws StreamException
	{
		// The file list is copied under the lock, and the streams are opened from that copy.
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
		// Queued behind pending write tasks on the one worker thread, so batches handed over
		// before this call are in the files when the read starts.
		submit(new ReadTask(this, readHandler));
	}

	@Override
	public void close()
	{
		// Flushing first queues the partial batch before shutdown stops new submissions; tasks
		// already queued still run.
		writer.flush();
		shutdownExecutor();
	}

	@Override
	public void flush()
	{
		writer.flush();
	}

	/**
	 * Shared formatter that writeBatch passes to LogFile.append for each line's time.
	 */
	public final static Timestamper timestamper = new DefaultTimestamper();

	private synchronized void submit(Runnable runnable)
	{
		try
		{
			executor.submit(runnable);
		}
		catch (Exception e)
		{
			// Submissions after shutdown are rejected, only logged, and their batch or read is
			// dropped.
			Logger.debug("FileLogStorage submitted task rejected - " +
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
			Logger.debug("FileLogStorage executor shutdown error: " + e);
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
			result[i++] = (LogFile) it.next();
		}
		return result;
	}
}
