/*
 * Shows a web page of nearby businesses in a MyWebView and passes it the user's context through a
 * JavaScript set call. createContentView inflates the layout. initViews then finds the web view,
 * binds a JsInterfaceImpl that holds the host view, a retry listener and a UI task, loads the
 * local bisList.html and installs AroundWebViewClient. pushUserInfo and pushLocationInfo send the
 * same JSON payload: the first takes the position from the application's stored location, the
 * second from the caller. Both need initViews to have run first so that webView is set.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

import java.io.File;

@SuppressLint("ValidFragment")
public class AroundBusinessListFragment extends BaseFragment {

	MyWebView webView;
	private View fragmentView;
	String url = null;
	String notFoundHtml = "<html><body><h1>Page not found!</h1></body></html>";

	private View hostView;

	public AroundBusinessListFragment() {
	}

	public AroundBusinessListFragment(String url, View hostView) {
		this.url = url;
		this.hostView = hostView;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.didi_aroundbusiness_list, null);
		return fragmentView;
	}

	@Override
	public void initViews() {
		webView = (MyWebView) getRootGroup().findViewById(
				R.id.wv_aroundbusinesslist);
		JsInterfaceImpl jsInterfaceImpl = new JsInterfaceImpl(getActivity(),
				hostView, new DemandListRetryClickListener(this),
				new FragmentUiTask(this));
		WebViewBinder.bind(webView, jsInterfaceImpl);
		// The page is read from the app's files directory, not from the APK assets, so
		// files/assets/demand/bisList.html must exist there for anything to load.
		WebLoader loader = new WebLoader(3, "file://"
				+ getActivity().getFilesDir().toString() + File.separator
				+ "assets/demand/bisList.html");
		loader.load(webView);

		initialize();
	}

	private void initialize() {
		if (webView != null)
			webView.setWebViewClient(new AroundWebViewClient(this));
	}

	@Override
	public void initData() {
	}

	/**
	 * 将参数推送给js
	 */
	public void pushUserInfo(String sid) {
		// sid, longitude, latitude and commonParams go in without quotes, so they land as bare
		// JSON values. city and address sit inside quotes after escapeForJsJson.
		webView.loadUrl("javascript:set('{\"host\":" + ApiConfig.commonParams
				+ ",\"ver\":\"1.6.1\",\"longitude\":"
				+ ClientApplication.getLocationInfo().getLongitude()
				+ ",\"latitude\":"
				+ ClientApplication.getLocationInfo().getLatitude()
				+ ",\"sid\":" + sid + ",\"cid\":0," + "\"city\":\""
				+ escapeForJsJson(ClientApplication.getLocationInfo().getCity())
				+ "\",\"address\":\""
				+ escapeForJsJson(ClientApplication.getLocationInfo().getAddStr()) + "\"}')");
		Logger.logDebug(
				"DiDiAroundBusinessListFragment",
				"javascript:set('{\"host\":" + ApiConfig.commonParams
						+ ",\"ver\":\"1.6.1\",\"longitude\":"
						+ ClientApplication.getLocationInfo().getLongitude()
						+ ",\"latitude\":"
						+ ClientApplication.getLocationInfo().getLatitude()
						+ ",\"sid\":" + sid + ",\"cid\":0," + "\"city\":\""
						+ escapeForJsJson(ClientApplication.getLocationInfo().getCity())
						+ "\",\"address\":\""
						+ escapeForJsJson(ClientApplication.getLocationInfo().getAddStr())
						+ "\"}')");
	}

	/**
	 * Same payload as pushUserInfo, but the position comes from the caller rather than the
	 * application's stored location. city and address are escaped for the JSON string inside the
	 * single-quoted script.
	 */
	public void pushLocationInfo(String sid, String latitude,
			String longitude, String city, String address) {
		webView.loadUrl("javascript:set('{\"host\":" + ApiConfig.commonParams
				+ ",\"ver\":\"1.6.1\",\"longitude\":" + longitude
				+ ",\"latitude\":" + latitude + ",\"sid\":" + sid + ",\"cid\":0,"
				+ "\"city\":\"" + escapeForJsJson(city) + "\",\"address\":\""
				+ escapeForJsJson(address)
				+ "\"}')");
		// Unlike the script actually loaded, this logged copy shows city and address unescaped.
		Logger.logDebug("DiDiAroundBusinessListFragment",
				"javascript:set('{\"host\":" + ApiConfig.commonParams
						+ ",\"ver\":\"1.6.1\",\"longitude\":" + longitude
						+ ",\"latitude\":" + latitude + ",\"sid\":" + sid
						+ ",\"cid\":0," + "\"city\":\"" + city
						+ "\",\"address\":\"" + address + "\"}')");
	}

	/**
	 * Escapes in two layers because the JSON text sits inside a single-quoted JavaScript literal.
	 * Trace for a"b: the JSON step gives a\"b, then doubling backslashes and escaping ' gives
	 * a\\\"b. JavaScript reads that back as a\"b, and JSON reads it as a"b. A null input becomes
	 * the text null through String.valueOf.
	 */
	private static String escapeForJsJson(String s) {
		// Backslashes are escaped first so that the backslashes added for quotes and line breaks
		// are not doubled within this step.
		String json = String.valueOf(s).replace("\\", "\\\\")
				.replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
		// Single quotes are escaped after the doubling so their own backslash stays single, which
		// is all JavaScript needs to keep the literal from closing.
		return json.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
