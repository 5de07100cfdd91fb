/*
 * Callbacks for an image load: start, success with the bitmap, or failure.
 */
package com.qualarel.didi.client.common.cache;

import android.graphics.Bitmap;

public  interface BitmapCallback {
	public  abstract void onSuccess(Bitmap bitmap);
	public  abstract void onFailure();
	public  abstract void onStart();
}
