/*
 * Activity form of the nearby-merchant page. initView reads sid and sname from the Intent and adds
 * a title bar titled with sname, whose button finishes the activity. initData loads the same local
 * HTML through DataLoadContext and installs the JS interface and WebViewClient. On each finished
 * page, the client injects the parameters via set() when the location is known, then makes the
 * WebView visible. Load errors swap in a fixed error page.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;

public class DiDiAroundBusinessListWebView extends BaseWebViewActivity{
	private MyWebView mwv;
	private String errorHtml = "<html><body><h1>Page not found!</h1></body></html>";
	private String sid = "";
	private String sname = "";
	public static final String SID = "sid";
	public static final String SNAME = "sname";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		// Missing extras come back null; a null sid reaches the page as "null" after escaping.
		sid = intent.getStringExtra(SID);
		sname = intent.getStringExtra(SNAME);
		setContentView(R.layout.didiaroundbusinesslistwebview);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiDiAroundBusinessListWebView.this.finish();
			}
		}, sname, R.drawable.top_list_btn_selector, null, false);
	}

	@Override
	public void initData() {
		mwv = (MyWebView) findViewById(R.id.wv_aroundbusinesslist);
		// The page path is the same as in the fragment: the files directory plus
		// "assets/demand/bisList.html".
		DataLoadContext context = new DataLoadContext(3,"file://"+ getFilesDir().toString()+File.separator+ "assets/demand/bisList.html");
		context.load(mwv);
		addWebViewClinet();
	}

	@Override
	public void initEvent() {
		
	}
	private void addWebViewClinet() {
		if (mwv != null) {
			JsInterface mInterface = new DiDiAroBisJsInterfaceImpl(
					DiDiAroundBusinessListWebView.this);
			JsInterfaceCall.addJsInterface(mwv, mInterface);
			mwv.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				};

				@Override
				public void onPageStarted(WebView view, String url,	Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// As in the fragment, the parameters are injected when the page finishes, so
					// set() is defined by then. The host differs from the fragment's.
					if (ClientApplication.getApplication().getLocationBean() != null&& ClientApplication.getApplication().getLocationBean().longitude != null&& ClientApplication.getApplication().getLocationBean().getLatitude() != null) {
						mwv.loadUrl("javascript:set('{\"host\":\"http://192.168.0.127/\",\"ver\":\"1.6.1\",\"longitude\":"
										+ClientApplication.getApplication().getLocationBean().getLongitude()+",\"latitude\":"
										+ ClientApplication.getApplication().getLocationBean().getLatitude()+",\"sid\":"
										+ escapeForScript(sid)+",\"cid\":"+0+"}')");
					}
					// This runs whether or not set() was called, so the WebView becomes visible
					// even without a location. It also runs after the error page loaded by
					// onReceivedError finishes.
					mwv.setVisibility(View.VISIBLE);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					mwv.loadData(errorHtml, "text/html", "UTF-8");
				}
			});
		}
	}

	private static String escapeForScript(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public String getContentUrl() {
		// Returns null; this activity loads its page itself in initData.
		return null;
	}

}
