/*
 * Half-open float interval that includes start and excludes end; for example, 3.1 lies in [3.1,
 * 3.6) but not in [0, 3.1).
 */
package com.jalvatra.quality;

class Range
{
	public Range(float start, float end)
	{
		this.start = start;
		this.end = end;
	}

	public boolean contains(Reading reading)
	{
		float value = reading.getValue();
		return value >= start && value < end;
	}

	private float start, end;
}
