/*
 * Callback contract through which orientation readings (azimuth, pitch, roll) are delivered to a
 * receiver.
 */
package com.qualarel.didi.client.common.photomanage;

public interface OrientationCallback{
	
	public void onOrientationChanged(final float azimuth,final float pitch,final float roll);
}
