package com.qualarel.didi.client.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.hotgoods.HotGoodsDetail;
import com.qualarel.didi.client.appmode.carlife.hotgoods.NearbyBusiness;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.chat.PersonalChat;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.jsbridge.SecGoodsJsApi;
import com.qualarel.didi.client.web.webview.CommonWebview;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手与团购相关的js接口实现 可以处理 二手和团购的主流程，不包括支付流程
 */
public class SecGoodsJsInterface extends ComboJsInterface implements
		SecGoodsJsApi {

	public SecGoodsJsInterface(Context context, View webView,
			View.OnClickListener shareListener, ResultListener callback) {
		super(context, webView, shareListener, callback);
	}

	@JavascriptInterface
	public void gotoMerchant(String json) {
		DebugLog.logDebug("SecGoodsJsImpl", "gotoMerchant:"+json);
		// A null argument is ignored. org.json's getString throws when "mid" is missing, so a page
		// that omits it opens no merchant screen.
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				String mid = object
						.getString("mid");

				Intent intent = new Intent(context, MerchantDetailWebView.class);
				intent.putExtra("mid", mid);
				context.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 去团购详情页
	 */
	@JavascriptInterface
	public void gotoCombo(String json) {

		DebugLog.logDebug("SecGoodsJsImpl",
				"gotoCombo");
		String loadurlnew;
		String type = "";
		JsonWrapper data = null;
		String bstr = "";
		DebugLog.logDebug("SecGoodsJsImpl", "" + json);
		try {
			data = new JsonWrapper(new JSONObject(json));
			type = data.getString("type");
			bstr = data.getString("");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent_combo = new Intent();

		// Type "2" opens HotGoodsDetail on ProCenter.html; any other type opens CommonWebview on
		// Pro.html. Both pass the built set() call as "loadurl".
		if ("2".equals(type)) {
			if (bstr != null && !"".equals(bstr)) {
				loadurlnew = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams + ",\"ver\":\"1.6.1\""
						+ ",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude()
						+ ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ""
						+ bstr + "}')";

			} else {
				loadurlnew = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams + ",\"ver\":\"1.6.1\""
						+ ",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude()
						+ ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ""
						+ data.getString("") + "}')";
			}

			intent_combo.setClass(context, HotGoodsDetail.class);
			// The title goes in as an int resource id, so the receiving screen reads it as an int
			// extra rather than a String.
			intent_combo.putExtra("title",
					R.string.hotgoods_diyouhui_title);
			intent_combo.putExtra(
					"url",
					"file://" + context.getFilesDir().toString() + File.separator
							+ "assets/combo/ProCenter.html");
			intent_combo.putExtra("loadurl", loadurlnew);

		} else {
			loadurlnew = "javascript:set('{\"host\":"
					+ ApiConfig.commonParams + ",\"ver\":\"1.6.1\""
					+ ",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude()
					+ ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ""
					+ data.getString("") + "}')";
			intent_combo.setClass(context, CommonWebview.class);
			intent_combo.putExtra("title", "");
			intent_combo.putExtra(
					"url",
					"file://"
							+ context.getFilesDir().toString()
							+ File.separator
							+ "assets/combo/Pro.html");
			intent_combo.putExtra("loadurl", loadurlnew);

		}

		DebugLog.logDebug("SecGoodsJsImpl",
				loadurlnew);

		context.startActivity(intent_combo);
	}

	/**
	 * 去订单详情
	 */
	@JavascriptInterface
	public void gotoOrder(String json) {
		DebugLog.logDebug("SecGoodsJsImpl", "" + json);
		// Login is checked before the JSON is read. A logged-out call therefore opens the login
		// screen and drops the order request.
		if (!LoginJudge.isLoggedIn()) {
			IntentHelper.openLogin(context);
			
		} else {
			DebugLog.logDebug("SecGoodsJsImpl",
					"0");
			// The default when parsing fails: the order screen still opens, with order_id "0".
			String orderid = "0";
			try {
				JsonWrapper data = new JsonWrapper(new JSONObject(json));
				orderid = data.getString("");
				DebugLog.logDebug("SecGoodsJsImpl",
						"userid" + data.getString("userid"));
				DebugLog
						.logDebug("SecGoodsJsImpl", orderid);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			DebugLog
					.logDebug("SecGoodsJsImpl", orderid);
			String loadurlnew = "javascript:set('{\"host\":"
					+ ApiConfig.commonParams
					+ ",\"ver\":\"1.6.1\",\"longitude\":"
					+ ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
					+ ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
					+ ClientApplication.getInstance().getUserInfo().userId + orderid
					+ "}')";
			Intent intent = new Intent();
			// ReturnAction receives the order id twice, as the order_id extra and inside the
			// loadurl payload, along with the local order.html address.
			intent.setClass(context, ReturnAction.class);
			intent.putExtra("title", "");
			intent.putExtra("order_id", orderid);
			intent.putExtra(
					"url",
					"file://"
							+ context.getFilesDir().toString()
							+ File.separator
							+ "assets/pay/order.html");
			intent.putExtra("loadurl", loadurlnew);
			DebugLog.logDebug("SecGoodsJsImpl",
					orderid);
			DebugLog.logDebug("SecGoodsJsImpl",
					loadurlnew);
			context.startActivity(intent);

		}
	}

	/**
	 * 咨询卖家
	 */
	@JavascriptInterface
	public void consult(String json) {

		// The whole build sits inside one catch of Exception. Any failure while reading fields or
		// opening the chat is printed, and the user stays on the page.
		if (LoginJudge.isLoggedIn()) {
			try {
				DebugLog.logDebug("SecGoodsJsImpl",
						"consult is success");
				DebugLog.logDebug("SecGoodsJsImpl",
						"json" + json);
				XmppIntentBean xmppIntentBean = new XmppIntentBean();
				JsonWrapper jsonObject = new JsonWrapper(new JSONObject(json));
				String chatExtra = jsonObject
						.getString("");
				XmppMsgBean bean = new XmppMsgBean();
				bean.setMsgid("1");
				bean.setMsgtime(DateUtils.currentTimeString());
				bean.setMsgtype(Msg.MsgKind.XMPP.toString());
				bean.setReadstate(0);
				bean.setStatus(1);
				bean.setUserlogo(jsonObject.getString("img"));
				bean.setContentType(XmppMsgBean.CONTENT_TYPE_CONSULT);
				bean.setMid(jsonObject.getString("mid"));
				bean.setUid(ClientApplication.getInstance().getUserInfo().getUserId());
				bean.setDid(ClientApplication.getInstance().getUserInfo().getUserId());
				// 设置Jid
				bean.setFromSubJid(jsonObject
						.getString("mid") + ""
						+ LoginPrefs.getServiceName(context));
				bean.setToSubJid(ClientApplication.getInstance().getUserInfo().getUserId() + ""
						+ LoginPrefs.getServiceName(context));
				bean.setFromname(jsonObject
						.getString("businessname"));
				bean.setTitle(jsonObject.getString("name"));
				bean.setContent(jsonObject
						.getString("detail"));
				// 设置团购专用
				bean.setNowMoney(jsonObject
						.getString("sell_price"));
				bean.setLastMoney(jsonObject
						.getString("original_price"));
				bean.setCarType(jsonObject
						.getString("combo_type"));

				DebugLog.logDebug("SecGoodsJsImpl",
						"content:" + bean.getContent());
				xmppIntentBean.setMsg(bean);
				// The chat name is the merchant's JID text, built the same way as the sender JID
				// above.
				xmppIntentBean.setName(jsonObject
						.getString("mid")
						+ "" + LoginPrefs.getServiceName(context));
				xmppIntentBean.setType(jsonObject.getString("photo"));
				xmppIntentBean.setContent(jsonObject
						.getString("businessname"));
				xmppIntentBean.setUrl("1");
				// Asks ActivityStack to finish PersonalChat before IntentHelper.openChat starts
				// the new chat, passing the merchant's mobile number.
				ActivityStack.getInstance().finishActivity(PersonalChat.class);
				IntentHelper
						.openChat(context, xmppIntentBean, jsonObject.getString("mobile"),
								chatExtra);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		
		} else {
			IntentHelper.openLogin(context);
			
		}

	}

	/**
	 * 所有评论界面
	 */
	@JavascriptInterface
	public void showCommentList(String json) {
		DebugLog.logDebug("SecGoodsJsImpl", "" + json);
		try {
			JsonWrapper data = new JsonWrapper(new JSONObject(json));
			String comboid = data.getString("");
			String productid = data.getString("");
			String mid = data.getString("mid");

			String loadurlnew;
			// Picks the first non-empty id in this order: comboid, then productid, then mid. mid
			// is used even when it is empty. The chosen value is appended to commonParams inside
			// the set() payload for Judge.html.
			if (comboid != null && !"".equals(comboid)) {
				loadurlnew = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams + ""
						+ comboid + "}')";
			} else if (productid != null && !"".equals(productid)) {
				loadurlnew = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams + ""
						+ productid + "}')";
			} else {
				loadurlnew = "javascript:set('{\"host\":"
						+ ApiConfig.commonParams + ""
						+ mid + "}')";
			}

			Intent intent_judge = new Intent();
			intent_judge.setClass(context, CommonWebview.class);
			intent_judge.putExtra("title", "");
			intent_judge.putExtra(
					"url",
					"file://"
							+ context.getFilesDir().toString()
							+ File.separator
							+ "assets/combo/Judge.html");
			intent_judge.putExtra("loadurl", loadurlnew);
			DebugLog.logDebug("SecGoodsJsImpl",
					loadurlnew);
			context.startActivity(intent_judge);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 附近商家
	 */
	@JavascriptInterface
	public void nearbusiness(String json) {

		// A logged-out user goes to the login screen. The second catch also swallows runtime
		// failures from building or starting the intent.
		if (LoginJudge.isLoggedIn()) {
			try {
				JsonWrapper data = new JsonWrapper(new JSONObject(json));
				String combotype = data.getString("");
				Intent intent_saled = new Intent();
				intent_saled.setClass(context, NearbyBusiness.class);
				intent_saled.putExtra("",
						combotype);
				context.startActivity(intent_saled);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			IntentHelper.openLogin(context);
		}

	}

}
