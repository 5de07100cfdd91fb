/*
 * Registers itself with the system SensorManager for the orientation sensor and forwards each
 * reading, unpacked into azimuth, pitch and roll, to one optional OrientationCallback.
 */
package com.qualarel.didi.client.common.photomanage;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    OrientationCallback listener = null;
    float azimuth, pitch, roll;

    public OrientationSensor(Context context) {
        final SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // On devices without an orientation sensor nothing is registered and onSensorChanged is
        // never called.
        if (sensorMgr.getSensorList(Sensor.TYPE_ORIENTATION).size() != 0) {
            sensorMgr.registerListener(this, sensorMgr.getSensorList(Sensor.TYPE_ORIENTATION).get(0), SensorManager.SENSOR_DELAY_NORMAL);
        }
	}

    public void setListener(final OrientationCallback args) {
		listener = args;
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		return;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final Sensor curSensor = event.sensor;
		final int type = curSensor.getType();
		if (type == Sensor.TYPE_ORIENTATION) {
			// Events with fewer than three values are dropped without updating the stored angles.
			if (event.values.length >= 3) {
				azimuth = event.values[0];
				pitch = event.values[1];
				roll = event.values[2];
				// Readings that arrive before setListener is called are stored but not forwarded.
				if (listener != null) {
					listener.onOrientationChanged(azimuth, pitch, roll);
				}
			}
		}
	}

}
