package com.qualarel.didi.client.common.photomanage;

/**
 * 手机拿持的方向：竖直、倒置、左横、右横；平放等无法判断时为DEGREE_ERROR
 */
enum DegreeState {
	DEGREE_0, DEGREE_90, DEGREE_180, DEGREE_270, DEGREE_ERROR;

	/**
	 * Angles in degrees: a roll past 45 either way is landscape, else a pitch past 45 is
	 * portrait (upright for negative pitch).
	 */
	static DegreeState fromAngles(float pitch, float roll) {
		if (roll > 45) {
			return DEGREE_270;
		} else if (roll < -45) {
			return DEGREE_90;
		} else if (pitch < -45) {
			return DEGREE_0;
		} else if (pitch > 45) {
			return DEGREE_180;
		}
		return DEGREE_ERROR;
	}
}
