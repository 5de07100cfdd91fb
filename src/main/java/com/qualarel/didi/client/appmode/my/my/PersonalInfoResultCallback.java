/*
 * Forwards the profile-fetch response to the main thread by posting it as what 0 on the page's
 * userHandler, with the Response in obj.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 从服务器获取结果时的回调，使用userHandler处理器将结果作为消息发送出去
 *
 */
class PersonalInfoResultCallback implements ResponseListener{
	
	final PersonalInfo activity;
	
	PersonalInfoResultCallback(PersonalInfo activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response){
		this.activity.userHandler.sendMessage(this.activity.userHandler.obtainMessage(0, response));
	}
}
