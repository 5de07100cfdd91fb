/*
 * Answers calls from the merchant page's JavaScript. contact opens a chat with the merchant.
 * gotoCombo and gotoOrder start DiCombo with a local page path plus a javascript: set call
 * carrying location and id. onJsStart and onJsLoad show and hide a loading dialog. The context
 * must be a MerchantDetailWebView, because the dialog callbacks cast it to reach runOnUiThread.
 */
package com.qualarel.didi.client.merchant;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiCombo;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.view.DialogLoading;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantJsInterfaceImpl implements MerchantJsInterface {

	private static final String tag = "MerchantJsInterfaceImpl";
	private Context context;

	public MerchantJsInterfaceImpl(Context context) {
		super();
		this.context = context;
		loading = new DialogLoading(context);
	}

	public static boolean isShowInfo = true;

	/**
	 * 商户详情与IM聊天
	 */
	@JavascriptInterface
	@Override
	public void contact(String jsonstr) {
		// Without a login the request is dropped and the login screen opens instead; this code
		// does not open the chat afterwards.
		if(LoginJudge.hasLogined()){
			try {
				Debug.d("DiDiAroundBusinessListJsInterfaceImpl", "is contact");
				JSONHelpUtil help = new JSONHelpUtil(new JSONObject(jsonstr));
				String mid = help.getString("mid");
				String businessname = help.getString("businessname");
				String photo = help.getString("photo");
				String mobile = help.getString("mobile");
				JumpUtil.callXmppChat(context, mid, photo, businessname, mobile);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			JumpUtil.callLoginUi(context);
		}
		
	}

	private DialogLoading loading;

	@JavascriptInterface
	@Override
	public void onJsStart(String jsonstr) {
		Debug.d(tag, "------onJsStart--" + jsonstr);
		((MerchantDetailWebView) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (MerchantJsInterfaceImpl.this.loading != null
						&& !loading.isShowing()) {
					loading.show();
				}
			}
		});

	}

	@Override
	@JavascriptInterface
	public void onJsLoad(String jsonstr) {
		Debug.d(tag, "------onJsLoad--" + jsonstr);
		((MerchantDetailWebView) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (MerchantJsInterfaceImpl.this.loading != null
						&& loading.isShowing())
					loading.dismiss();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void gotoCombo(String jsonstr) {
		// Stays "0" if jsonstr is not valid JSON, and the combo page still opens with id 0.
		String id = "0";
		Debug.d(tag, id);
		try {
			JSONHelpUtil help = new JSONHelpUtil(new JSONObject(jsonstr));
			id = help.getString("id");
			Debug.d(tag, id);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		Debug.d(tag, id);
		String url = "file://" + context.getFilesDir().toString()
				+ File.separator + "assets" + "/combo/Pro.html";

		// Same config shape that MerchantDetailWebView sends, with "id" in place of "mid"; DiCombo
		// receives it as the "loadurl" extra.
		String loadurl = "javascript:set('"
				+ toJsString("{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
				+ ClientApplication.getLocationBean().getLongitude()
				+ ",\"latitude\":"
				+ ClientApplication.getLocationBean().getLatitude()
				+ ",\"id\":"
				+ toJsonValue(id)
				+ "}")
				+ "')";
		Intent intent = new Intent();
		intent.setClass(context, DiCombo.class);
		intent.putExtra("title", "嘀优惠");
		intent.putExtra("url", url);
		intent.putExtra("loadurl", loadurl);
		Debug.d(tag, id);
		Debug.d(tag, loadurl);
		Debug.d("zyxx", "isshowinfo:" + isShowInfo);
		context.startActivity(intent);
	}

	@JavascriptInterface
	@Override
	public void gotoOrder(String jsonstr) {
		// When not logged in, only the login screen opens and no order page starts.
		if(!LoginJudge.hasLogined()){
			JumpUtil.callLoginUi(context);
		}else{
			
		
		String id = "0";
		Debug.d(tag, id);
		try {
			JSONHelpUtil help = new JSONHelpUtil(new JSONObject(jsonstr));
			id = help.getString("id");
			// The userid from the page is only logged; the payload uses the stored login userId
			// instead.
			String userid = help.getString("userid");
			Debug.d(tag, "userid"+userid);
			Debug.d(tag, id);
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		Debug.d(tag, id);
		String url = "file://" + context.getFilesDir().toString()
				+ File.separator + "assets" + "/pay/order.html";

		String loadurl = "javascript:set('"
				+ toJsString("{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
				+  ClientApplication.getApplication().getLocationBean().getLongitude()
				+ ",\"latitude\":"
				+  ClientApplication.getLocationBean().getLatitude()
				+ ",\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId
				+ ",\"id\":"
				+ toJsonValue(id)
				+ "}")
				+ "')";
		Intent intent = new Intent();
		intent.setClass(context, DiCombo.class);
		intent.putExtra("title", "提交订单");
		intent.putExtra("url", url);
		intent.putExtra("loadurl", loadurl);
		Debug.d(tag, id);
		Debug.d(tag, loadurl);
		
		context.startActivity(intent);
		}
	}

	/**
	 * Any text BigDecimal accepts goes out bare, so "12" gives 12 and "1.5e2" gives 1.5e2. Other
	 * text is quoted by JSONObject.quote, and null gives null.
	 */
	private static String toJsonValue(String value) {
		if (value == null) {
			return "null";
		}
		try {
			new BigDecimal(value);
			return value;
		} catch (NumberFormatException e) {
			return JSONObject.quote(value);
		}
	}

	private static String toJsString(String json) {
		return json.replace("\\", "\\\\").replace("'", "\\'")
				.replace("%", "\\u0025");
	}


}
