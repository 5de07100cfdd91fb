/*
 * ResultListener that ignores start and success, and on error passes info and data to the
 * activity's refreshRecord.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.listener.ResultListener;

/**
 * 下载记录回调
 * 
 * 
 */
class PromoteRecordCallback2 implements ResultListener {

	final PromoteRecord activity;

	PromoteRecordCallback2(PromoteRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String data) {
	}

	@Override
	public void onError(String info, String data) {
		activity.refreshRecord(info, data);
	}
}
