/*
 * Loads a file bundled in the app's assets by prefixing its path with the android_asset URL.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

public class AssetsDataLoader implements DataLoader {
	private static final String PRIEX = "file:///android_asset/";
	private String source;
	
	public AssetsDataLoader(String filepath) {
		this.source = PRIEX+filepath;
	}

	@Override
	public void load(WebView wv) {
		// Unlike NetworkDataLoader, this does not check for a null wv.
		wv.loadUrl(source);
	}

	@Override
	public String getUrl() {
		return source;
	}

}
