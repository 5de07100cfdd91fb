/*
 * Holds relative directory names for caches and saved files. Each cache folder is built by
 * prefixing CACHE_PATH, so changing that constant moves all of them.
 */
package com.qualarel.didi.client.common;

/**
 * 文件缓存目录
 */
public class CommonCache {
	/**
	 * 数据缓存目录
	 */
	public static final String CACHE_PATH = "htCache/";
	public static final String CACHE_WEBVIEW_PATH = CACHE_PATH + "webCache/"; // webview缓存目录
	public static final String CACHE_VOICE_PATH = CACHE_PATH + "VoiceCache/"; // 录音文件缓存目录
	public static final String CACHE_IMG_PATH = CACHE_PATH + "ImgCache/"; // 图片文件缓存目录
	/**
	 * Unlike its neighbours, this path has no trailing slash, so a caller joining a file name must
	 * add one.
	 */
	public static final String CACHE_VERSION_PATH=CACHE_PATH+"VersionCache";
	public static final String CACHE_LOCAL_IMG_PATH = CACHE_PATH + "LocalImgCache/"; // 本地图片文件缓存目录

	/**
	 * 应用文件保存目录
	 */
	public static final String APP_SAVE_DIR = "didiclient/picture";
	public static final String APP_DROWN_ZIP = "downZip/";
	
	
}
