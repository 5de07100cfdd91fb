/*
 * Methods a page's script can call on the Java object exposed to it.
 */
package com.qualarel.didi.client.js;

public interface JsInterface {
	public void onJsStart(String obj);
	public void onJsLoad(String obj);
}
