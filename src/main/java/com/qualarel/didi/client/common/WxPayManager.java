/*
 * A singleton, created on first use, that fills one reusable WeChat Pay PayReq from the JSON of a
 * prepay response. parseRequest copies the response's partner id, prepay id, nonce and sign. It
 * adds the configured app id, the fixed package value and the caller's timestamp, logs every field
 * and returns the request.
 */
package com.qualarel.didi.client.common;

import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * 微信支付管理类
 */
public class WxPayManager {
	private static String tag="WxPayManager";
	/***********微信商户信息*************/
	/**
	 * appId，开放平台上注册得到的，不是服务号的原始id,微信分配的公众账号ID（企业号corpid即为此appId）
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 商户支付密钥Key（API密钥），商户平台登录账户和密码登录http://pay.weixin.qq.com平台后自己设定的
	 */
	public static final String APP_KEY = "YOUR_WECHAT_API_KEY";
	/**
	 * 微信商户号（partnerid），商户注册具有支付权限的公众号成功后即可获得
	 */
	public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	/**
	 * A single request object is reused, so each parseRequest call overwrites and returns the same
	 * PayReq, and a request returned earlier changes too.
	 */
	PayReq request =new PayReq();
	public static final String packageValue = "Sign=WXPay";
	public static WxPayManager instance;
	private WxPayManager(){
		
	}
	/**
	 * Created on the first call; every later call returns that same instance.
	 */
	public static WxPayManager getInstance(){
		if(instance==null){
			instance=new WxPayManager();
		}
		return instance;
	}

	/**
	 * @param object JSONObject obtain from prepay process
	 * @param timeStamp
	 * @return the filled payment request
	 */
	public PayReq parseRequest(final JSONObject object,final String timeStamp){
		JSONHelpUtil help=new JSONHelpUtil(object);
		// appId comes from the constant, while openId is filled from the response's "appid" field.
		request. appId=APP_ID;
		request.openId=help.getString("appid");
		request. partnerId=help.getString("mch_id");
		//the prepay order id by wx 提前生成的订单号
		request.prepayId=help. getString("prepay_id");
		request.packageValue=packageValue;                                                   
		request.nonceStr=help.getString("nonce_str");
		// The timestamp comes from the caller rather than the JSON, and the response's sign is
		// copied as is; no signature is computed here.
		request.timeStamp=timeStamp;
		request.sign=help. getString("sign");
		Debug.d(tag, "appId:"+request.appId);
		Debug.d(tag, "partnerId:"+request.partnerId);
		Debug.d(tag, "prepayId:"+request.prepayId);
		Debug.d(tag, "packageValue:"+request.packageValue);
		Debug.d(tag, "nonceStr:"+request.nonceStr);
		Debug.d(tag, "timeStamp:"+request.timeStamp);
		Debug.d(tag, "sign:"+request.sign);
		return request;
	}
	
}
