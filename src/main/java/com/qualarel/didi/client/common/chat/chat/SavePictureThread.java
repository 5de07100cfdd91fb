/*
 * Copies a cached picture into a didiclient/picture folder under the SD card path, off the UI
 * thread. It reports to the adapter's savePictureHandler: 2 if the target already exists, 1 with
 * the target path after a copy, and 0 on any exception. If the source file is missing, no message
 * is sent.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Message;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class SavePictureThread extends Thread
{
	final ImMessageAdapter chatPage;
	final String filePath;

	SavePictureThread(ImMessageAdapter chatPage, String filePath)
	{
		super();
		this.chatPage = chatPage;
		this.filePath = filePath;
	}

	@Override
	public void run()
	{
		try
		{
			int read = 0;
			String dirPath = XmppFileHelper.getSDCardPath() + File.separator + "didiclient/picture" + File.separator;
			File dir = new File(dirPath);
			if (!dir.exists())
			{
				// If the folder cannot be created, opening the output stream later throws and the
				// catch reports code 0.
				dir.mkdirs();
			}

			String[] parts = this.filePath.split("/");
			// The target name is the last path segment with every "-", "jpg", "cach" and "."
			// removed, plus ".jpg"; for example, "ab-cd.jpg" becomes "abcd" and then "abcd.jpg".
			String targetPath = dirPath + parts[parts.length - 1].replace("-", "").replace("jpg", "").replace("cach", "")
					.replace(".", "") + ".jpg"; // 目标文件地址
			File targetFile = new File(targetPath);
			if (targetFile.exists())
			{
				this.chatPage.savePictureHandler.sendEmptyMessage(2);
			}
			else
			{
				File sourceFile = new File(this.filePath);
				if (sourceFile.exists())
				{
					FileInputStream input = new FileInputStream(this.filePath);
					try
					{
						FileOutputStream output = new FileOutputStream(targetPath);
						try
						{
							byte[] buffer = new byte[1444];
							// read returns -1 at end of file; each chunk of up to 1444 bytes is
							// written and flushed.
							while ((read = input.read(buffer)) != -1)
							{
								output.write(buffer, 0, read);
								output.flush();
							}
						}
						finally
						{
							// The nested finally blocks close both streams even when a read or
							// write throws; the exception then reaches the outer catch, which
							// sends 0.
							output.close();
						}
					}
					finally
					{
						input.close();
					}
					// The success message is posted only after both streams are closed.
					Message message = this.chatPage.savePictureHandler.obtainMessage();
					message.obj = targetPath;
					message.what = 1;
					this.chatPage.savePictureHandler.sendMessage(message);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.chatPage.savePictureHandler.sendEmptyMessage(0);
		}
	}
}
