/*
 * OrientationCallback that ignores azimuth and stores a DegreeState derived from pitch and roll in
 * PhotoActivity's static degreeState.
 */
package com.qualarel.didi.client.common.photomanage;

class OrientationForwarder implements OrientationCallback {

	final PhotoActivity activity;
	
	OrientationForwarder(final PhotoActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onOrientationChanged(float azimuth, float pitch, float roll) {
		// The field is static, so every PhotoActivity instance sees the last value written by any
		// forwarder.
		PhotoActivity.degreeState = DegreeState.fromAngles(pitch, roll);
	}
	
}
