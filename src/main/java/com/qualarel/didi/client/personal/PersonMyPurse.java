/*
 * Shows the wallet as a web page inside MyWebView. The page address and an optional follow-up URL
 * come from the starting intent's "url" and "loadurl" extras. initData loads the page through
 * DataLoadContext and attaches a JS interface. The WebViewClient shows a loading dialog while a
 * page loads and, after each finished page, loads the follow-up URL if one is present. A system
 * message of type 310 marks the wallet password as set in the saved login info and rebuilds the
 * bottom popup that the title bar's right button opens.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiComboJsInterfaceImpl;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.NetStateUtil;
import com.qualarel.didi.client.view.BottomPopupWindowForWallet;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.view.TipsToast;

public class PersonMyPurse extends BaseWebViewActivity implements
		OnMessageChangedListener {
	private static final String TAG = "PersonMyPurse";
	private MyWebView mWebView = null;
	private BottomPopupWindowForWallet mPopupWindow;
	private String url;
	private String newUrl;
	/**
	 * Same lifecycle as in PersonMyMt: set in the constructor, nulled in onDestroy only while it
	 * still refers to this instance.
	 */
	public static Context context;
	private DialogLoading gDialogLoading;

	public PersonMyPurse() {
		super();
		context = PersonMyPurse.this;
	}

	@Override
	public String getContentUrl() {
		return url;
	}

	@Override
	protected void onResume() {
		// Rebuilt on every resume, before super.onResume, anchored to the web view; the title
		// button always shows the most recently built instance.
		mPopupWindow = new BottomPopupWindowForWallet(PersonMyPurse.this, 0,
				PersonMyPurse.this.findViewById(R.id.wv_dicombo_webview));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_mypurse);
		// Either extra is null when absent. getContentUrl returns url, so it is null until this
		// line runs.
		url = this.getIntent().getStringExtra("url");
		newUrl = this.getIntent().getStringExtra("loadurl");
		CommonTitleBar.addTitle(this, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PersonMyPurse.this.finish();
			}
		}, "我的钱包", R.drawable.selector_common_password, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.show();
			}
		}, false);
		CommonTitleBar.setBgColor(this,
				this.getResources().getColor(R.color.main_theme_color));
		gDialogLoading = new DialogLoading(PersonMyPurse.this,
				getString(R.string.loading));

		mWebView = (MyWebView) this.findViewById(R.id.wv_dicombo_webview);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				gDialogLoading.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				gDialogLoading.dismiss();
				super.onPageFinished(view, url);
				// Runs after every finished page. Whatever the caller passed as loadurl is loaded
				// against the page just shown, and a null or empty extra is skipped.
				if (newUrl != null && !"".equals(newUrl)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mWebView.loadUrl(newUrl);
						}
					});
				}
			};
		});
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void initData() {
		// This local context is a loader object and shadows the static Context field of the same
		// name.
		DataLoadContext context = new DataLoadContext(3, url);
		context.load(mWebView);

		JsInterface mInterface = new DiComboJsInterfaceImpl(this);
		JsInterfaceCall.addJsInterface(mWebView, mInterface);

		// The page load has already been started; without a connection only a warning toast is
		// added.
		if (!NetStateUtil.isNetworkConnected(this)) {
			TipsToast.showToast(this, "网络异常", 0,
					TipsToast.DialogType.LOAD_FAILURE);
		}
	}

	@Override
	public void initEvent() {
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		if (MessageEvent.RECEIVE_MSG == event
				&& message instanceof SystemMsgBean) {
			SystemMsgBean bean = ((SystemMsgBean) message);
			Debug.d(TAG, "msgType=" + bean.getSystemType());
			switch (bean.getSystemType()) {
			// Marks the wallet password as set and saves the login info. It then rebuilds the
			// popup so later taps on the title button use a popup created after the change. The
			// toast is posted through runOnUiThread; Toast duration 0 is Toast.LENGTH_SHORT.
			case 310:
				MemberModel loginInfo = ClientApplication.getApplication()
						.getLoginInfo();
				loginInfo.setIsSetWalletPsw(true);
				ClientApplication.getApplication().saveLoginInfo(loginInfo);
				mPopupWindow = new BottomPopupWindowForWallet(
						PersonMyPurse.this, 0,
						PersonMyPurse.this
								.findViewById(R.id.wv_dicombo_webview));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(PersonMyPurse.this, "邮箱已激活", 0).show();
					}
				});

				break;
			default:
				break;
			}

		}

	}

}
