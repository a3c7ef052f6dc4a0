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
		public void onOrientationChanged(int i) 
		{
			int newOrientation = owner.manager.deviceRotation;
			
			if(i < 0) return;

			if (i > 345 || i < 15)	newOrientation = 0;
			else if (i > 75 && i < 105) newOrientation = 90;
			else if (i > 255 && i < 285) newOrientation = 270;
			
			if(owner.manager.deviceRotation != newOrientation) 
			{
				owner.manager.deviceRotation = newOrientation;
				owner.manager.rotationOffset = owner.manager.api.getRotationOffset(owner.manager.cameraHolder, owner.manager.deviceRotation);
			}
		}
}
