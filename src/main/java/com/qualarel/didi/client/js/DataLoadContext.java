/*
 * Picks one DataLoader from a source code and delegates load and getUrl to it.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

/**
 * 加载本地储存资源的页面
 */
public class DataLoadContext {
	public static final int FROM_ASSETS = 0;
	public static final int FROM_SDCARD = 1;
	public static final int FROM_NETWORK = 2;
	public static final int FROM_PERSONAL = 3;//类似于wap版 加入了会员信息的页面
	
	DataLoader mLoader;
	
	/**
	 * from must be one of the four constants. Any other value leaves mLoader null, so load and
	 * getUrl would then throw NullPointerException.
	 */
	public DataLoadContext(int from, String filepath) {
		switch(from){
		case FROM_ASSETS:
			mLoader = new AssetsDataLoader(filepath);
			break;
		case FROM_SDCARD:
			mLoader = new SDCardDataLoader(filepath);
			break;
		case FROM_NETWORK:
			mLoader = new NetworkDataLoader(filepath);
			break;
		case FROM_PERSONAL:
			mLoader = new PersonalDataLoader(filepath);
			break;
		default:
			break;
		}
	}
		
	public void load(WebView wv) {
		mLoader.load(wv);
	}
	
	public String getUrl() {
		return mLoader.getUrl();
	}
}
