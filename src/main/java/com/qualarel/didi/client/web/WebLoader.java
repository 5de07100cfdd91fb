package com.qualarel.didi.client.web;

import com.qualarel.didi.client.js.DataLoadContext;

/**
 * 网页加载：from 取 DataLoadContext 的 FROM_ 常量（2 网络地址，3 带会员信息的页面）
 */
public class WebLoader extends DataLoadContext {
	public WebLoader(int from, String url) {
		super(from, url);
	}
}
