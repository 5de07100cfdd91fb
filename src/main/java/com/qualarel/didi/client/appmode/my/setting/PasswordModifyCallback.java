/*
 * Passes a change-password response to the screen's result handler as a message, with the request
 * code in arg1 and the response in obj. When there is no handler, the response is dropped.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class PasswordModifyCallback implements ResponseListener {

	final PersonalSettingModifyPassword activity;
	final int what;
	PasswordModifyCallback(PersonalSettingModifyPassword activity, int what){
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void onResponse(Response response) {
		if (activity.resultHandler != null) {
    		Message message = activity.resultHandler.obtainMessage();
    		message.arg1 = what;
    		message.obj = response;
    		activity.resultHandler.sendMessage(message);
    	}
	}

}
