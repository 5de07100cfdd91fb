/*
 * Caches voice files in a "didivoice" folder at the external storage root. cacheVoice maps a
 * remote URL to a local file with getVoiceFile. If that file already exists, it only updates the
 * file's modification time; otherwise it starts a VoiceDownloadTask on a new thread. The download
 * then calls trimCache.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class VoiceCache {

	public static String getExternalRoot() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		return path;
	}

	public static String getVoiceDir() {
		File file = new File(getExternalRoot() + File.separator + "didivoice");
		if (!file.exists()) {
			// mkdir creates only the last folder, and its result is ignored.
			file.mkdir();
		}
		return file.getAbsolutePath();
	}

	public static void cacheVoice(Context context, String remoteVoicePath) {
		String voiceFileDir = VoiceCache.getVoiceDir();
		File voiceFile = VoiceCache.getVoiceFile(context, remoteVoicePath);
		if (voiceFile.exists()) {
			// 如果语音文件已经存在，那么修改最后时间
			voiceFile.setLastModified(System.currentTimeMillis());
		} else {
			// 如果语音文件不存在，那么开始异步现在到本地
			new Thread(new VoiceDownloadTask(remoteVoicePath, voiceFileDir))
					.start();
		}
	}

	public static File getVoiceFile(Context context, String remoteVoicePath) {
		File cacheDir = new File(getVoiceDir());
		int index = remoteVoicePath.lastIndexOf("/");
		// The name is the part after the last "/" with "l" appended, so ".../b.amr" becomes
		// "b.amrl". VoiceDownloadTask builds the same name, so the two must stay in step. A URL
		// with no "/" gives index -1, and the whole string is used.
		String fileName = remoteVoicePath.substring(index + 1);
		fileName += "l";
		return new File(cacheDir, fileName);
	}

	/**
	 * 每次发现存放语音的文件夹大于多少的时候，就会删除掉几个文件
	 * 
	 * @param voiceDir
	 */
	static void trimCache(File voiceDir) {
		File[] files = voiceDir.listFiles();
		// At 40 or more files, the files are sorted with FileTimeComparator and the first half are
		// deleted; with 41 files, 20 are deleted.
		if (files.length >= 40) {
			Arrays.sort(files, new FileTimeComparator());
			int deleteCount = files.length / 2;
			for (int i = 0; i < deleteCount; i++) {
				files[i].delete();
			}
		}
	}
}
