/*
 * Adds sharing calls on top of the goods and combo calls it inherits, and PayJsInterface builds on
 * it in turn. byPassword and shareIframeCode both go through shareContent and differ only in the
 * JSON key read for the path. sharecode and byWeixin ignore their argument and open the messaging
 * app through WXAPIFactory.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.qualarel.didi.client.common.listener.ResultListener;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.jsbridge.ShareJsApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本功能实现分享相关的js功能。 1、微信分享
 * 2、密码、链接分享 本接口通过
 * {@link #getShareManager()}获取实现微信分享时用的分享对象。
 */
public class ShareJsInterface extends SecGoodsJsInterface implements ShareJsApi {

	public ShareJsInterface(Context context, View webView,
			View.OnClickListener shareListener, ResultListener callback) {
		super(context, webView, shareListener, callback);
	}

	@JavascriptInterface
	public void byPassword(String json) {
		shareContent(json, "");
	}

	@JavascriptInterface
	public void sharecode(String json) {

		shareWeixin();

	}

	@JavascriptInterface
	public void shareIframeCode(String json) {
		shareContent(json, "path");
	}

	@JavascriptInterface
	public void byWeixin(String json) {

		shareWeixin();

	}

	private void shareWeixin() {
		com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "").openWXApp();
	}

	/**
	 * Reads url, title and desc plus the path under the given key, then posts a ShareTask on the
	 * UI thread; the cast requires context to be an Activity. On malformed JSON the error is
	 * printed and no task is posted.
	 */
	private void shareContent(String json, String tag) {
		try {
			JsonWrapper data = new JsonWrapper(new JSONObject(json));
			final String path = data.getString(tag);
			final String url = data.getString("url");
			final String title = data.getString("title");
			final String content = data.getString("desc");

			((Activity) context).runOnUiThread(new ShareTask(this, title,
					content, url, path));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	public ShareManager shareManager;

}
