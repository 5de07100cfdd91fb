/*
 * Turns save-result codes from SaveImageThread into toasts. Messages are handled on the Looper of
 * the thread that created the handler, which lets a background save reach the UI.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveResultHandler extends Handler {

	final ImageBrowserAct activity;

	SaveResultHandler(ImageBrowserAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 0 means the save failed, 1 means saved with the path in obj, and 2 means the file
		// already existed; any other code is ignored.
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "保存文件失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			String targetPath = (String) msg.obj;
			Toast.makeText(activity, "保存成功，路径为:" + targetPath,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity, "图片已存在，取消保存", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
