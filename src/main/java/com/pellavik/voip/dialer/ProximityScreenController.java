/*
 * Picks a proximity strategy once, when constructed, and forwards each hold request to it.
 */
package com.pellavik.voip.dialer;

import android.content.Context;

import com.jalvatra.util.Logger;

public class ProximityScreenController {

	private ProximityStrategy strategy;
	private Context context;
	
	public ProximityScreenController(Context context) {
		this.context = context;
		selectStrategy();
	}
	
	private void selectStrategy() {
		// Reflection is used only when both flags and release(int) are found; otherwise requests
		// are ignored.
		if (ProximityWakeLockStrategy.isSupported()) {
			Logger.debug("Using undocumented strategy for proximity sensor");
			strategy = new ProximityWakeLockStrategy(context);
		} else {		
			strategy = new NoopProximityStrategy();
		}			
	}

	public void setProximityHeld(boolean held) {
		strategy.setProximityHeld(held);
	}
}
