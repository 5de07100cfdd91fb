/*
 * Callback that receives three axis readings; PhotoActivity uses the y and z readings to track
 * device orientation.
 */
package com.qualarel.didi.client.common;

public interface OnMySensorChangedListener {
void OnMySensorChanged(float x, float y, float z);
}
