package com.qualarel.didi.client.web.callback;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

/**
 * 网页回传的json（openShared）交给onResult
 */
public abstract class JsonCallback extends EmptyResultListener {

	@Override
	public void onSuccess(String json) {
		onResult(json);
	}

	public abstract void onResult(String result);
}
