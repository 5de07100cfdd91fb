/*
 * Shows the success page after a publish, with rows for share targets, preview, copy link and
 * continue adding. initData reads a NotePublishBean from the intent extra "bean" and copies its
 * title, content, URL and image URL into fields. When the image URL is empty, a fixed default icon
 * URL is used instead. Only the friend-circle, weixin, preview and add rows get click listeners
 * here. Share outcomes reach ShareResultHandler, which closes the loading dialog and shows a toast
 * chosen by msg.arg1.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.login.Login;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.view.LoadingDialog;
import com.qualarel.didi.client.view.ToastUtil2;

import java.io.Serializable;

/**
 * 我的界面 添加商品 成功发布页面
 */
public class NotePublishSuccesss extends BaseActivity  {
	private RelativeLayout friendCircleLayout;   //朋友圈分享
	private RelativeLayout weixinLayout;  //微信
	private RelativeLayout qqZoneLayout;  //QQ空间
	private RelativeLayout qqLayout;    //QQ  
	private RelativeLayout webchatLayout; //微博
	private RelativeLayout previewLayout;   //预览
	private RelativeLayout copyUrlLayout;   //复制链接
	private RelativeLayout addLayout;  //继续添加
	private ShareDialog shareHelper;  //分享帮助类
	private LinearLayout parentLayout;
	
	String shareTitle;  //标题
	String content;  //分享的内容
	String shareUrl; //分享的url
	NotePublishBean shareInfo;
	String imageUrl;  //分享图片的URL
	ShareResultHandler messageHandler;  
	private LoadingDialog loadingDialog;
	/**分享方式*/
	int shareMode=4;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	/** 处理回调消息 */
	PlatformActionListener shareListener = new ShareActionListener(this);
	
	private void findViews() {
		friendCircleLayout = (RelativeLayout) findViewById(R.id.rl_friendRecicle);
		weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
		qqZoneLayout = (RelativeLayout) findViewById(R.id.rl_QQSky);
		qqLayout = (RelativeLayout) findViewById(R.id.rl_QQ);
		webchatLayout = (RelativeLayout) findViewById(R.id.rl_webchat);
		previewLayout = (RelativeLayout) findViewById(R.id.rl_preSee);
		copyUrlLayout = (RelativeLayout) findViewById(R.id.rl_copyurl);
		addLayout = (RelativeLayout) findViewById(R.id.rl_add);
		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_note_publish);
		TitleBarHelper.setup(this, getResources().getString(R.string.add_merchandise_success),new ShareBackListener(this),"完成",new ShareFinishListener(this));
		ShareSDK.initSDK(this);
		findViews();
	
	}

	@Override
	public void initData() {
		// The handler is created on the thread that runs initData, and its messages are handled on
		// that thread's looper.
		messageHandler = new ShareResultHandler();
		shareHelper = new ShareDialog(this, parentLayout);
		Serializable obj = getIntent().getSerializableExtra("bean");
		// instanceof already rejects null, so the extra is used only when it is a NotePublishBean;
		// otherwise shareInfo stays unset.
		if (null != obj && obj instanceof NotePublishBean) {
			shareInfo = (NotePublishBean) obj;
		}
		shareTitle = shareInfo.getTitle();
		content = shareInfo.getContent();
		shareUrl = shareInfo.getUrl();
		imageUrl=shareInfo.getImageUrl();
		// Only an empty string triggers the default share icon.
		if (imageUrl.equals("")) {
			imageUrl = "http://src.example/Upload/image/me_share_icon.png";
		}
			
	
	}

	@Override
	public void initListener() {
		
		friendCircleLayout.setOnClickListener(new ShareToFriendCircleListener(this));
		weixinLayout.setOnClickListener(new ShareToWeixinListener(this));
		previewLayout.setOnClickListener(new PreviewListener(this));
		addLayout.setOnClickListener(new AddMerchandiseListener(this));
	
	}
	
	/** 显示加载小圈圈 */
    final void showLoading() {
        // Each call stores a new dialog in loadingDialog, and the handler dismisses whichever one
        // is current.
        loadingDialog = new LoadingDialog(this,getString(R.string.share_ing));
        loadingDialog.show();
    }

    /** 总是显示结果提示信息 */
    private void showResultToast(String text, ToastUtil2.ToastType result) {
        ToastUtil2.show(this, text, Toast.LENGTH_SHORT, result);
    }
	@Override
	protected void onPause() {
		// Releases the share dialog each time the activity pauses, not only when it finishes.
		this.shareHelper.release();
		super.onPause();
	}
	/**
	 * 处理分享结果
	 */
	class ShareResultHandler extends Handler {

		private ShareResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed and then cleared, so a later message finds it null and does
			// not dismiss it again.
			if (null != loadingDialog && loadingDialog.isShowing()) {  //关闭小圈圈窗口
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			// arg1 selects the outcome: 0 for success, 1 for failure and 2 for cancel; any other
			// value shows nothing. msg.obj is turned into a string and passed to Login.parseName,
			// and no toast appears when that returns null.
			switch (msg.arg1) {
			case 0:
				if (Login.parseName(String.valueOf(msg.obj)) != null) {
					showResultToast(Login.parseName(String.valueOf(msg.obj)) + getString(R.string.share_success), ToastUtil2.ToastType.LOAD_SUCCESS);
				}
				break;
			case 1:
				if (Login.parseName(String.valueOf(msg.obj)) != null) {
					showResultToast( Login.parseName(String.valueOf(msg.obj)) + getString(R.string.share_fail), ToastUtil2.ToastType.LOAD_FAILURE);
				}
				break;
			case 2:
				if (Login.parseName(String.valueOf(msg.obj)) != null) {
					// The cancel message puts the parsed name between the share_cancel and
					// share_text strings.
					showResultToast(getString(R.string.share_cancel) + Login.parseName(String.valueOf(msg.obj)) + getString(R.string.share_text), ToastUtil2.ToastType.LOAD_FAILURE);
				}
				break;
			}
		}
	}
	
}
