/*
 * Reads and writes XMPP login settings in the private "xmpp" SharedPreferences file. The service
 * name falls back to a default that is never written back. getLoginTag creates and stores a tag on
 * first read, so later reads return the same value until saveLoginTag overwrites it. Both save
 * methods ignore null.
 */
package com.qualarel.didi.client.common.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.RandomUtil;

/**
 * <p>
 * Title: 保存一些xmpp登录所需的信息
 * </p>
 */
public class LoginPrefs {

	/**
	 * 保存servicename，不为空时保存
	 */
	public static void saveServiceName(Context ctx, String servicename) {
		if (servicename != null) {
			// All xmpp keys share the "xmpp" file, and commit() writes synchronously.
			SharedPreferences settings = ctx.getSharedPreferences("xmpp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("servicename", servicename);
			editor.commit();
		}
	}

	public static String getServiceName(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("xmpp", Context.MODE_PRIVATE);
		String servicename = settings.getString("servicename",
				"chat.example");
		return servicename;
	}

	/**
	 * 保存登录标志，xmppsdk登录时使用
	 */
	public static void saveLoginTag(Context ctx, String loginTag) {
		if (loginTag != null) {
			SharedPreferences settings = ctx.getSharedPreferences("xmpp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginTag", loginTag);
			editor.commit();
		}
	}

	public static String getLoginTag(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("xmpp", Context.MODE_PRIVATE);
		String loginTag = settings.getString("loginTag", "");
		// An empty string covers both a missing key and a stored empty tag, so either case
		// generates a fresh tag and persists it.
		if ("".equals(loginTag)) {
			loginTag = generateLoginTag();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginTag", loginTag);
			editor.commit();
		}
		Log.d("tag", "xmpp login tag:" + loginTag);
		return loginTag;
	}

	/**
	 * 生成登录标志
	 */
	public static String generateLoginTag() {
		// Removes every dash, space and colon from the formatted current time and appends a
		// six-digit random code, so the tag is the stripped timestamp followed by that code.
		String loginTag = DateUtils.formatNow();
		loginTag = loginTag.replace("-", "");
		loginTag = loginTag.replace(" ", "");
		loginTag = loginTag.replace(":", "");
		loginTag = loginTag + RandomUtil.randomSixDigitCode();
		return loginTag;
	}
}
