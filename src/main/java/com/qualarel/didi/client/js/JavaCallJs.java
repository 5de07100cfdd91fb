/*
 * Runs JavaScript in a WebView by loading a "javascript:" URL, and builds three fixed page calls
 * on top of that.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

public class JavaCallJs {
	/**
	 * 当要调用js方法使用这参数 call参数语法为jsname(param1,param2..)
	 * @param wv
	 * @param call
	 */
	public static void call(WebView wv, String call){
		if(wv == null || call == null){
			return;
		}
		// Script is switched on before every call, so callers need not enable it beforehand.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("javascript:" + call);
	}
	
	/**
	 * 给h5设置主机名和版本号
	 * @param wv
	 * @param host 主机地址
	 * @param version 设备和版本
	 */
	public static void setHostAndVersion(WebView wv, String host, String version) {
		// Arguments are joined without quoting, so strings must already be script literals. For
		// example, host "'h'" and version "'1.0'" give set('h','1.0'), and a null host appends the
		// word null.
		StringBuilder sb = new StringBuilder();
		sb.append("set(");
		sb.append(host);
		sb.append(",");
		sb.append(version);
		sb.append(")");
		call(wv, sb.toString());
	}
	
	public static void setInstaller(WebView wv, String id, String mid) {
		StringBuilder sb = new StringBuilder();
		sb.append("setInstaller(");
		sb.append(id);
		sb.append(",");
		sb.append(mid);
		sb.append(")");
		call(wv, sb.toString());
	}
	
	public static void getShoppingCarNum(WebView wv, String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("getCartNum(");
		sb.append(userId);
		// For example, userId "12" produces "javascript:getCartNum(12)".
		sb.append(")");
		call(wv, sb.toString());
	}
}
