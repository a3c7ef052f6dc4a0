/*
 * Snaps the sensor's device tilt to 0, 90 or 270 degrees and recomputes the manager's
 * rotationOffset whenever the snapped value changes.
 */
package com.pellavik.voip.util.camera;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
		
		final InitTask owner;

		OrientationListener(InitTask owner, Context context, int rate) 
		{
			super(context, rate);
			this.owner = owner;
		}

		@Override
		public void onOrientationChanged(int orientation) 
		{
			int newOrientation = owner.manager.deviceRotation;
			
			// Negative values mean the orientation is unknown, so they are ignored.
			if(orientation < 0) return;

			// Angles outside the three windows, including every angle near 180, keep the previous
			// value; e.g. 200 leaves it unchanged.
			if (orientation > 345 || orientation < 15)	newOrientation = 0;
			else if (orientation > 75 && orientation < 105) newOrientation = 90;
			else if (orientation > 255 && orientation < 285) newOrientation = 270;
			
			if(owner.manager.deviceRotation != newOrientation) 
			{
				owner.manager.deviceRotation = newOrientation;
				owner.manager.rotationOffset = owner.manager.api.getRotationOffset(owner.manager.cameraHolder, owner.manager.deviceRotation);
			}
		}
}
