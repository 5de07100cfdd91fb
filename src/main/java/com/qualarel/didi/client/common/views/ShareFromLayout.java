/*
 * Renders a row of share targets and, on tap, builds share parameters from the view's current
 * title, text, URLs and image, then passes them to a ShareSDK platform; the link target copies the
 * web URL to the clipboard instead. setShareContent replaces those fields before a tap, and any
 * field it is not given keeps its earlier value. ShareSDK reports results to platformListener,
 * which posts a Message whose arg1 is 0, 1 or 2 and whose obj is the platform name. ShareHandler
 * handles that message on the Looper of the thread that built the view, shows a toast and notifies
 * the ShareResultListener.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 分享内容
 * 
 */
public class ShareFromLayout extends LinearLayout {

	private static final String TAG = ShareFromLayout.class.getSimpleName();
	/**
	 * The six tap targets, found by id in the inflated layout; each gets its click listener in
	 * setClickListeners.
	 */
	private LinearLayout weChatLayout, momentsLayout, weiboLayout, qqLayout, qzoneLayout, linkLayout;

	/**
	 * Created in init before any listener exists; platformListener skips posting while it is null.
	 */
	private ShareHandler shareHandler;
	private LoadingDialog loadingDialog;

	/**
	 * Only the Wechat and Moments targets pass this to setShareType.
	 */
	private int shareType = 4;// 网页类型分享
	private String shareTitle = CommonHttpURL.SHARE_TITLE;
	private String shareText = CommonHttpURL.SHARE_TEXT;
	/**
	 * Used by the Weibo text, the QQ and QZone title link, the QZone site URL and the clipboard
	 * copy.
	 */
	private String webUrl = "https://www.sample-app.example/home/reg/index?fid=";
	/**
	 * Used only by the Wechat and Moments targets.
	 */
	private String shareUrl = "https://www.sample-app.example/home/reg/index?fid=";
	private String imageUrl = "https://src.sample-app.example/app/Upload/image/me_share_icon.png";
	/**
	 * When non-null it takes the place of imageUrl on every target that sets an image.
	 */
	public Bitmap shareBitmap = null;

	/**
	 * Sent only with the QZone share.
	 */
	public String siteName = "示例应用";

	private Context context;

	public ShareFromLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ShareFromLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareFromLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Views must be bound before setClickListeners attaches listeners to them, and the handler
	 * exists before any tap can start a share.
	 */
	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		// With a null parent the root's layout_ attributes from the XML are not applied; the view
		// is attached afterwards with addView.
		View convertView = LayoutInflater.from(context).inflate(R.layout.view_share_from_layout, null);
		bindViews(convertView);
		createHandler();
		setClickListeners();
		addView(convertView);
	}

	private void bindViews(View convertView) {
		weChatLayout = (LinearLayout) convertView.findViewById(R.id.weiXinLL);
		momentsLayout = (LinearLayout) convertView.findViewById(R.id.pengYouLL);
		weiboLayout = (LinearLayout) convertView.findViewById(R.id.sinaLL);
		qqLayout = (LinearLayout) convertView.findViewById(R.id.qqLL);
		qzoneLayout = (LinearLayout) convertView.findViewById(R.id.kongJianLL);
		linkLayout = (LinearLayout) convertView.findViewById(R.id.linkLL);
	}

	private void createHandler() {
		shareHandler = new ShareHandler();
	}

	private void setClickListeners() {
		weChatLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setShareType(shareType);
				sp.setTitle(shareTitle);
				sp.setText(shareText);
				if (shareBitmap != null) {
					sp.setImageData(shareBitmap);
				} else {
					sp.setImageUrl(imageUrl);
				}
				sp.setUrl(shareUrl);
				Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
				// If the client check fails, a toast is shown and no share is attempted.
				boolean isValid = weixin.isClientValid();
				if (isValid) {
					weixin.setPlatformActionListener(platformListener);
					weixin.share(sp);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
				}
			}
		});
		momentsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setShareType(shareType);
				sp.setTitle(shareTitle);
				sp.setText(shareText);
				if (shareBitmap != null) {
					sp.setImageData(shareBitmap);
				} else {
					sp.setImageUrl(imageUrl);
				}
				sp.setUrl(shareUrl);
				Platform weixin = ShareSDK.getPlatform(context, WechatMoments.NAME);
				// Moments checks the Wechat platform's client, not the Moments platform's.
				boolean isValid = ShareSDK.getPlatform(context, Wechat.NAME).isClientValid();
				if (isValid) {
					weixin.setPlatformActionListener(platformListener);
					weixin.share(sp);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
				}
			}
		});
		weiboLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				// The URL is appended with no separator, so text "Join" and URL "U" give "JoinU".
				sp.setText(shareText + webUrl);// 在文本后面带上URL
				if (shareBitmap != null) {
					sp.setImageData(shareBitmap);
				} else {
					// replace swaps every occurrence of "https" in the string, so a URL starting
					// with https is sent with an http scheme.
					if (imageUrl.startsWith("https")) {
						sp.setImageUrl(imageUrl.replace("https", "http"));
					} else {
						sp.setImageUrl(imageUrl);
					}
				}
				// The value is converted to float through its string form before it is set on the
				// params.
				float latitude = Float.valueOf(String.valueOf(ClientApplication.getLocationInfo().getLatitude()));
				float longitude = Float.valueOf(String.valueOf(ClientApplication.getLocationInfo().getLongitude()));
				sp.setLatitude(latitude);
				sp.setLongitude(longitude);
				// Unlike the other platform targets, no client check is made, so this share is
				// always attempted.
				Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
				sinaWeibo.SSOSetting(false);
				sinaWeibo.setPlatformActionListener(platformListener);
				sinaWeibo.share(sp);
			}
		});
		qqLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setTitle(shareTitle);
				// QQ links the title to webUrl, not shareUrl.
				sp.setTitleUrl(webUrl); // 标题的超链接
				sp.setText(shareText);
				if (shareBitmap != null) {
					sp.setImageData(shareBitmap);
				} else {
					sp.setImageUrl(imageUrl);
				}
				Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
				boolean isValid = qq.isClientValid();
				if (isValid) {
					qq.setPlatformActionListener(platformListener);
					qq.share(sp);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast4), Toast.LENGTH_SHORT).show();
				}
			}
		});
		qzoneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setTitle(shareTitle);
				sp.setTitleUrl(webUrl); // 标题的超链接
				sp.setText(shareText);
				if (shareBitmap != null) {
					sp.setImageData(shareBitmap);
				} else {
					sp.setImageUrl(imageUrl);
				}
				sp.setSite(siteName);
				sp.setSiteUrl(webUrl);
				Platform qZone = ShareSDK.getPlatform(context, QZone.NAME);
				// QZone checks the QQ platform's client before sharing through QZone.
				boolean isValid = ShareSDK.getPlatform(context, QQ.NAME).isClientValid();
				if (isValid) {
					qZone.setPlatformActionListener(platformListener);
					qZone.share(sp);
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast4), Toast.LENGTH_SHORT).show();
				}
			}
		});
		linkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies webUrl, the same link Weibo appends to its text.
				cmb.setText(webUrl);
				showToast("复制成功", ToastUtil.ToastStyle.LOAD_NOIMG);
			}
		});
	}

	// 动态设置分享参数
	public void setShareContent(String shareTitle, String shareText, String url, String imgUrl, Bitmap bitmap) {
		// An empty or null title, text or image URL leaves the current value unchanged.
		if (!TextUtils.isEmpty(shareTitle)) {
			this.shareTitle = shareTitle;
		}
		if (!TextUtils.isEmpty(shareText)) {
			this.shareText = shareText;
		}
		if (!TextUtils.isEmpty(url)) {
			try {
				// The url argument is parsed as JSON with keys "wechat" and "web"; for example
				// {"wechat":"A","web":"B"} sets shareUrl to A and webUrl to B. An empty value
				// leaves that URL as it was, and a JSONException leaves both unchanged.
				JsonWrapper json = new JsonWrapper(new JSONObject(url));
				String wechat = json.getString("wechat");
				String web = json.getString("web");
				if (!TextUtils.isEmpty(wechat)) {
					shareUrl = wechat;
				}
				if (!TextUtils.isEmpty(web)) {
					webUrl = web;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//自己的个人分享链接
			if (LoginHelper.isLoggedIn()) {
				String myurl = ClientApplication.getInstance().getUserInfo().getShareUrl();
				if (!TextUtils.isEmpty(myurl)) {
					shareUrl = myurl;
					webUrl = myurl;
				}
			}
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			imageUrl = imgUrl;
		}
		// Assigned even when null, so passing null clears an earlier bitmap and the targets fall
		// back to imageUrl.
		shareBitmap = bitmap;
	}

	/**
	 * Acts only while the dialog is showing, and drops the reference after dismissing it.
	 */
	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void showToast(String message, ToastUtil.ToastStyle loadState) {
		ToastUtil.show(context, message, Toast.LENGTH_SHORT, loadState);
	}

	/**
	 * arg1 codes come from platformListener: 0 is completion, 1 is error and 2 is cancel. obj is
	 * the platform name, which LoginHelper maps to a display name.
	 */
	private class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.arg1) {
				case 0:
					// If LoginHelper has no display name for the platform, no toast is
					// shown and the result listener is not called.
					if (LoginHelper.getPlatformName(String.valueOf(msg.obj)) != null) {
						// The toast reads display name followed by the success string.
						showToast(LoginHelper.getPlatformName(String.valueOf(msg.obj)) + context.getString(R.string.share_success), ToastUtil.ToastStyle.LOAD_SUCCESS);
						if (shareResultListener != null) {
							shareResultListener.onShareResult(true);
						}
					}
					break;
				case 1:
					if (LoginHelper.getPlatformName(String.valueOf(msg.obj)) != null) {
						showToast(LoginHelper.getPlatformName(String.valueOf(msg.obj)) + context.getString(R.string.share_fail), ToastUtil.ToastStyle.LOAD_FAILURE);
						if (shareResultListener != null) {
							shareResultListener.onShareResult(false);
						}
					}
					break;
				case 2:
					if (LoginHelper.getPlatformName(String.valueOf(msg.obj)) != null) {
						// The cancel toast puts the cancel string first, then the display name,
						// then the share_text string.
						showToast(context.getString(R.string.share_cancel) + LoginHelper.getPlatformName(String.valueOf(msg.obj)) + context.getString(R.string.share_text), ToastUtil.ToastStyle.LOAD_FAILURE);
						if (shareResultListener != null) {
							shareResultListener.onShareResult(false);
						}
					}
					break;
			}
		}
	}

	/**
	 * The callbacks do no UI work themselves; they post to shareHandler, which shows toasts and
	 * calls the result listener on its own thread.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {

		// 分享取消
		@Override
		public void onCancel(Platform platform, int action) {
			if (shareHandler != null) {
				Message message = shareHandler.obtainMessage();
				message.arg1 = 2;
				message.obj = platform.getName();
				shareHandler.sendMessage(message);
			}
		}

		// 分享成功
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			if (shareHandler != null) {
				Message message = shareHandler.obtainMessage();
				message.arg1 = 0;
				message.obj = platform.getName();
				shareHandler.sendMessage(message);
			}
		}

		// 分享失败
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// The stack trace is printed before failure code 1 is posted.
			throwable.printStackTrace();
			if (shareHandler != null) {
				Message message = shareHandler.obtainMessage();
				message.arg1 = 1;
				message.obj = platform.getName();
				shareHandler.sendMessage(message);
			}
		}
	};

	// 分享结果监听
	private ShareResultListener shareResultListener;

	/**
	 * Receives true only after a completed share; both errors and cancels report false.
	 */
	public interface ShareResultListener {
		void onShareResult(boolean isSuccess);
	}

	/**
	 * Holds a single listener, so each call replaces the previous one, and null stops
	 * notifications.
	 */
	public void setShareResult(ShareResultListener shareResultListener) {
		this.shareResultListener = shareResultListener;
	}

}
