/*
 * Stops speech when the phone is turned face down or shaken, based on one sensor's readings. The
 * flip and shake options are read from preferences once, in the constructor, so a change applies
 * only to a newly built detector. Each reading first updates the flip count. If that count does
 * not fire, the reading goes to the shake check, which compares it with the previous sample.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

public final class ShakeDetector implements SensorEventListener{

	private Sensor sensor;
	private Stoppable listener;
	private boolean flipEnabled;
	private boolean shakeEnabled;
	
	public ShakeDetector(Stoppable listener,Sensor sensor,Context context) {
		this.listener = listener;
		this.sensor = sensor;
		this.flipEnabled = AppPreferences.isFlipScreenStop(context);
		this.shakeEnabled = AppPreferences.isShakeStop(context);
	}

    /**
     * Speed threshold for the scaled speed computed in onSensorChanged.
     */
    private static final int FORCE_THRESHOLD = 3000;
	/**
	 * Face-down readings needed to stop. flipCount resets only when it fires, so the readings need
	 * not be consecutive.
	 */
	private static final int FLIP_THRESHOLD = 3;
    /**
     * Minimum milliseconds between compared shake samples; readings closer together are skipped
     * without moving the baseline.
     */
    private static final int TIME_THRESHOLD = 100;
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != sensor) return;
		float[] values = event.values;
		long curTime = System.currentTimeMillis();
		float x = values[SensorManager.DATA_X];
		float y = values[SensorManager.DATA_Y];
		float z = values[SensorManager.DATA_Z];
		// A face-down reading that has not yet reached the flip count falls through to the shake check
		if(flipEnabled && z < 0 && ++flipCount >= FLIP_THRESHOLD) {
			flipCount = 0;
			listener.stop();
		} else if(shakeEnabled) {
	        // A lastShakeTime of 0 marks that no sample exists yet, so the first reading only
	        // seeds the baseline.
	        if (lastShakeTime == 0) {
	        	lastShakeTime = curTime;
	        	lastX = x;
	        	lastY = y;
	        	lastZ = z;
	        } else {
		        if ((curTime - lastShakeTime) > TIME_THRESHOLD) {
		            long diffTime = (curTime - lastShakeTime);
		            lastShakeTime = curTime;
		            float diffX = x - lastX;
		            float diffY = y - lastY;
		            float diffZ = z - lastZ;
		            // Speed is the distance moved divided by the elapsed ms, times 10000. Example:
		            // a change of length 40 over 120 ms gives 40/120*10000 ≈ 3333, which is above
		            // 3000 and counts as a shake.
		            if ((FloatMath.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / diffTime * 10000) > FORCE_THRESHOLD) {
			        	lastX = x;
			        	lastY = y;
			        	lastZ = z;
		                shakeCount++;
			            // Two counted shakes trigger a stop. Like the flip count, shakeCount
			            // resets only when it fires.
			            if(shakeCount >= 2) {
			            	shakeCount = 0;
							listener.stop();
			            } 
		            } else {
			        	// A slow sample still becomes the new baseline, so each comparison is
			        	// against the previous sample only.
			        	lastX = x;
			        	lastY = y;
			        	lastZ = z;
		            }
		        }
	        }
		}
	}

    private long lastShakeTime = 0;
    private float lastX;
    private float lastY;
    private float lastZ;
    private int flipCount = 0;
    private int shakeCount = 0;

}
