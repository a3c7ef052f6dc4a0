/*
 * Wraps a float value and tests its membership in a Range by delegating to it.
 */
package com.jalvatra.quality;

class Reading
{
	public Reading(float value)
	{
		this.value = value;
	}

	public boolean isIn(Range range)
	{
		return range.contains(this);
	}

	public float getValue()
	{
		return value;
	}

	private float value;
}
