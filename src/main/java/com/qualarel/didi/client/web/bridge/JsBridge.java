package com.qualarel.didi.client.web.bridge;

import android.content.Context;
import android.view.View;

import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.callback.JsonCallback;
import com.qualarel.didi.client.web.jsbridge.NetWebJsInterface;

/**
 * 网页调用的js接口，页面分享数据交给JsonCallback
 */
public class JsBridge extends NetWebJsInterface {

	public JsBridge(Context context, View webView, View.OnClickListener shareListener,
			JsonCallback callback, MyWebView myWebView) {
		super(context, webView, shareListener, callback, myWebView);
	}
}
