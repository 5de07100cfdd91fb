/*
 * Copies an image file into a picture folder under the SD card path on a background thread. It
 * reports the outcome to the activity's handler with message codes that SaveResultHandler turns
 * into toasts: 0 for an exception, 1 with the target path for success, 2 when the target already
 * exists.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.os.Message;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class SaveImageThread extends Thread {

	final String sourcePath;
	final ImageBrowserAct activity;

	SaveImageThread(ImageBrowserAct activity, String sourcePath) {
		this.activity = activity;
		this.sourcePath = sourcePath;
	}

	@Override
	public void run() {
		try {
			String sdPath = XmppFileHelper.getSDCardPath();
			// Keeps only the last path segment and strips "-", "jpg", "cach" and every "." from
			// it, then adds ".jpg". For example, "/x/img-01.jpg" goes to "img01.", then to
			// "img01", and the target becomes "img01.jpg".
			String targetPath = sdPath + File.separator + "didiclient/picture"
					+ File.separator;
			File targetDir = new File(targetPath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}

			String[] fileName = sourcePath.split("/");
			String newFileName = fileName[fileName.length - 1]
					.replace("-", "");
			newFileName = newFileName.replace("jpg", "");
			newFileName = newFileName.replace("cach", "");
			newFileName = newFileName.replace(".", "");
			targetPath = targetPath + newFileName + ".jpg";
			File targetFile = new File(targetPath);

			// Refuses to overwrite a file that already exists and sends code 2.
			if (targetFile.exists()) {
				activity.handler.sendEmptyMessage(2);
				return;
			}

			File sourceFile = new File(sourcePath);
			// A missing source returns without sending any message, so the user sees no toast.
			if (!sourceFile.exists()) {
				return;
			}

			InputStream inputStream = new FileInputStream(sourcePath);
			// The nested finally blocks close the output stream and then the input stream, even
			// when read or write throws.
			try {
				FileOutputStream fs = new FileOutputStream(targetPath);
				try {
					byte[] buffer = new byte[1444];
					int nByteRead = -1;
					int nByteSum = 0;

					while ((nByteRead = inputStream.read(buffer)) != -1) {
						nByteSum += nByteRead;
						fs.write(buffer, 0, nByteRead);
						fs.flush();
					}
				} finally {
					fs.close();
				}
			} finally {
				inputStream.close();
			}

			// Code 1 carries the saved path in obj for the success toast.
			Message message = activity.handler.obtainMessage();
			message.obj = targetPath;
			message.what = 1;
			activity.handler.sendMessage(message);
		}catch (Exception e){
			e.printStackTrace();
			// Any failure, including the folder or file being unwritable, becomes code 0.
			activity.handler.sendEmptyMessage(0);
		}

	}
}
