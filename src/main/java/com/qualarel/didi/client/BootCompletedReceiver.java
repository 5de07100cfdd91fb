/*
 * Reacts to a broadcast by loading the saved login and, only when it has a non-empty user id,
 * starting a background login for that id through ActivityStack.
 */
package com.qualarel.didi.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualarel.didi.client.common.login.MemberModel;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		MemberModel member = ClientApplication.getInstance().getLoginInfo();
		if (member != null && member.getUserId() != null && !"".equals(member.getUserId()))
			ActivityStack.loginInBackground(ClientApplication.getInstance(), member.getUserId());
	}

}
