/*
 * Shows a loading dialog while each page in the activity's WebView loads, and watches resource
 * requests for an endUpGoodtemp path. For such a request, the status and info query parameters are
 * pulled out, wrapped in a JSON string and passed back to the page through its endUpGood script
 * function; other resources get the default handling.
 */
package com.qualarel.didi.client.web.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import com.qualarel.didi.client.common.logging.Logger;

class EndUpGoodWebViewClient extends WebViewClient {

	final DianDiChengJin activity;

	EndUpGoodWebViewClient(DianDiChengJin dianDiChengJin) {
		activity = dianDiChengJin;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingDialog.show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		activity.loadingDialog.dismiss();
		Logger.logDebug("DianDiChengJin", "loadUrl:" + activity.loadUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		Logger.logDebug(DianDiChengJin.TAG, "url:" + url);
		return super.shouldOverrideUrlLoading(view, url);

	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.logDebug(DianDiChengJin.TAG, "onLoadResource:" + url);
		if (url.contains("/Sdp/Boss/endUpGoodtemp")) {
			// 从查询参数中取出 status 和 info，回传给页面
			String[] datas = url.split("\\?");
			String status = "";
			String info = "";
			Logger.logDebug(DianDiChengJin.TAG, "datas.length:" + datas.length);
			// With no '?' in the URL, both values stay empty strings.
			if (datas.length >= 2) {

				String data = datas[1];
				Logger.logDebug(DianDiChengJin.TAG, "data:" + data);
				String[] strs = data.split("&");
				for (int i = 0; i < strs.length; i++) {
					// A pair with no value is skipped, and a repeated key keeps its last value;
					// for 'x?status=1&info=ok', status is 1 and info is ok.
					String[] keyValue = strs[i].split("=");
					if (keyValue.length >= 2) {

						if ("status".equals(keyValue[0])) {
							status = keyValue[1];
						} else if ("info".equals(keyValue[0])) {
							info = keyValue[1];
						}

					}
				}
			}

			String result = "{\"status\":" + JSONObject.quote(status)
					+ ",\"info\":" + JSONObject.quote(info) + "}";
			String script = "javascript:endUpGood(" + toJsStringLiteral(result)
					+ ")";
			Logger.logDebug(DianDiChengJin.TAG, script);
			activity.webView6.loadUrl(script);

		} else {
			super.onLoadResource(view, url);
		}
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}
}
