/*
 * Carries out the calls that exchange web pages make through the JavaScript bridge. The navigation
 * methods parse the page's JSON, build a javascript set(...) call holding host, version,
 * coordinates, user id and the page's id, and open a new DuiHuanCommWebView on a local exchange
 * page that runs that call once it has loaded. ExchangeOrder instead asks for the payment
 * password; its dialog callback posts the order fields with that password through
 * PersonPurseRequestImpl. On the reply it opens the success page, shows the server's message or
 * asks for the password again. In every method that parses JSON, a JSONException is only printed
 * and no screen opens.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.personal.PersonPurseRequestImpl;
import com.qualarel.didi.client.personal.PersonalMyArticle;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogForPwdInput;
import com.qualarel.didi.client.view.PayForgetPwd;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DuihuanCommInterfaceImpl implements DuihuanCommInterface {
	private static final String tag = "PersonalCommInterfaceImpl";
	private Context mContext;
	/**
	 * Replaced on each password entry in DialogCallBackImpl.inputEnd with the request for that
	 * attempt.
	 */
	private PersonPurseRequestImpl requestImpl;

	/**
	 * When ExchangeOrder is used, the context must be a DuiHuanCommWebView, because the reply
	 * handler casts it to post work on that activity's UI thread.
	 */
	public DuihuanCommInterfaceImpl(Context context) {
		this.mContext = context;
	}

	
	/**
	 * @description：	确认兑换
	 */
	@Override
	@JavascriptInterface
	public void ExchangeAddress(String jsonstr) {
		// Opens the order confirmation page (ExSubmit.html) for the item id sent by the page.
		Debug.d(tag, "ExchangeAddress 商品确认兑换界面" + jsonstr);
		try {
			JSONHelpUtil jh = new JSONHelpUtil(new JSONObject(jsonstr));
			Intent intent = new Intent();
			String longitude = String
					.valueOf(ClientApplication.getApplication().getLocationBean().getLongitude());
			// The id is inserted without quotes, so an id of 15 yields ,"id":15}') in the script.
			String call = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
					+ longitude + ",\"latitude\":"
					+ ClientApplication.getApplication().getLocationBean().getLatitude() + ",\"userid\":"
					+ ClientApplication.getApplication().getLoginInfo().getUserId() + ",\"id\":"
					+ jh.getString("id") + "}')";
			intent.setClass(mContext, DuiHuanCommWebView.class);
			intent.putExtra("title", "订单确认");
			intent.putExtra("url",
					"file://" + mContext.getFilesDir().toString() + File.separator + "assets/exchange/ExSubmit.html");
			intent.putExtra("loadurl", call);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Required by JsInterface; does nothing here.
	 */
	@Override
	@JavascriptInterface
	public void onJsStart(String jsonStr) {

	}

	@Override
	@JavascriptInterface
	public void onJsLoad(final String jsonstr) {
	}

	
	/**
	 * @description：	进入兑换商品详情
	 */
	@Override
	@JavascriptInterface
	public void ExchangeGoods(String jsonstr) {
		// Same flow as ExchangeAddress, but opens the item detail page, MtDetails.html.
		Debug.d(tag, "ExchangeGoods 进入兑换商品详情" + jsonstr);
		try {
			JSONHelpUtil jh = new JSONHelpUtil(new JSONObject(jsonstr));
			Intent intent = new Intent();
			String longitude = String
					.valueOf(ClientApplication.getApplication().getLocationBean().getLongitude());
			String call = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
					+ longitude + ",\"latitude\":"
					+ ClientApplication.getApplication().getLocationBean().getLatitude() + ",\"userid\":"
					+ ClientApplication.getApplication().getLoginInfo().getUserId() + ",\"id\":"
					+ jh.getString("id") + "}')";
			intent.setClass(mContext, DuiHuanCommWebView.class);
			intent.putExtra("title", "兑换商品详情");
			intent.putExtra("url",
					"file://" + mContext.getFilesDir().toString() + File.separator + "assets/exchange/MtDetails.html");
			intent.putExtra("loadurl", call);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @description：	输入支付密码提交兑换
	 */
	@Override
	@JavascriptInterface
	public void ExchangeOrder(String jsonStr) {
		// Nothing is sent yet: the JSON is held by the callback and submitted only after a
		// password is entered.
		Debug.d(tag, "ExchangeOrder"+jsonStr);
		new DialogForPwdInput(mContext, true, "", new DialogCallBackImpl(jsonStr)).show();
	}
	/**
	 * @description：	兑换订单详情
	 */
	@Override
	@JavascriptInterface
	public void ShowExchangeOrder(String jsonStr) {
		// Opens the record page with the order id from the page passed in the set call.
		Debug.d(tag, "ShowExchangeOrder订单详情"+jsonStr);
		try {
			JSONHelpUtil jh = new JSONHelpUtil(new JSONObject(jsonStr));
			Intent intent = new Intent();
			String longitude = String.valueOf(ClientApplication.getApplication().getLocationBean().getLongitude());
			String call = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
					+ longitude + ",\"latitude\":"
					+ ClientApplication.getApplication().getLocationBean().getLatitude() + ",\"userid\":"
					+ ClientApplication.getApplication().getLoginInfo().getUserId() + ",\"id\":"
					+ jh.getString("id") + "}')";
			intent.setClass(mContext, DuiHuanCommWebView.class);
			intent.putExtra("title", "兑换商品详情");
			intent.putExtra("url",
					"file://" + mContext.getFilesDir().toString() + File.separator + "assets/exchange/ExRecord.html");
			intent.putExtra("loadurl", call);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @description：	显示页面传来的消息
	 */
	@Override
	@JavascriptInterface
	public void send(String jsonStr) {
		Debug.d(tag, "send"+jsonStr);
		try {
			JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(jsonStr));
			// The "" + prefix turns a null message into the text "null" instead of failing.
			Toast.makeText(mContext, "" + helpUtil.getString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @description：	进入分享文章列表
	 */
	@Override
	@JavascriptInterface
	public void gotoShare(String jsonstr) {
		// Builds the share list address from the user id and login token; the JSON from the page
		// is not read.
		Debug.d(tag, "gotoShare 分享"+jsonstr);
		Intent i = new Intent();
		i.putExtra("key", "http://203.0.113.10:9997/api4/share/index?userid="+ClientApplication.getApplication().getLoginInfo().userId+"&logintoken="+ClientApplication.getApplication().getLoginToken());
		i.putExtra("title", "分享文章列表");
		i.setClass(mContext,PersonalMyArticle.class);
		mContext.startActivity(i);
	}

	@Override
	@JavascriptInterface
	public void gotoMerchant(String jsonstr) {
		try {
			JSONObject json = new JSONObject(jsonstr);
			// A missing "mid" key makes getString throw, so no merchant screen opens.
			String mid = json.getString("mid");
			Intent intent = new Intent(mContext, MerchantDetailWebView.class);
			intent.putExtra("mid", mid);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	@JavascriptInterface
	public void gotoCombo(String jsonstr) {
		// Only logs the call.
		Debug.d(tag, "gotoCombo:"+jsonstr);
	}

	/**
	 * 支付密码对话框的回调接口
	 */
	class DialogCallBackImpl implements DialogForPwdInput.IDialogCallBack {
		String jsonStr;

		public DialogCallBackImpl(String jsonStr) {
			this.jsonStr = jsonStr;
		}

		/**
		 * Builds the reply handler first, then sends the request, so the handler is in place
		 * before the request goes out. Each branch of the handler posts its UI work through
		 * runOnUiThread on the hosting activity.
		 */
		@Override
		public void inputEnd(String pwd) {

			try {
				JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(jsonStr));
				requestImpl = new PersonPurseRequestImpl(new IInfoReceive() {

					@Override
					public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
						Debug.d(tag, "receiveInfo:" + receiveInfo.getJsonStr());
						try {
							JSONHelpUtil util = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
							String status = util.getString("status");
							// Status "1" opens the success page, "0" shows the server's info text,
							// and "2" asks for the password again; any other status does nothing.
							if ("1".equals(status)) {
								((DuiHuanCommWebView) mContext).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Intent intent = new Intent();
										String longitude = String.valueOf(ClientApplication.getApplication()
												.getLocationBean().getLongitude());
										String call = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
												+ longitude + ",\"latitude\":"
												+ ClientApplication.getApplication().getLocationBean().getLatitude()
												+ ",\"userid\":"
												+ ClientApplication.getApplication().getLoginInfo().getUserId()
												+ ",\"orderid\":" + util.getString("data") + "}')";
										intent.setClass(mContext, DuiHuanCommWebView.class);
										intent.putExtra("title", "兑换成功");
										intent.putExtra("url", "file://" + mContext.getFilesDir().toString()
												+ File.separator + "assets/exchange/ExEnd.html");
										intent.putExtra("loadurl", call);
										mContext.startActivity(intent);
									}
								});
							} else if ("0".equals(status)) {
								((DuiHuanCommWebView) mContext).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(mContext, "" + util.getString("info"), Toast.LENGTH_SHORT)
												.show();
									}

								});

							} else if ("2".equals(status)) {
								((DuiHuanCommWebView) mContext).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Reopens the password dialog with the server's info text
										// and a new callback on the same JSON, so the user can
										// retry.
										new DialogForPwdInput(mContext, false, "" + util.getString("info"),
												new DialogCallBackImpl(jsonStr)).show();
									}

								});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// Request fields: item id, user id, entered password, goods type and the
				// receiver's name, mobile, postcode, province, city, area and address, all read
				// from the page's JSON.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", helpUtil.getString("id"));
				params.put("userid", String.valueOf(ClientApplication.getApplication().getLoginInfo().getUserId()));
				params.put("paymentpwd", pwd);
				params.put("goods_type", helpUtil.getString("goods_type"));
				params.put("accept_name", helpUtil.getString("accept_name"));
				params.put("mobile", helpUtil.getString("mobile"));
				params.put("postcode", helpUtil.getString("postcode"));
				params.put("province", helpUtil.getString("province"));
				params.put("city", helpUtil.getString("city"));
				params.put("area", helpUtil.getString("area"));
				params.put("address", helpUtil.getString("address"));
				requestImpl.mtExchange(params, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void forget_pwd() {
			// Opens the forgotten-password dialog; no exchange request is sent.
			new PayForgetPwd(mContext, true).show();
		}

		@Override
		public void reinput() {
			// Starts a fresh prompt with an empty message for the same order JSON.
			new DialogForPwdInput(mContext, true, "", new DialogCallBackImpl(jsonStr)).show();
		}
	}

}
