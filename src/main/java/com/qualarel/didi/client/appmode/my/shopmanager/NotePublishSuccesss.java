/*
 * Success page shown after an item is published, offering share targets. initView sets the layout,
 * the title bar and ShareSDK, then binds the rows. initData reads the "bean" TextBean from the
 * intent and maps its name, value, type and remark to share content, title, URL and image.
 * ShareResultHandler turns a message whose arg1 is 0, 1 or 2 into a success, failure or cancel
 * toast naming the platform from msg.obj, and first dismisses any loading dialog. onPause closes
 * the ShareManager.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.TextBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.Login;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.io.Serializable;

/**
 * add product success page
 */
public class NotePublishSuccesss extends BaseActivity {

    private RelativeLayout friendCircleLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout qqZoneLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout webchatLayout;
    private RelativeLayout previewLayout;
    private RelativeLayout copyUrlLayout;
    private RelativeLayout addShopLayout;
    private LinearLayout parentLayout;
    private ShareManager shareHelper;
    private LoadingDialog loadingDialog;
    int shareStatus = 4;
    TextBean shareBean;
    String shareContent;
    String shareTitle;
    String shareUrl;
    String shareImage;
    /**
     * Created at field initialisation and bound to this activity, so it exists before initView
     * runs.
     */
    PlatformActionListener platformListener = new ShareActionListener(this);
    /**
     * Assigned in initData; it stays null until then.
     */
    ShareResultHandler shareHandler;

    class ShareResultHandler extends Handler {

        /**
         * Private, so only the enclosing activity can create it; it reads the activity's
         * loadingDialog and toast helper.
         */
        private ShareResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed and cleared only if it is showing; a dialog that is not
            // showing stays in the field.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
            // arg1 selects the outcome: 0 success, 1 failure, 2 cancel; any other value shows no
            // toast, though the dialog was already dismissed above.
            switch (msg.arg1) {
                case 0: {
                    // 成功
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null) {
                        showResultToast(
                                Login.getPlatformTitle(String.valueOf(msg.obj)) + getString(R.string.share_success),
                                ToastUtil.ToastStyle.LOAD_SUCCESS);
                    }

                }
                break;
                case 1: {
                    // 失败
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null) {
                        showResultToast(
                                Login.getPlatformTitle(String.valueOf(msg.obj)) + getString(R.string.share_fail),
                                ToastUtil.ToastStyle.LOAD_FAILURE);
                    }

                }
                break;
                case 2: {
                    // 取消
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null) {
                        // The cancel text is built as cancel string, then platform title, then the
                        // share_text string.
                        showResultToast(
                                getString(R.string.share_cancel)
                                        + Login.getPlatformTitle(String.valueOf(msg.obj))
                                        + getString(R.string.share_text),
                                ToastUtil.ToastStyle.LOAD_FAILURE);
                    }

                }
                break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_note_publish);
        TitleBarHelper.addTitleWithLabel(this, getResources().getString(R.string.add_merchandise_success),
                new OpenManagerNotesClick(this), "完成", new OpenManagerNotesClick2(this));
        // ShareSDK is initialised before the rows are bound and before any share can be started.
        ShareSDK.initSDK(this);
        bindViews();
    }

    private void bindViews() {
        friendCircleLayout = (RelativeLayout) findViewById(R.id.rl_friendRecicle);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
        qqZoneLayout = (RelativeLayout) findViewById(R.id.rl_QQSky);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_QQ);
        webchatLayout = (RelativeLayout) findViewById(R.id.rl_webchat);
        previewLayout = (RelativeLayout) findViewById(R.id.rl_preSee);
        copyUrlLayout = (RelativeLayout) findViewById(R.id.rl_copyurl);
        addShopLayout = (RelativeLayout) findViewById(R.id.rl_add);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
    }

    @Override
    public void initData() {
        shareHandler = new ShareResultHandler();
        // ShareManager is given parentLayout along with the activity.
        shareHelper = new ShareManager(NotePublishSuccesss.this, parentLayout);
        // Only a TextBean extra is taken; instanceof is false for null, so any other value leaves
        // shareBean unset.
        Serializable obj = getIntent().getSerializableExtra("bean");
        if (obj != null && obj instanceof TextBean) {
            shareBean = (TextBean) obj;
           
        }
        shareContent = shareBean.getName();
        shareTitle = shareBean.getValue();
        shareUrl = shareBean.getType();
        shareImage = shareBean.getRemark();
        // An empty remark is replaced by a fixed default share icon URL.
        if (shareImage.equals("")) {
            shareImage = "http://static.shopapp.example/Upload/image/me_share_icon.png";
        }
    }

    @Override
    public void initListeners() {
        // Each listener holds this activity; here only the moments, WeChat, preview and add-again
        // rows get click handlers.
        friendCircleLayout.setOnClickListener(new ShareMomentsClickListener(this));
        weixinLayout.setOnClickListener(new ShareWechatClickListener(this));
        previewLayout.setOnClickListener(new ShareWebviewClickListener(this));
        addShopLayout.setOnClickListener(new AddAgainClickListener(this));
    }



    /**
     * Each call creates and shows a new dialog that replaces the field; ShareResultHandler
     * dismisses it when a result arrives.
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog(NotePublishSuccesss.this, getString(R.string.share_ing));
        loadingDialog.show();
    }

    /**
     * Shows the toast with the short duration and the given style.
     */
    private void showResultToast(String pCText, ToastUtil.ToastStyle pToastStyle) {
    	   ToastUtil.show(this, pCText, Toast.LENGTH_SHORT, pToastStyle);
    }

    @Override
    protected void onPause() {
        // The share helper is closed before the superclass pause runs.
        shareHelper.close();
        super.onPause();
    }

}
