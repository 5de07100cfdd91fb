/*
 * Created as an activity field on the main thread. It handles message 0, which ImageCheckListener
 * sends when the pick limit is reached, by showing a toast with maxPicCount; other message codes
 * are ignored.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ImageGridHandler extends Handler {

	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtil.show(activity, ""+ImageGridActivity.maxPicCount + "", Toast.LENGTH_LONG,ToastUtil.ToastStyle.LOAD_NOIMG);
			break;
		default:
			break;
		}
	}
}
