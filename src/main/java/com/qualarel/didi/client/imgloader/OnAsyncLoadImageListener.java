/*
 * Callbacks for an asynchronous image load: start, the loaded bitmap, or failure.
 */
package com.qualarel.didi.client.imgloader;

import android.graphics.Bitmap;

public interface OnAsyncLoadImageListener {
	void onLoadFinished(Bitmap bitmap);
	void onStartLoad();
	void onLoadFailed();			
}
