/*
 * Bridges JavaScript calls from a web page to native screens. It opens merchant details directly,
 * and opens combo or order pages in DiCombo with a local HTML file plus a javascript: URL that
 * hands a JSON config to the page's set function. The public flags let one call cancel the next
 * launch of another kind. Each flag is read and then set back to true, so a suppression covers a
 * single call.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.JumpUtil;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class DiDiAroBisJsInterfaceImpl implements DiDiAroBisJsInterface {
	private Context context;
	private static final String tag = "DiDiAroundBusinessListJsInterfaceImpl";
	// Flags that suppress the next navigation once another page has been opened
  	public boolean isShowMerchant = true;
  	public boolean isShowInfo = true;
	public DiDiAroBisJsInterfaceImpl(Context c) {
		context = c;
	}
	@JavascriptInterface
	public void gotoMerchant(String jsonstr) {
		Debug.d(tag, "-----"+jsonstr);
		String mid="";
		// Null input does nothing. JSON without "mid" throws before the flag is read, so the flag
		// keeps its current value.
		if(jsonstr!=null){
			try {
				JSONObject json;
				json = new JSONObject(jsonstr);
				mid = json.getString("mid");
				
				Intent intent = new Intent(context, MerchantDetailWebView.class);
				intent.putExtra("mid", mid);
				if(isShowMerchant){
					context.startActivity(intent);
				}
				isShowMerchant= true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onJsStart(String str) {
		Debug.d(tag, "------onJsStart--"+str);

	}
	@Override
	public void onJsLoad(String str) {
		Debug.d(tag, "------onJsLoad--"+str);

	}
	@JavascriptInterface
	@Override
	public void gotoCombo(String mid) {
		// Stays "0" if parsing throws, and the page then receives the number 0.
		String id="0";
		
		Debug.d(tag,id);
		try {
			JSONObject json;
			json = new JSONObject(mid);
			id = new JSONHelpUtil(json).getString("id");
			Debug.d(tag,id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Debug.d(tag,id);

		
		String url="file://"+context.getFilesDir().toString()+File.separator+"assets/combo/Pro.html";
		
		
		String loadurl="javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\","
				+"\"ver\":\"1.6.1\","
				+"\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+","
				+"\"latitude\":"+ClientApplication.getLocationBean().getLatitude()+","
				+ "\"id\":"+toJsonLiteral(id)+"}')";
		
		Intent intent = new Intent();
		intent.setClass(context, DiCombo.class);
		intent.putExtra("title", "嘀优惠");
		intent.putExtra("url",url);
		intent.putExtra("loadurl", loadurl);

		Debug.d(tag,id);
		Debug.d(tag,loadurl);
		Debug.d("zyxx", "isShowMerchant:"+isShowMerchant);
		// Opening the combo page clears isShowMerchant, so a gotoMerchant that follows is skipped
		// once.
		if(isShowInfo){
			context.startActivity(intent);
			isShowMerchant= false;		
		}
		isShowInfo = true;	
	}
	@JavascriptInterface
	@Override
	public void gotoOrder(String mid) {
		// Without a login, the login screen opens instead. Both flags are cleared, so the next
		// combo call and the next merchant call each skip their launch once.
		if(!LoginJudge.hasLogined()){
			isShowInfo = false;
			isShowMerchant= false;		
			JumpUtil.callLoginUi(context);
		}else{
		String id="0";

		Debug.d(tag,id);
		try {
			JSONObject json;
			json = new JSONObject(mid);
			JSONHelpUtil jsj = new JSONHelpUtil(json);
			id = jsj.getString("id");
			// Only logged; the config below uses the logged-in user's id instead.
			String userid  = jsj.getString("userid");
			Debug.d(tag,"userid"+userid);
			Debug.d(tag,id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Debug.d(tag,id);
		String url="file://"+context.getFilesDir().toString()+File.separator+"assets/pay/order.html";
		
		String loadurl="javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\","
		+"\"ver\":\"1.6.1\","
		+"\"longitude\":"+ClientApplication.getLocationBean().getLongitude()+","
		+"\"latitude\":"+ClientApplication.getLocationBean().getLatitude()+","
		+"\"userid\":"+ClientApplication.getApplication().getLoginInfo().userId+","
		+ "\"id\":"+toJsonLiteral(id)+"}')";
		Intent intent = new Intent();
		intent.setClass(context, DiCombo.class);
		intent.putExtra("title", "提交订单");
		intent.putExtra("url",url);
		intent.putExtra("loadurl", loadurl);
		Debug.d(tag,id);
		Debug.d(tag,loadurl);
		context.startActivity(intent);
		isShowInfo = false;
		isShowMerchant= false;

		}
	}

	private static String toJsonLiteral(String value) {
		if (value == null) {
			return "null";
		}
		String json;
		try {
			new BigDecimal(value);
			json = value;
		} catch (NumberFormatException e) {
			json = JSONObject.quote(value);
		}
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '%' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
