/*
 * No-op ExtendedCallback for subclasses that override only the methods they need, plus empty
 * onWarning and onInfo hooks.
 */
package com.qualarel.didi.client.common.listener;

public class EmptyCallback implements ExtendedCallback{
	@Override
	public void onResult(Object arg) {}
	
	@Override
	public void onError(String errorMsg) {}

	@Override
	public void onFinish() {}


	public void onWarning(String msg) {

	}

	public void onInfo(String msg) {

	}
}
