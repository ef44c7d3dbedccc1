/*
 * Relays device orientation angles from an OrientationEventListener to one OrientationListener
 * until stop is called. start first calls stop, so calling it again replaces the previous sensor
 * listener and callback instead of leaving two running.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class OrientationHelper {
	
	private WindowManager windowManager;
	private OrientationEventListener orientationListener;
	private OrientationListener callback;
	
	public void start(Context context, final OrientationListener callback) {
		stop();
		
		// Only the application context is passed on, so no Activity reference is held.
		context=context.getApplicationContext();
		this.callback = callback;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (OrientationHelper.this.callback != null)
					OrientationHelper.this.callback.onOrientationChanged(orientation);
			}
		};
		// enable starts delivery at SENSOR_DELAY_NORMAL; angles run from 0 to 359 degrees, or
		// ORIENTATION_UNKNOWN (-1) when the device lies flat.
		orientationListener.enable();
		
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
	}
	
	public void stop() {
		if (orientationListener != null)
			orientationListener.disable();
		orientationListener = null;
		windowManager = null;
		callback = null;
	}
}
