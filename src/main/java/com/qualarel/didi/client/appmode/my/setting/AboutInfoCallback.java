/*
 * Forwards a network response to the about screen's handler as a message. The request code given
 * at construction goes in arg1, so the handler can tell requests apart.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;

class AboutInfoCallback implements ResponseListener {

	final PersonalSettingAbout activity;
	final int what;
	AboutInfoCallback(PersonalSettingAbout activity, int what){
		this.activity = activity;
		this.what = what;
	}

	@Override
	public void onResponse(Response response) {
		DebugLog.logDebug("PersonalSettingAbout", "receiveInfo="+response.getJson());
		// If the handler is null, the response is only logged and then dropped.
		if(activity.handler!=null){
			Message message=activity.handler.obtainMessage();
			message.arg1 = what;
			message.obj = response;
			activity.handler.sendMessage(message);
		}
	}

}
