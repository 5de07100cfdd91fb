/*
 * Fragment that shows a help page in a WebView, with a loading layout while the page loads and a
 * reconnect layout after an error. The relative url is stored in the arguments, read back in
 * initViews, prefixed with a fixed host and loaded through WebLoader, and currentUrl records the
 * address in use. initData installs HelpWebViewClient, which switches the layouts through tasks
 * posted on handler, and RetryClickListener, which repeats the load. loadFailed, handler and the
 * views are read directly by those helpers, and onDestroy clears the handler and nulls the views.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.web.WebLoader;

/***
 * 帮助页面
 * 
 */
public class HelpCashRedPacketFragment extends BaseFragment {
	/**
	 * Relative path read from the arguments in initViews; RetryClickListener appends it to the
	 * same host when reloading.
	 */
	String url;
	
	/**
	 * Log tag that HelpWebViewClient and RetryClickListener also use.
	 */
	static String TAG = "HelpCashRedPacketFragment";
	// web加载失败(异常)
	boolean loadFailed = false;
	/**
	 * Posts the delayed show tasks; it is nulled in onDestroy, and HelpWebViewClient checks for
	 * null before posting.
	 */
	Handler handler = new Handler();
	// 当前加载的网页地址
	String currentUrl;

    LinearLayout loadingLayout;
	LinearLayout reconnectLayout;
	
	WebView webView;
	
	MusicLoading musicLoading;
	
	/**
	 * The system needs a no-arg constructor to re-create the fragment; url then comes back from the
	 * arguments in initViews.
	 */
	public HelpCashRedPacketFragment() {
	}
	
	/**
	 * The lint check is suppressed because url is passed by constructor; it is kept in the
	 * arguments so that a re-created fragment has it too.
	 */
	@SuppressLint("ValidFragment")
	public HelpCashRedPacketFragment(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
		// Inflated with no parent, so the view is returned unattached for the caller to place.
		View view = inflater.inflate(R.layout.help_red_packets_fragment, null, false); 
		webView = (WebView) view.findViewById(R.id.webview_red_packets);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		musicLoading = (MusicLoading) view.findViewById(R.id.musicloading);
        reconnectLayout = (LinearLayout) view.findViewById(R.id.ml_reconnect);
		return view;
	}

	@Override
	public void initViews() {
		// 隐藏加载主题和数据为空布局
	    webView.setVisibility(View.GONE);
		// The loading layout shows first, and the web view stays hidden until ShowLoadedTask runs
		// after a page finishes.
		loadingLayout.setVisibility(View.VISIBLE);
		reconnectLayout.setVisibility(View.GONE);
		// 设置可执行JS方法
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载web地址
		url = getArguments().getString("url");
	    // The full address is the fixed host followed by the relative url; for example, a url of
	    // "/help" gives the host with /help appended.
	    WebLoader loader = new WebLoader(2, "http://www.app.example" + url);
        // currentUrl is taken from the loader rather than from the string built above.
        currentUrl = loader.getUrl();
        loader.load(webView);
	}

	@Override
	public void initData() {
		// 设置web拦截数据
	    webView.setWebViewClient(new HelpWebViewClient(this));
		// 网络加载失败
		reconnectLayout.setOnClickListener(new RetryClickListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending show tasks are removed first so that none can run later against the views nulled
		// below.
		handler.removeCallbacksAndMessages(null);
		handler				= null;
		currentUrl			= null;
		url					= null;
		webView.removeAllViews();
		webView				= null;
		loadingLayout.removeAllViews();
		loadingLayout		= null;
		musicLoading.removeAllViews();
		musicLoading		= null;
		reconnectLayout.removeAllViews();
		reconnectLayout		= null;
	}
}
