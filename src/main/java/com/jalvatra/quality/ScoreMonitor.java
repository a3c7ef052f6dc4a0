/*
 * Classifies a float score against five static bands and flags any value not near zero as
 * triggered. setValue must run before isInRange, because isInRange reads the stored reading. reset
 * clears only the flag and keeps the reading.
 */
package com.jalvatra.quality;

import java.util.ArrayList;
import java.util.List;

public class ScoreMonitor implements Monitor
{
	private Reading reading;
	private boolean triggered;

	// Only the two lowest ranges count as in range.
	@Override
	public boolean isInRange()
	{
		// For example, 3.2 falls in the second band and counts, 3.7 does not, and negatives or
		// values of 4.5 and above match no band.
		for (int i = 0; i < 2; i++)
		{
			Range range = (Range) ranges.get(i);
			if (reading.isIn(range))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void reset()
	{
		triggered = false;
	}

	@Override
	public boolean isTriggered()
	{
		return triggered;
	}

	public void setValue(float value)
	{
		reading = new Reading(value);
		// Triggered unless the value is within 0.001 of zero, so 0.0005 leaves the flag false and
		// 0.01 sets it.
		triggered = !isNear(value, 0);
	}

	private boolean isNear(float value, float expected)
	{
		return Math.abs(value - expected) < 0.001f;
	}

	private static final List ranges = new ArrayList();

	private static void initRanges()
	{
		ranges.add(new Range(0, 3.1f));
		ranges.add(new Range(3.1f, 3.6f));
		ranges.add(new Range(3.6f, 4.03f));
		ranges.add(new Range(4.03f, 4.34f));
		ranges.add(new Range(4.34f, 4.5f));
	}

	/**
	 * The bands are filled once at class load, before any instance can read them.
	 */
	static
	{
		initRanges();
	}
}
