/*
 * Resolves cache folders under an htCache folder on external storage and creates them when they
 * are asked for. Callers ask for a named subfolder, and getNamedDir builds it beneath the base
 * folder, which sits on the root chosen by getStorageRoot. When no storage root is found, every
 * getter returns null instead of a File.
 */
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

	public static File getNamedDir(String dir) {
		File baseDir = getBaseCacheDir();
		File namedDir = null;
		if (baseDir != null) {
			// Joins the base path and the name by hand, so "Chats" becomes htCache/Chats under the
			// storage root.
			namedDir = new File(baseDir.getAbsoluteFile() + File.separator + dir);
			// The mkdirs result is ignored; it also returns false when the folder already exists,
			// so an existing folder is reused.
			namedDir.mkdirs();
		}
		return namedDir;
	}
	/**
	 * 缓存根目录 htCache，不存在时创建
	 * @return 无可用存储时为 null
	 */
	private static File getBaseCacheDir() {
		String storageRoot = getStorageRoot();
		File baseDir = null;
		if (!TextUtils.isEmpty(storageRoot)) {
			baseDir = new File(storageRoot + File.separator + "htCache");
			if (!baseDir.exists())
				baseDir.mkdirs();
		}
		return baseDir;
	}
	

	public static String getStorageRoot() {
		String storageRoot = null;
		// A mounted card uses the platform external storage path, or a fixed path when that path
		// is missing; without a card a secondary fixed path is used only if it exists, otherwise
		// null is returned.
		if (BitmapStorage.isSdCardMounted()) {
			if (new File(Environment.getExternalStorageDirectory().getAbsolutePath())
					.exists()) {
				storageRoot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			} else {
				storageRoot = "/mnt/sdcard";
			}
		} else {
			File secondaryDir = new File("/mnt/sdcard-ext");
			if (secondaryDir.exists()) {
				storageRoot = secondaryDir.getAbsolutePath();
			}
		}
		return storageRoot;
	}
}
