/*
 * Wraps one log file on disk, together with the modification time used to order files oldest
 * first. It appends batches as UTF-8 text lines, opens the file for reading and deletes it.
 * Ordering compares only the stored time, while equality, hashing and toString use the absolute
 * path.
 */
package com.jalvatra.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class LogFile implements Comparable
{
	private File file;
	private long modified;

	/**
	 * Level letters indexed by numeric level; for example, level 2 writes W, and level 9 falls
	 * back to index 0.
	 */
	private static final String LEVELS = "?EWIDV";

	public LogFile(File file, long modified)
	{
		this.file = file;
		this.modified = modified;
	}

	public boolean isIn(File dir)
	{
		// True only if the file still exists and sits directly in dir.
		return dir.equals(file.getParentFile()) && file.exists();
	}

	public long length()
	{
		return file.length();
	}

	public void delete()
	{
		file.delete();
	}

	// Appends one line per entry: time, level letter, tag and message.
	public void append(LogBatch batch, Timestamper timestamper) throws IOException
	{
		// Opened in append mode and closed in finally after every batch, so no handle stays open
		// between writes.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
		try
		{
			for (int i = 0; i < batch.size(); i++)
			{
				LogEntry entry = batch.get(i);
				int level = entry.level >= 0 && entry.level < LEVELS.length() ? entry.level : 0;
				// Each line reads as the formatted time, a space, the level letter, a slash, the
				// tag, a colon and the message.
				out.write(timestamper.format(entry.timestamp) + " " + LEVELS.charAt(level) + "/" + entry.tag + ": " + entry.message);
				out.newLine();
			}
		}
		finally
		{
			out.close();
		}
	}

	@Override
	public int compareTo(Object object)
	{
		return compareModified((LogFile) object);
	}

	public InputStream openStream() throws StreamException
	{
		try
		{
			return new FileInputStream(file);
		} catch (Exception e)
		{
			// Wraps any open failure with the file path so callers handle only StreamException.
			throw new StreamException("Could not get file input stream: " + file, e);
		}
	}

	public int compareModified(LogFile other)
	{
		final long a = getModified();
		final long b = other.getModified();
		// Compares explicitly rather than casting a long difference to int.
		return a < b ? -1 : (a > b ? 1 : 0);
	}

	private long getModified()
	{
		return modified;
	}

	@Override
	public int hashCode()
	{
		return file.getAbsolutePath().hashCode();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof LogFile))
		{
			return false;
		}
		if (o == this)
		{
			return true;
		}
		LogFile other = (LogFile) o;
		return file.getAbsolutePath().equals(other.file.getAbsolutePath());
	}

	@Override
	public String toString()
	{
		return file.getAbsolutePath();
	}
}
