/*
 * Shows a web page whose address comes from the launching intent and lets the user share links the
 * page goes to through ShareSDK platforms. initData sets up the SDK, two loading dialogs and a
 * WebViewClient. That client shows a dialog while pages load, and for each link the page follows
 * it stores the link as ShareUrl and reveals the share icon. Going back in the web history hides
 * the icon again. Each platform listener builds share parameters around ShareUrl and shows the
 * sharing dialog, and paListener reports errors and cancels to SettingHandler, which closes that
 * dialog and shows a toast.
 */
package com.qualarel.didi.client.personal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.login.Login;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.view.PopupWindowSharePlatform;
import com.qualarel.didi.client.view.TipsToast;

import java.util.HashMap;

public class PersonalMyArticle extends BaseWebViewActivity {

	private static final String TAG = "PersonalMyArticle";
	/**
	 * The address the DataLoadContext reports after loading, returned by getContentUrl; url keeps
	 * the raw value from the intent.
	 */
	private String loadUrl;
	public static final String INTENT_KEY = "key";
	private MyWebView mWebView = null;
	/**
	 * Shown while a share is running and closed by SettingHandler or by the message onPause posts.
	 */
	private DialogLoading mDialogLoading;
	private DialogLoading gDialogLoading;// 一般加载对话框
	private SettingHandler mSettingHandler;
	private String url = "";
	private static final int SHARE_SUCCESS = 0;
	private static final int SHARE_FAIL = 1;
	private static final int SHARE_CANCEL = 2;

	/*************** 分享 ****************/
	private String ShareUrl;
	private ImageView shareIma;
	private PopupWindowSharePlatform sharePop;
	private String title;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
			setContentView(R.layout.didi_zeroarea);
			mWebView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);

			title = getIntent().getStringExtra("title");
			CommonTitleBar.addTitle(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title bar back button steps back through the web history first and only
					// closes the screen when there is none. The share icon stays hidden until the
					// next followed link sets ShareUrl.
					if (mWebView.canGoBack()) {
						shareIma.setVisibility(View.GONE);
						mWebView.goBack();
					} else {
						finish();
					}
				}
			}, title, R.drawable.selector_share, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}, false);
			shareIma = (ImageView) findViewById(3);
			CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
			shareIma.setVisibility(View.GONE);
		
	}

	@Override
	public void initData() {
		// The SDK is set up before any listener calls ShareSDK.getPlatform. mSettingHandler is
		// only created here, which is why paListener and onPause check it for null.
		ShareSDK.initSDK(this);
		mSettingHandler = new SettingHandler();
		url = getIntent().getStringExtra(PersonalMyArticle.INTENT_KEY);
		DataLoadContext context = new DataLoadContext(
				2, url);
		mDialogLoading = new DialogLoading(this, getString(R.string.share_ing));
		gDialogLoading = new DialogLoading(this, getString(R.string.loading));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows becomes the share target; returning the default
				// result lets the WebView load the link itself.
				ShareUrl = url;
				shareIma.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Paired with the show in onPageStarted, so the general dialog covers each page
				// load, including back navigation.
				gDialogLoading.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				gDialogLoading.show();
				super.onPageStarted(view, url, favicon);
			}
		});
		context.load(mWebView);
		loadUrl = context.getUrl();
	}

	@Override
	public void initEvent() {
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key is consumed only when the page has history to go back to; otherwise
				// false leaves the back key to the activity.
				boolean e = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& mWebView.canGoBack()) {
					Debug.d(TAG, "网页回退");
					shareIma.setVisibility(View.GONE);
					mWebView.goBack();
					e = true;
				}
				return e;
			}
		});
		shareIma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built on the first tap and reused afterwards, with the six platform
				// listeners below tied to its items.
				if (sharePop == null) {
					sharePop = new PopupWindowSharePlatform(
							PersonalMyArticle.this, getLayoutInflater().inflate(
									R.layout.personal_my_level_base, null),
							getLayoutInflater().inflate(
									R.layout.translucence_layout, null),
							weChatOnClickListener, qqOnClickListener,
							weiBoOnClickListener, qZoneOnClickListener,
							CircleOnClickListener, duanXinOnClickListener);
				}
				sharePop.showAtLocation();
			}
		});
	}

	@Override
	public String getContentUrl() {
		return loadUrl;
	}

	APopupWindow.onClickItemListener weChatOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(4);
			sp.setTitle(CommonHttpURL.SHARE_TITLE);
			sp.setText(CommonHttpURL.SHARE_TEXT);
			sp.setImageUrl("http://203.0.113.10:9997/logo.png");
			sp.setUrl(ShareUrl);

			Platform wxfd = ShareSDK.getPlatform(PersonalMyArticle.this,
					Wechat.NAME);
			// Without a valid client only a toast appears and the sharing dialog is not shown.
			if (wxfd.isClientValid()) {
				wxfd.setPlatformActionListener(paListener); // 设置分享事件回调
				// 执行图文分享
				wxfd.share(sp);
				mDialogLoading.show();
			} else {
				Toast.makeText(PersonalMyArticle.this, "没有安装微信客户端，请安装后重试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	APopupWindow.onClickItemListener qqOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(CommonHttpURL.SHARE_TITLE);
			sp.setTitleUrl(ShareUrl);
			sp.setText(CommonHttpURL.SHARE_TEXT);
			sp.setImageUrl("http://203.0.113.10:9997/logo.png");

			Platform qq = ShareSDK.getPlatform(PersonalMyArticle.this, QQ.NAME);
			qq.setPlatformActionListener(paListener);
			if (qq.isClientValid()) {
				qq.setPlatformActionListener(paListener); // 设置分享事件回调
				// 执行图文分享
				qq.share(sp);
				mDialogLoading.show();
			} else {
				Toast.makeText(PersonalMyArticle.this, "没有安装QQ客户端，请安装后重试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	APopupWindow.onClickItemListener weiBoOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			Platform.ShareParams sp = new Platform.ShareParams();
			// This platform gets one text carrying the share text, a download label and ShareUrl,
			// plus the current coordinates from ClientApplication's location bean, and it shares
			// with no client check.
			sp.setText(CommonHttpURL.SHARE_TEXT + getString(R.string.down_address)
					+ ShareUrl);// 设置分享内容,
			sp.setLatitude(Float.valueOf(String.valueOf(ClientApplication
					.getLocationBean().getLatitude())));
			sp.setLongitude(Float.valueOf(String.valueOf(ClientApplication
					.getLocationBean().getLongitude())));
			Platform sina = ShareSDK.getPlatform(PersonalMyArticle.this,
					SinaWeibo.NAME);
			sina.SSOSetting(false);
			sina.setPlatformActionListener(paListener); // 设置分享事件回调
			sina.share(sp);
			mDialogLoading.show();
		}
	};

	APopupWindow.onClickItemListener qZoneOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(CommonHttpURL.SHARE_TITLE);
			sp.setTitleUrl(ShareUrl); // 标题的超链接
			sp.setText(CommonHttpURL.SHARE_TEXT);
			sp.setImageUrl("http://203.0.113.10:9997/logo.png");
			sp.setSite(getString(R.string.app_name));
			sp.setSiteUrl(ShareUrl);
			Platform zone = ShareSDK.getPlatform(PersonalMyArticle.this,
					QZone.NAME);
			zone.setPlatformActionListener(paListener); // 设置分享事件回调

			Platform qq = ShareSDK.getPlatform(PersonalMyArticle.this, QQ.NAME);
			// Whether the QQ client is valid decides whether to share, but the share itself goes
			// through the QZone platform.
			if (qq.isClientValid()) {
				zone.setPlatformActionListener(paListener); // 设置分享事件回调
				// 执行图文分享
				zone.share(sp);
				mDialogLoading.show();
			} else {
				Toast.makeText(PersonalMyArticle.this, "没有安装QQ客户端，请安装后重试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	APopupWindow.onClickItemListener CircleOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(4);
			sp.setTitle(CommonHttpURL.SHARE_TITLE);
			sp.setText(CommonHttpURL.SHARE_TEXT);
			sp.setImageUrl("http://203.0.113.10:9997/logo.png");
			sp.setUrl(ShareUrl);

			Platform cir = ShareSDK.getPlatform(PersonalMyArticle.this,
					WechatMoments.NAME);
			// No client check here; the dialog is closed by paListener on error or cancel, or by
			// the message onPause posts.
			cir.setPlatformActionListener(paListener); // 设置分享事件回调
			cir.share(sp);
			mDialogLoading.show();
		}
	};

	APopupWindow.onClickItemListener duanXinOnClickListener = new APopupWindow.onClickItemListener() {
		@Override
		public void clickItem(View v) {
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setAddress("");
			// The message body joins title, text, the download label, ShareUrl and the app name in
			// brackets into one string.
			sp.setText(CommonHttpURL.SHARE_TITLE + CommonHttpURL.SHARE_TEXT
					+ getString(R.string.down_address) + ShareUrl + " ["
					+ getString(R.string.app_name) + "]");

			// No action listener is attached, so the dialog shown below is closed by the message
			// onPause posts rather than by paListener.
			Platform sms = ShareSDK.getPlatform(PersonalMyArticle.this,
					ShortMessage.NAME);
			// 执行图文分享
			sms.share(sp);
			mDialogLoading.show();
		}
	};

	PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Debug.d(TAG, "Platform=" + arg0 + ",int=" + arg1 + ",Throwable="
					+ arg2);
			Debug.d(TAG, "回调失败");
			arg2.printStackTrace();
			// The outcome is posted instead of handled here so SettingHandler does the dialog and
			// toast work on the thread that created it in initData. arg1 carries the outcome code
			// and obj the platform name.
			if (mSettingHandler != null) {
				Message msg = mSettingHandler.obtainMessage();
				msg.arg1 = SHARE_FAIL;
				msg.obj = arg0.getName();
				mSettingHandler.sendMessage(msg);
			}
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Debug.d(TAG, "回调取消");
			if (mSettingHandler != null) {
				Message msg = mSettingHandler.obtainMessage();
				msg.arg1 = SHARE_CANCEL;
				msg.obj = arg0.getName();
				mSettingHandler.sendMessage(msg);
			}
		}
	};

	private class SettingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The sharing dialog is closed before the switch for every message, so even a code
			// that matches no case still closes it.
			if (mDialogLoading != null && mDialogLoading.isShowing()) {
				mDialogLoading.dismiss();
			}
			switch (msg.arg1) {
			case SHARE_SUCCESS:
				// A toast appears only when Login.getPlatformName knows the name in msg.obj;
				// otherwise the dialog just closes.
				if (Login.getPlatformName(String.valueOf(msg.obj)) != null) {
					showToast(Login.getPlatformName(String.valueOf(msg.obj))
							+ getString(R.string.share_success),
							TipsToast.DialogType.LOAD_SUCCESS);
				}
				break;
			case SHARE_FAIL:
				if (Login.getPlatformName(String.valueOf(msg.obj)) != null) {
					showToast(Login.getPlatformName(String.valueOf(msg.obj))
							+ getString(R.string.share_fail),
							TipsToast.DialogType.LOAD_FAILURE);
				}
				break;
			case SHARE_CANCEL:
				if (Login.getPlatformName(String.valueOf(msg.obj)) != null) {
					showToast(getString(R.string.share_cancel)
							+ Login.getPlatformName(String.valueOf(msg.obj))
							+ getString(R.string.share_text),
							TipsToast.DialogType.LOAD_FAILURE);
				}
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		if (mSettingHandler != null) {
			Message msg = mSettingHandler.obtainMessage();
			// 仅用于关闭分享中的加载框
			msg.arg1 = -23;
			// -23 matches none of the SHARE_ cases, so the handler closes the dialog and shows no
			// toast.
			mSettingHandler.sendMessage(msg);
		}
		super.onPause();
	}

	private void showToast(String content, TipsToast.DialogType dialogType) {
		TipsToast.showToast(this, content, 0,
				dialogType);
	}
}
