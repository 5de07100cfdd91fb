/*
 * Loads a URL exactly as given, doing nothing when the WebView is null.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

public class NetworkDataLoader implements DataLoader {
	private String url = null;
	
	public NetworkDataLoader(String url) {
		this.url = url;
	}

	@Override
	public void load(WebView wv) {
		// A null wv is ignored, though a null url is still passed to loadUrl.
		if(wv != null)
			wv.loadUrl(url);
	}

	@Override
	public String getUrl() {
		return url;
	}

}
