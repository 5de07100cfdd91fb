/*
 * Shows a return page loaded from the "url" extra through a WebLoader, bound to a LoadingPopup
 * that works with the top bar and back listener. The bar text follows the titles the WebView
 * reports. When a red packet or address picker returns, the page gets a set('...') JavaScript call
 * carrying location, user and selection fields as a JSON string instead of a reload; missing data
 * or an unknown result type falls back to reloading url.
 */
package com.qualarel.didi.client.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.Serializable;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.cityselection.Address;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.LoadingPopup;

/**
 * 退货
 *
 */
public class ReturnAction extends BaseWebViewActivity {

	String url; // 加载的网址
	/**
	 * True after a red packet pick that returned data; false after an address result or a red
	 * packet result without data.
	 */
	public boolean redPacketMode = false;
	WebLoader webLoader; // web加载类
	private int titleType; // 标题栏类型
	private TextView titleView; // 标题控件
	private View.OnClickListener backClickListener; // 触摸监听器
	private String orderId; // 订单id
	/**
	 * Starts as the "loadurl" extra and is overwritten by the address script in onActivityResult;
	 * the red packet branch uses a local of the same name, so this field keeps its value there.
	 */
	String loadUrl;

	@Override
	public String getContentUrl() {
		return url;
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		url = getIntent().getStringExtra("url");
		loadUrl = getIntent().getStringExtra("loadurl");
		orderId = getIntent().getStringExtra("order_id");

		initLayout(); // 初始化父类，包括标题栏等

		// 标题栏类型，添加不同的标题
		titleType = getIntent().getIntExtra("titleType", 0);
		initTitleBar(titleType);


		titleView = (TextView) findViewById(5);
		// Built here so initData can pass it to LoadingPopup; if initData ran first, the popup
		// would receive null.
		backClickListener = new TopBarClickListener(this);
	}

	@Override
	public void initData() {
		LoadingPopup loadingPop = new LoadingPopup(this, findViewById(R.id.topBarLayout),
				backClickListener, new TopBarCallback(this));
		WebViewBinder.bind(commonWebView, loadingPop);
		// 将标题栏，以及动画类，都放置到web绑定的类中
		webLoader = new WebLoader(3, url);
		webLoader.load(commonWebView); // 加载网址
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 接收到title时，设置标题
	 */
	@Override
	protected void onReceivedTitle(WebView view, String title) {
		// Null or empty titles are ignored, so the bar keeps the last non-empty title.
		if (title == null || "".equals(title)) {
			return;
		} else {
			titleView.setText(title);
		}
	}

	/**
	 * 选择红包或收货地址返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result leaves the page as it is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch(requestCode){
			case 2: // 选择红包返回
				redPacketMode = true; // 切换到红包模式
				
				if (data != null) {
					// 获取基本参数
					String redPacketId = data.getStringExtra("redpacket_id"); // 红包id
					String returnaction_id = data.getStringExtra("id");//退款id
					// An empty or missing id becomes "0", so the JSON field always has a value.
					redPacketId = (redPacketId == null || "".equals(redPacketId)) ? "0" : redPacketId;
					String onum = data.getStringExtra("num");

					// 构造加载参数
					String host = ApiConfig.commonParams;
					String versionCode = "1.6.1"; // 版本号
					String longitude = String.valueOf(ClientApplication.getInstance().getLocation().getLongitude()); // 经度
					String latitude = String.valueOf(ClientApplication.getInstance().getLocation().getLatitude()); // 纬度
					String userId = String.valueOf(ClientApplication.getInstance().getLoginInfo().userId);
					String method = "set('"; // 函数名
					// Apart from ver, the values go in without quotes, so host, ids and num are
					// read as JSON literals; e.g. an empty redpacket_id yields "redpacket_id":0.
					String loadParams = "{\"host\":" + host + ","
							+ "\"ver\":\"" + versionCode + "\","
							+ "\"longitude\":" + longitude + ","
							+ "\"latitude\":" + latitude + ","
							+ "\"userid\":" + userId + "," 
							+ "\"id\":"+ returnaction_id + ","
							+ "\"redpacket_id\":" + redPacketId + ","
							+ "\"num\":" + onum + "}";
					String loadUrl = "javascript:" + method + loadParams + "')";
					Logger.debug("ReturnAction", "加载红包url：" + loadUrl);
					
					// 页面加载url
					commonWebView.loadUrl(loadUrl);
					
					// The break sits inside the null check: with no data, control falls through to
					// case 5, which clears redPacketMode and reloads url.
					break;
				}
				// 没有返回数据时，按选择地址返回处理
			case 5: // 选择地址回调
				
				redPacketMode = false;
				
				if (data != null) {
					// 判断返回数据的类型
					Serializable serializable = data.getSerializableExtra("address");

					// 加载地址Url数据
					if (serializable instanceof Address) {
						// The payload pairs the orderId from the launch intent with the chosen
						// address id, sent through the same set('...') call.
						Address address = (Address) data.getSerializableExtra("address");
						String loadParams = "{\"host\":" + ApiConfig.commonParams + ","
								+ "\"ver\":\"" + "1.6.1" + "\","
								+ "\"longitude\":" + String.valueOf(ClientApplication.getInstance().getLocation().getLongitude()) + ","
								+ "\"latitude\":" + ClientApplication.getInstance().getLocation().getLatitude() + ","
								+ "\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId + "," 
								+ "\"id\":"+ orderId + ","
								+ "\"useraddress_id\":" + address.getId() + "}"; 
						String method = "set('";
						loadUrl = "javascript:" + method + loadParams + "')";

						commonWebView.loadUrl(loadUrl);
					} else {
						// A result of another type or with no address reloads the original url
						// instead.
						commonWebView.loadUrl(url);
					}
				} else {
					commonWebView.loadUrl(url);
				}

				break;
			}
			
		}
	}
}
