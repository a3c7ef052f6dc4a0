/*
 * Single-method contract for turning proximity screen blanking on or off.
 */
package com.pellavik.voip.dialer;

interface ProximityStrategy {
	public void setProximityHeld(boolean held);
}
