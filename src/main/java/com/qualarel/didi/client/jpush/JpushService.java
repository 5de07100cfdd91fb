/*
 * Static helpers over the JPush SDK that start, resume and stop push, switch debug mode, and bind
 * or unbind the current user. Binding goes through a new JpushServiceSet, which sets the alias and
 * tag and then caps the shown notifications at lastNumber. Unbinding sends a new instance's
 * initial alias and tags, which are an empty string and an empty set, and then stops push.
 */
package com.qualarel.didi.client.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JpushService {

	/**
	 * Passed to setLatestNotifactionNumber, so at most three of these notifications stay in the
	 * status bar.
	 */
	public static final int lastNumber = 3;
	
	public static void removeJpushServiceUser(Context context){
		JpushServiceSet jpush = new JpushServiceSet(context);
		jpush.removeTagAndAlias();
		stopJpushService(context);
	}
	
	public static void setJpushServiceUser(Context context,String stryhid,String strshop_id){
		
		// A null context skips binding entirely; removeJpushServiceUser has no such check.
		if(context != null){
			JpushServiceSet jpush = new JpushServiceSet(context);
			jpush.setAliasAndTag(stryhid, strshop_id);
			jpush.setLastNotifiNumber(lastNumber);
		}
	}
	
	public static void initJpushService(Context context){
		JPushInterface.init(context);
	}
	
	
	public static void resumeJpushService(Context context){
		JPushInterface.resumePush(context);
	}
	
	public static void stopJpushService(Context context){
		JPushInterface.stopPush(context);
	}
	
	public static void openDubug(boolean isDebug){
		JPushInterface.setDebugMode(isDebug);
	}
	
	
	
}
