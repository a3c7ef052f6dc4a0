/*
 * Contract for a quality monitor: a range check, a trigger flag and a reset of that flag.
 */
package com.jalvatra.quality;

public interface Monitor
{
	public boolean isInRange();

	public void reset();

	public boolean isTriggered();
}
