/*
 * Shows a merchant's detail page in a WebView, from a local HTML file under the app's files
 * directory. initView loads the page through DataLoadContext. After each page finishes, it calls
 * the page's JavaScript set function with a JSON config built from the host, version, current
 * location and the merchant id taken from the intent. MerchantJsInterfaceImpl is registered so the
 * page can call back into the app.
 */
package com.qualarel.didi.client.merchant;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;

public class MerchantDetailWebView extends BaseWebViewActivity {
	private MyWebView myWebView;
	/**
	 * Replaced in initView by the "mid" extra, which is null if the intent lacks it; toJsonValue
	 * then sends JSON null.
	 */
	String mid = "0";
	public static final String MID = "mid";
	@Override
	public String getContentUrl() {
		return loadUrl;
	}

	/**
	 * Null until initView runs, so getContentUrl returns null before then.
	 */
	String loadUrl;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.merchant_detail_webview);
		myWebView = (MyWebView) findViewById(R.id.wv_merchant_detail);
		mid = getIntent().getStringExtra(MID);
		// 修改标题
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "商户详情");
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		String path = "file://" + getFilesDir().toString() + File.separator
				+ "assets" + "/merchant/Ped.html";
		DataLoadContext contextd = new DataLoadContext(3,
				path);
		contextd.load(myWebView);

		loadUrl = contextd.getUrl();
		((TextView) findViewById(R.id.midtitle))
				.setTextColor(getResources().getColor(R.color.white));
		myWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Runs on every page finish, including later navigations, so set is called again each
			// time.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				myWebView
						.loadUrl("javascript:set('"
								+ toJsString("{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
								+ ClientApplication.getLocationBean()
										.getLongitude()
								+ ",\"latitude\":"
								+ ClientApplication.getLocationBean()
										.getLatitude()
								+ ",\"mid\":"
								+ toJsonValue(mid)
								+ "}")
								+ "')");
			}
		});
		JsInterface mInterface = new MerchantJsInterfaceImpl(this);
		JsInterfaceCall.addJsInterface(myWebView, mInterface);
	}

	/**
	 * Text that is a valid JSON number goes out bare and anything else is quoted. For example, "42" gives 42, "a1"
	 * gives "a1" with quotes, and null gives null.
	 */
	private static String toJsonValue(String value) {
		if (value == null) {
			return "null";
		}
		try {
			new BigDecimal(value);
			// BigDecimal also accepts forms that JSON forbids, and the pattern keeps those quoted;
			// for example, "007" and "+5" parse as numbers but fail the pattern, so they are sent
			// as strings.
			return value.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")
					? value : JSONObject.quote(value);
		} catch (NumberFormatException e) {
			return JSONObject.quote(value);
		}
	}

	private static String toJsString(String json) {
		return json.replace("\\", "\\\\").replace("'", "\\'")
				.replace("%", "\\u0025");
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}
}
