/*
 * Callbacks for a request: start, success with a string, or error code and message.
 */
package com.qualarel.didi.client.common.listener;

public  interface ResultListener {
	public  abstract void onSuccess(String json);
	public  abstract void onError(String code,String msg);
	public  abstract void onStart();
}
