/*
 * Hosts the local nearby-merchant HTML page in a WebView. In initData the page is loaded through
 * DataLoadContext, and then a JS interface and a WebViewClient are attached. When a page finishes,
 * the client calls the page's set() function with a JSON string of host, version, coordinates, the
 * escaped sid and cid 0, but only if the application's location bean has both coordinates. Load
 * errors replace the page with a fixed error HTML. A non-cancelable loading dialog can also be
 * shown and hidden.
 */
package com.qualarel.didi.client.didi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.common.views.MyWebView;

import java.io.File;

/**
 * 周边商户
 */
public class DiDiAroundBusinessListFragment extends BaseFragment{
	private static final String tag ="DiDiAroundBusinessListFragment";
	String sid = null;
	private String errorHtml = "<html><body><h1>Page not found!</h1></body></html>";
	private DialogLoading checkConnDialog;
	/**
	 * This constructor leaves sid null; setData can supply it before a page finishes. Until then,
	 * the injected sid is the escaped text "null".
	 */
	public DiDiAroundBusinessListFragment() {

	}
	public DiDiAroundBusinessListFragment(String sid) {
		this.sid = sid;
	}

	MyWebView mwv;
	@Override
	public View createContentView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.didi_aroundbusiness_list, null);
		return view;
	}

	@Override
	public void initData() {
		mwv= (MyWebView) getRootGroup().findViewById(R.id.wv_aroundbusinesslist);
		DataLoadContext context=new DataLoadContext(3,"file://"+getActivity().getFilesDir().toString()+File.separator+"assets/demand/bisList.html");
		context.load(mwv);
		addWebViewClinet();
	}

	
	private void addWebViewClinet() {
		if (mwv != null) {
			// The JS interface receives the hosting activity and is attached to the same WebView
			// that set() is later called on.
			JsInterface mInterface = new DiDiAroBisJsInterfaceImpl(getActivity());
			JsInterfaceCall.addJsInterface(mwv, mInterface);
			mwv.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							return super.shouldOverrideUrlLoading(view, url);
						}
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							Debug.d(tag, sid);
							// Without a location bean or either coordinate, set() is never called
							// and the page gets no parameters.
							if (ClientApplication.getLocationBean() != null&& ClientApplication.getLocationBean().longitude != null&& ClientApplication.getLocationBean().getLatitude() != null) {
								 mwv.loadUrl("javascript:set('{\"host\":\"http://203.0.113.127:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"
						                 + ClientApplication.getLocationBean().getLongitude()+",\"latitude\":"
										 + ClientApplication.getLocationBean().getLatitude()+",\"sid\":"
				                 		 + escapeForScript(sid)+",\"cid\":"+0+"}')");
							}						}
						@Override
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
								// Any load error swaps in the fixed error HTML.
								mwv .loadData(errorHtml, "text/html", "UTF-8");
					}
			});
		}
	}

	@Override
	public void initViews() {
		
	}
	
	
	public boolean debug() {
		return true;
	}

	public void setData(String sid) {
		this.sid = sid;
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
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
	public void showCheckConnDialog() {
		// The dialog is created lazily. hideCheckConnDialog drops the reference, so the next show
		// builds a new dialog.
		if (checkConnDialog == null) {
			checkConnDialog = new DialogLoading(getActivity());
		}
		checkConnDialog.setCancelable(false);
		checkConnDialog.show();
	}
	
	public void hideCheckConnDialog() {
		if (checkConnDialog != null) {
			checkConnDialog.dismiss();
			checkConnDialog = null;
		}
	}


}
