package com.qualarel.didi.client.common;

import android.os.Environment;
import android.text.TextUtils;

import com.qualarel.didi.client.common.utils.BitmapStorage;

import java.io.File;

public class CacheDirs {
	
	private static String avatarDirName = "Avatars";
	private static String chatDirName = "Chats";

	public static File getChatDir() {
		return getNamedDir(CacheDirs.chatDirName);
	}
	 
	public static File getAvatarDir() {
		return getNamedDir(CacheDirs.avatarDirName);
	}

	public static File getImgCacheDir() {
		return getNamedDir("ImgCache");
	}

	/**
	 * Returns <storage root>/htCache/<dir>, creating it as needed; null when no storage root is
	 * available. A failed mkdirs is not reported.
	 */
	public static File getNamedDir(String dir) {
		File localFile1 = getBaseCacheDir();
		File localFile2 = null;
		if (localFile1 != null) {
			localFile2 = new File(localFile1.getAbsoluteFile() + File.separator + dir);
			localFile2.mkdirs();
		}
		return localFile2;
	}
	/**
	 * 缓存根目录 htCache，不存在时创建
	 * @return 无可用存储时为 null
	 */
	private static File getBaseCacheDir() {
		String localObject = getStorageRoot();
		File localFile = null;
		if (!TextUtils.isEmpty(localObject)) {
			localFile = new File(localObject + File.separator + "htCache");
			if (!localFile.exists())
				localFile.mkdirs();
		}
		return localFile;
	}
	

	/**
	 * Uses external storage when mounted, with a fixed path fallback; otherwise a secondary path
	 * if it exists; else null.
	 */
	public static String getStorageRoot() {
		String str = null;
		if (BitmapStorage.isSdCardMounted()) {
			if (new File(Environment.getExternalStorageDirectory().getAbsolutePath())
					.exists()) {
				str = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			} else {
				str = "/mnt/sdcard";
			}
		} else {
			File localFile = new File("/mnt/sdcard-ext");
			if (localFile.exists()) {
				str = localFile.getAbsolutePath();
			}
		}
		return str;
	}
}
