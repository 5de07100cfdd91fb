/*
 * Handles JPush broadcasts: it stores the registration id, files arriving notifications into the
 * message center, limits which ones stay in the status bar, and opens a screen when the user taps
 * one. Each payload is the JSON in EXTRA_EXTRA; its "type" selects the branch and its "id" names a
 * record or an image. Parsed values go into instance fields, so a key that is missing or fails to
 * parse leaves that field with its earlier value. Messages are stored only while ClientApplication
 * has a login with a user id.
 */
package com.qualarel.didi.client.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgNotificationManager;
import com.qualarel.didi.client.msgcenter.MsgSystems;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.personal.PersonalServiceDetail;
import com.qualarel.didi.client.personal.PersonalSettingAbout;
import com.qualarel.didi.client.util.FlashPictureClass;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	
	/**
	 * Starts at -1, which matches no type constant, until a payload's "type" is parsed.
	 */
	private int systemType =-1;
	private String time=null;
	private String pic=null;
	private String id=null;
	private String ext=null;
	private int notifactionId;
	
	/**
	 * These constants are the possible values of the payload's "type" field; both the storing
	 * branch and the tap branch compare against them.
	 */
	public static final int VERSION_UPDATE = 100;//版本升级
	public static final int BREAK_PROMISES = 101;//商户违约
	public static final int REQUEST_FOR_FINISH = 102;//请求服完
	public static final int MERCHANT_REPLY =104;//商户反馈
	public static final int CONFIRM_SERVICE= 103;//请求服务
	public static final int FOUND_FREEACTION_PRIZE = 105;//发现免费活动_中奖
	public static final int FOUND_FREEACTION_REPLY = 106;//发现免费活动超级放单_抽到神灯
	public static final int FOUND_FREEACTION_START_NOTICE = 107;//发现免费活动_定时通知
	public static final int SERVICE_PROGRESS = 111;//服务进度
	public static final int ZERO_KM_ZONE = 110;//0公里专区
	public static final int SYSTEM_DIY= 109;//系统DIY
	public static final int SYSBUSINESSSPLASH = 118;
	public static final int CONFIRM_EXPRESS_NUMBER = 119;//填写快递单号
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
			// Saves the JPush registration id through XmppPropetity.
			XmppPropetity.setXmppRegisterID(context, JPushInterface.getRegistrationID(context));//注册ID
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			
			// The id of the notification JPush just posted, used below to clear it or to remember
			// it.
			notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//通知ID
			String json1 = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String imgID = "";
			// getString throws when "id" is missing, which leaves imgID as "" while systemType has
			// already been set.
			try {
				JSONObject jsonObject = new JSONObject(json1);
				systemType = jsonObject.getInt("type");
				imgID = jsonObject.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//单独收集处理
			if((AppManager.getAppManager().getCurrentStackSize()>0 && !BaseActivity.isHomeToHide) || systemType == SYSBUSINESSSPLASH || systemType == 205){
				MsgNotificationManager.getInstance().clearNotification(notifactionId);
				
			}else{
				
			MsgNotificationManager.getInstance().clearNotification(MsgNotificationManager.getInstance().getNotificationId());
			MsgNotificationManager.getInstance().setNotificationId(notifactionId);
			}
			
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			// For splash pushes, the payload id is handed to FlashPictureClass.
			if(systemType == SYSBUSINESSSPLASH){
				@SuppressWarnings("unused")
				FlashPictureClass flashPucture = new FlashPictureClass(
						imgID);
			}
			
			if (ClientApplication.getApplication().getLoginInfo() != null
					&& ClientApplication.getApplication().getLoginInfo().getUserId() != null) {
				// 通知处理
				try {
					// The payload is parsed again to collect time and pic. Keys are read in order,
					// so if "time" is missing, id is updated but time and pic keep their previous
					// values.
					JSONObject jsonObject = new JSONObject(json1);
					systemType = jsonObject.getInt("type");
					id = jsonObject.getString("id");
					time = jsonObject.getString("time");
					pic = jsonObject.getString("pic");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// && binds tighter than ||, so this reads (type is not a service or activity type)
				// OR (id is present). Example: type 102 with id "" is skipped, while type 100 with
				// no id is stored.
				if (systemType != REQUEST_FOR_FINISH && systemType != MERCHANT_REPLY
						&& systemType != CONFIRM_SERVICE && systemType != FOUND_FREEACTION_PRIZE 
						&& systemType != FOUND_FREEACTION_REPLY &&	systemType != FOUND_FREEACTION_START_NOTICE 
						&&	systemType != SERVICE_PROGRESS
						|| (id != null 
						&& !id.equals("") && !id.equals("null"))) {

					SystemMsgBean mSystemBeanMsg = new SystemMsgBean();

					// Without a payload time, the current time from TimeHelper is used.
					mSystemBeanMsg.setMsgtime(time == null ? TimeHelper
							.getStringTime() : time);
					mSystemBeanMsg.setTitle(ClientApplication.getApplication()
							.getString(R.string.system_text));
					mSystemBeanMsg.setContent(content);
					if (pic != null && !pic.equals("null") && !pic.equals("")) {
						mSystemBeanMsg.setPic(pic);
					}

					// A missing id, or an id of "" or "null", is stored as "-23", the same value
					// as the type set below.
					if (id == null || id.equals("null") || id.equals("")) {
						mSystemBeanMsg.setId(String.valueOf(-23));
					} else {
						mSystemBeanMsg.setId(id);
					}
					mSystemBeanMsg.setType(-23);
					mSystemBeanMsg.setSystemType(systemType);
					mSystemBeanMsg.setReadstate(0);
					mSystemBeanMsg.setRedPointStatus(0);
					
					// Type 118 builds a bean but is never added to the message center.
					if(mSystemBeanMsg != null && systemType != 118){
						MsgCenterManager.getInstance().addMsgCenter(
								mSystemBeanMsg);
					 	}
				}
			}
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			
			// Reports the open to JPush using the message id.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			int type = -1;
			String id = null;
			
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject jsonObject = new JSONObject(json);
				type = jsonObject.getInt("type");
				id = jsonObject.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			Intent intentJupsh = new Intent();
			// Service-related types open PersonalServiceDetail with the payload id under
			// "service_detail". Type 100 opens the about page, and 109 and 110 open MsgSystems.
			// Any other type, including 105 to 107 and an unparsed -1, returns without starting
			// anything.
			switch (type) {
			case REQUEST_FOR_FINISH://服完
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;

			case BREAK_PROMISES://违约
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;
			case VERSION_UPDATE://版本升级
				intentJupsh.setClass(context, PersonalSettingAbout.class);
				break;
			case MERCHANT_REPLY://请求服务回复
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;
			case CONFIRM_SERVICE://请求服务
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;
			case SERVICE_PROGRESS://服务进度
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;
			case CONFIRM_EXPRESS_NUMBER://填写快递单号
				intentJupsh.putExtra("service_detail", id);
				intentJupsh.setClass(context, PersonalServiceDetail.class);
				break;
			case SYSTEM_DIY://系统DIY
				intentJupsh.setClass(context, MsgSystems.class);
				break;
			case ZERO_KM_ZONE://零公里专区
				intentJupsh.setClass(context, MsgSystems.class);
				break;

			default:
				return;
			}
			// The whole JPush bundle is forwarded too, so the target screen can read the raw
			// extras.
			intentJupsh.putExtras(bundle);
			// NEW_TASK is required because a receiver's context is not an activity.
			intentJupsh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentJupsh);
		}
	}

}
