/*
 * No-op ResultListener, so callers can override only the callbacks they need.
 */
package com.qualarel.didi.client.common.listener;

public class EmptyResultListener implements ResultListener {

	@Override
	public void onError(String code, String errorMsg) {
	}
	

	@Override
	public void onSuccess(String json) {
	}

	@Override
	public void onStart() {
	}
}
