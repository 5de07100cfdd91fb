/*
 * Receives payment callbacks from the WeChat open SDK once an app id is known. onCreate asks for
 * the id by broadcast, and AppIdReceiver delivers the reply to onReceiveAppid. That method builds
 * the IWXAPI and lets it dispatch the current intent back to onResp. Payment responses are
 * rebroadcast with ACTION_FINISH_PAY, and the activity then closes.
 */
package com.qualarel.didi.client.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.qualarel.didi.payment.pay.util.Logger;
import com.qualarel.didi.payment.pay.wechat.WeChatPayRequest;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String setAppIdAction = WXPayEntryActivity.class.getName() + ".ACTION_SET_APPID";
	private BroadcastReceiver appIdReceiver = new AppIdReceiver(this);

	// IWXAPI 是第三方app和微信通信的openapi接口
	private com.tencent.mm.opensdk.openapi.IWXAPI  wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WeChatPay", "WXPayEntryActivity.onCreate()");
		// Registered before the request goes out so the reply has a listener; onDestroy
		// unregisters it.
		registerReceiver(appIdReceiver, new IntentFilter(setAppIdAction));
		// 请求一下appId
		Intent it = new Intent(WeChatPayRequest.ACTION_GET_APPID);
		// Tells the responder which action to reply on, the same one the filter above matches.
		it.putExtra("receiveAppidAction", setAppIdAction);
		sendBroadcast(it);
	}

	public void onReceiveAppid(String appid) {
		// 在WXPayEntryActivity接到了开发商设置的appId
		if (appid == null) {
			Logger.info("WeChatPay", "appid is nul");
			return;
		}
		Logger.info("WeChatPay", "WXPayEntryActivity.onReceiveAppid()");
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, appid);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("WeChatPay", "WXPayEntryActivity.onNewIntent()");
		super.onNewIntent(intent);
		// Keeps getIntent current, so an intent that arrives before the app id is still handled by
		// onReceiveAppid.
		setIntent(intent);
		if(wxApi != null){
			wxApi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
	}

	@Override
	public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Log.i("WeChatPay", "WXPayEntryActivity.onResp()");
        Log.d("WeChatPay", "onPayFinish, errCode = " + resp.errCode);
        // Only responses of type 5 are forwarded; others are ignored and the activity stays open.
        if (resp.getType() == 5) {
            Intent it = new Intent(WeChatPayRequest.ACTION_FINISH_PAY);
            it.putExtra("payErrorCode", resp.errCode);
            it.putExtra("payErrorMsg", resp.errStr);
            sendBroadcast(it);
            finish();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(appIdReceiver);
	}

}
