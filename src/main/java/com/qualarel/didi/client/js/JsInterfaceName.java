package com.qualarel.didi.client.js;

/**
 * 这是web调用 java 的API 命名规范
 * js 使用这样写调用明名好的类中某个方法
 * window.JavaScriptInterface.methodName();
 */
public class JsInterfaceName {
	/**
	 * Global name that scripts use as window.JavaScriptInterface. Renaming it breaks the calls
	 * already in pages.
	 */
	public static final String NAME = "JavaScriptInterface";
}
