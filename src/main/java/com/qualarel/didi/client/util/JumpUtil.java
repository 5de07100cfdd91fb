/*
 * Opens the app's common destinations from any Context: the phone dialer, the personal chat
 * screen, the login screens and the main index. Each method builds an Intent and calls
 * startActivity right away. Most methods add FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can
 * launch them.
 */
package com.qualarel.didi.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.login.PwdLogin;
import com.qualarel.didi.client.login.VerifyLogin;
import com.qualarel.didi.client.xmpp.PersonalChat;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

/**
 * 类描述：此处为获得页面跳转类，可获得最常用的几个页面_*封装方法
 */
public class JumpUtil {

	public static void callSystemPhone(Context context, String phone) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still presses
		// call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	public static void callXmppChat(Context context, XmppIntentBean bean) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PersonalChat.class);
		// Every chat overload passes the target under the same "bean" key, so the chat screen
		// receives one consistent extra.
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}
	
	public static void callXmppChat(Context context, XmppIntentBean bean,String phone,String sid) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PersonalChat.class);
		intent.putExtra("bean", bean);
		// Adds "mobile" and "sid" on top of the bean; the two-argument overload leaves both
		// absent.
		intent.putExtra("mobile", phone);
		intent.putExtra("sid", sid);
		context.startActivity(intent);
	}
	/**
	 * 跳转到个人对话
	 */
	public static void callXmppChat(Context context,String uid,String userLogo,String userName,String mobile){
		Intent intent = new Intent();
		// Passes isfromdemand as false in the Intent along with the bean.
		intent.putExtra("isfromdemand", false);
		XmppIntentBean bean = new XmppIntentBean();
		String domain = XmppPropetity.getXmppServiceName(context);
		// The JID joins the uid, the fixed "_2_dd" marker and the XMPP service name; for example,
		// uid 42 on domain host gives "42_2_dd@host".
		bean.setUserJid(uid+"_2_dd@"+domain);
		bean.setUserLogo(userLogo);
		bean.setUserName(userName);
		bean.setType("0");	
		intent.putExtra("bean", bean);
		intent.putExtra("mobile", mobile);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, PersonalChat.class);
		context.startActivity(intent);
	}

	public static void callLoginUi(Context context) {
		// Any stored mobile number opens PwdLogin, otherwise VerifyLogin opens. These intents
		// carry no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
		String mobile = getLastMobile(context);
		if(mobile != null) {
			context.startActivity(new Intent(context, PwdLogin.class));
		}else {
			context.startActivity(new Intent(context, VerifyLogin.class));
		}
	}
	
	public static void jumpTabHomeMsgCenter(Context context) {
		Intent intent = new Intent(context, DiDiIndex.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static String getLastMobile(Context context) {
		String mobile = null;
		SharedPreferences sp = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
		// Returns null when the key is absent, which is what callLoginUi tests; an empty stored
		// string still counts as present.
		mobile = sp.getString("mobile", null);
		return mobile;
	}
}
