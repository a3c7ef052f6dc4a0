package com.jalvatra.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LogFile implements Comparable
{
	private File file;
	private long modified;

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
			throw new StreamException("Could not get file input stream: " + file, e);
		}
	}

	public int compareModified(LogFile other)
	{
		final long a = getModified();
		final long b = other.getModified();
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
