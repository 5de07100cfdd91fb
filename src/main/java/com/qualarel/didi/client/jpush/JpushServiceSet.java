/*
 * Applies JPush settings for one context: alias and tags, notification count, notification style,
 * push hours, and a name check. The alias and tag set are kept on the instance, so every new
 * JpushServiceSet starts with alias "" and no tags. setAliasAndTag adds to that set and sends
 * alias and tags together. removeTagAndAlias resends whatever the instance currently holds.
 */
package com.qualarel.didi.client.jpush;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.qualarel.didi.client.R;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpushServiceSet {
	
	private Context mContext;
	private String alias = "";
	/**
	 * LinkedHashSet keeps tags in the order they were added and ignores duplicates.
	 */
	private Set<String> tag;

	public JpushServiceSet(Context context) {
		mContext = context;
		tag= new LinkedHashSet<String>();
	}
	
	// 设置极光在通知栏中的通知个数
	public void setLastNotifiNumber(int lastNumber){
		JPushInterface.setLatestNotifactionNumber(mContext, lastNumber);
	}

	public void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		// Registers the builder under id 1, so it applies to pushes that ask for builder 1.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	public void setAliasAndTag(String strAlias,String strTag) {
		alias=strAlias;
		// A null tag is skipped, so the call may send an empty tag set along with the alias.
		if(strTag!=null){
			tag.add(strTag);
		}
		JPushInterface.setAliasAndTags(mContext, alias, tag);
	}
	
	public String getAlias(){
		return alias;
	}
	
	public Set<String> getTag(){
		return tag;
	}
	
	public void removeTagAndAlias(){
		// Sends the stored alias and tags unchanged; on a fresh instance these are "" and an empty
		// set.
		JPushInterface.setAliasAndTags(mContext, alias, tag);
	}

	public void setPushTime() {
		Set<Integer> days = new HashSet<Integer>();
		// 设置7天
		for (int i = 0; i < 7; i++) {
			days.add(i);
		}
		// Days 0 to 6 cover every day of the week, and delivery is allowed from hour 8 to hour 23.
		JPushInterface.setPushTime(mContext, days, 8, 23);
	}
	
	/**
	 * tag/alias命名规则：
	 * 由数字、字母、汉字、下划线、短横线组成
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

}
