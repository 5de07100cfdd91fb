package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 把提交结果交给界面的Handler（arg1为0）
 */
class PayRequestCallback implements ResponseListener {
	final PersonalSettingFeedback activity;
	final int index;

	PayRequestCallback(PersonalSettingFeedback activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResponse(Response response) {
		activity.resultHandler.obtainMessage(0, response).sendToTarget();
	}
}
