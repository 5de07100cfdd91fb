/*
 * Loads a file from the sdcard by prefixing its path with a file URL.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

/**
 * sdcard 方式加载本地资源
 */
public class SDCardDataLoader implements DataLoader {
	private static final String PRIEX = "file:///sdcard/";
	private String source;

	public SDCardDataLoader(String filepath) {
		this.source = PRIEX + filepath;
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
