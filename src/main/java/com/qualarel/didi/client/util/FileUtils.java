package com.qualarel.didi.client.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 外部存储上的文件：路径都相对于外部存储根目录
 */
public class FileUtils {

	private final String sdPath = Environment.getExternalStorageDirectory() + "/";

	public boolean isExist(String fileName) {
		return new File(sdPath + fileName).exists();
	}

	/**
	 * Writes the stream to dir/fileName, creating dir first; length is only the expected size.
	 */
	public File writeToSDPATHFromInput(String dir, String fileName, InputStream input, long length) throws IOException {
		new File(sdPath + dir).mkdirs();
		File file = new File(sdPath + dir + fileName);
		FileOutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4 * 1024];
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.flush();
		} finally {
			output.close();
		}
		return file;
	}
}
