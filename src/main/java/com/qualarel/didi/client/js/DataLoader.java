package com.qualarel.didi.client.js;

import android.webkit.WebView;

/**
 * Source of a page for a WebView. getUrl returns the same address that load opens.
 */
public interface DataLoader {
	/**
	 * 从相关地方加载数据
	 * @param wv
	 */
	void load(WebView wv);
	
	/**
	 * 获取本地资源和其他资源的路径
	 * @return
	 */
	String getUrl();
}
