package com.mellalix.xmpp.core.login;

import android.content.Context;
import android.content.Intent;

import com.mellalix.xmpp.core.service.ImService;

/**
 * Starts and stops the chat service, which holds the XMPP connection and logs in with the values
 * handed over here.
 */
public class XmppLogin {

	public static void login(Context context, String username, String password, String platname,
			String tag) {
		Intent intent = new Intent(context, ImService.class);
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		intent.putExtra("platname", platname);
		intent.putExtra("tag", tag);
		context.startService(intent);
	}

	public static void loginout(Context context, String info) {
		context.stopService(new Intent(context, ImService.class));
	}
}
