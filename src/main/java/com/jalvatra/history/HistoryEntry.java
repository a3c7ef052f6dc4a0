/*
 * Holds one call-history record: a number, a direction, a duration, a time, an arbitrary tag and a
 * repeat count. Equality and hashing look only at number and direction. Two entries for the same
 * number and direction therefore match even when their id, time or count differ.
 */
package com.jalvatra.history;

import java.util.Date;

public class HistoryEntry
{
	protected Long id;
	protected String number;
	protected int direction;
	protected int duration;
	protected Date timestamp;
	protected Object tag;
	/**
	 * Starts at 1, counting this entry itself; only incrementCount changes it afterwards.
	 */
	protected int count = 1;

	public Long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	public Object getTag()
	{
		return tag;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	public int getCount()
	{
		return count;
	}

	public void incrementCount()
	{
		++count;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null number hashes as 0, which agrees with equals treating two null numbers as equal.
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + direction;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
			if (this == obj)
					return true;
			if (obj == null)
					return false;
			// Exact class comparison, so a subclass instance never equals a plain HistoryEntry.
			if (getClass() != obj.getClass())
					return false;
			HistoryEntry other = (HistoryEntry) obj;
			if (number == null)
			{
					if (other.number != null)
							return false;
			}
			else if (!number.equals(other.number))
				return false;
			if (direction != other.direction)
					return false;
			return true;
	}
}
