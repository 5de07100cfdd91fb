/*
 * Loads a page from a path used exactly as given, logging the path through Debug when the loader
 * is created.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

import com.qualarel.didi.client.debug.Debug;

/**
 * 类似于wap版 加入了会员信息的页面 
 */
public class PersonalDataLoader implements DataLoader {
	private static final String tag = "PersonalDataLoader";
	
	private String source;

	public PersonalDataLoader(String filePath) {
		Debug.d(tag, filePath);
		// No prefix is added, unlike the assets and sdcard loaders.
		source = filePath;
	}
	
	@Override
	public void load(WebView wv) {
		wv.loadUrl(source);
	}

	@Override
	public String getUrl() {
		return source;
	}
}
