/*
 * Exposes a JsInterface object to a WebView's script, using JsInterfaceName.NAME as the name when
 * none is given.
 */
package com.qualarel.didi.client.js;

import android.webkit.WebView;

public class JsInterfaceCall {
	/**
	 * 关于js向java直接生成addJavascriptInterface对象
	 * @param wv
	 * @param object 创建了这对象 并继承JsInterface接口
	 * @param name
	 */
	public static void addJsInterface(WebView wv, JsInterface object, String name){
		// A null WebView is ignored, so nothing is registered.
		if(wv != null)
			wv.addJavascriptInterface(object, name==null?JsInterfaceName.NAME:name);
	}
	
	public static void addJsInterface(WebView wv, JsInterface object){
		addJsInterface(wv, object, null);
	}
}
