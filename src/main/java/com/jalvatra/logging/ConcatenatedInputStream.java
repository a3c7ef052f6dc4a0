/*
 * Reads several log files as one stream, opening them all up front. Reads then drain each file in
 * order and move on to the next one at end of stream. If any file fails to open, the ones already
 * opened are closed and the error is rethrown. index and current form the shared cursor that
 * advance moves forward.
 */
package com.jalvatra.logging;

import com.jalvatra.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ConcatenatedInputStream extends InputStream
{
	/**
	 * -1 means no stream is selected yet; advance pre-increments it to 0 for the first file.
	 */
	private int index = -1;
	private InputStream[] streams;
	private InputStream current;

	public ConcatenatedInputStream(LogFile[] files) throws StreamException
	{
		try
		{
			streams = new InputStream[files.length];
			for (int i = 0; i < files.length; i++)
			{
				streams[i] = files[i].openStream();
			}
		}
		catch (StreamException e)
		{
			// Slots after the failing file are still null, and closeQuietly skips them.
			for (int i = 0; i < streams.length; i++)
			{
				closeQuietly(streams[i]);
			}
			throw e;
		}
	}

	private void closeQuietly(InputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				Logger.debug("Could not close stream: " + e);
			}
		}
	}

	@Override
	public int read() throws IOException
	{
		// The first read selects the first stream; with zero files it reports end of stream at
		// once.
		if (current == null && !advance())
		{
			return -1;
		}

		while (true)
		{
			int data = current.read();
			if (data >= 0)
			{
				return data;
			}
			if (!advance())
			{
				return -1;
			}
		}
	}

	@Override
	public int available() throws IOException
	{
		int sum = 0;
		for (InputStream stream : streams)
		{
			sum += stream.available();
		}
		return sum;
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	@Override
	public int read(byte[] buffer) throws IOException
	{
		return read(buffer, 0, buffer.length);
	}

	@Override
	public synchronized void reset() throws IOException
	{
		current = null;
		index = -1;
		for (InputStream stream : streams)
		{
			stream.reset();
		}
	}

	@Override
	public long skip(long byteCount) throws IOException
	{
		long i = 0;
		// Skips by reading one byte at a time and stops early at the end of the last stream,
		// returning the count actually skipped.
		for (i = 0; i < byteCount; ++i)
		{
			if (read() < 0)
			{
				return i;
			}
		}
		return i;
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		for (InputStream stream : streams)
		{
			try
			{
				stream.close();
			}
			catch (Exception e)
			{
				Logger.debug("Closing stream error: " + e);
			}
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (current == null && !advance())
		{
			return -1;
		}

		int position = 0;
		while (true)
		{
			// Asks only for the bytes still missing, so a request for 100 bytes met as 60 from one
			// file and 40 from the next returns 100.
			int readCount = current.read(buffer, offset + position, length - position);
			if (readCount < 0)
			{
				if (!advance())
				{
					// Returns the partial count if anything was read, otherwise -1 to signal the
					// end of all streams.
					return position > 0 ? position : -1;
				}
			}
			else
			{
				position += readCount;
			}

			if (position == length)
			{
				break;
			}
		}
		return position;
	}

	// Moves on to the next stream; false once all streams are used up.
	private boolean advance()
	{
		if (++index < streams.length)
		{
			current = streams[index];
			return true;
		}
		return false;
	}
}
