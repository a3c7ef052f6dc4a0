/*
 * Proximity strategy that ignores every request, so proximity never blanks the screen.
 */
package com.pellavik.voip.dialer;

class NoopProximityStrategy implements ProximityStrategy {

	@Override
	public void setProximityHeld(boolean held) {
	}
}
