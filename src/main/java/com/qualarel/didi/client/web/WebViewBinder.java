package com.qualarel.didi.client.web;

import android.webkit.WebView;

import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;

/**
 * 把网页调用的js接口对象绑定到WebView（window.JavaScriptInterface）
 */
public class WebViewBinder extends JsInterfaceCall {
	public static void bind(WebView webView, JsInterface jsInterface) {
		addJsInterface(webView, jsInterface);
	}
}
