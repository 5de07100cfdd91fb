/*
 * Builds a share popup over a list of share targets, by default six, and reports each share's
 * outcome as a toast. Title, text, user id and image URL are kept as fields with defaults. They
 * are copied into every target only when the popup is first built, so any setters must run before
 * the first show. Platform callbacks go to ShareResultListener, which posts to ShareHandler. The
 * handler closes any loading dialog and shows a toast that names the platform.
 */
package com.qualarel.didi.client.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.Login;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    private Context context;
    private View parentView;
    private SharePopupWindow popup;

    private List shareItems;

    private boolean initialized = false;

    private LoadingDialog progressDialog;

    /**
     * Passed unchanged to every target through setShareType.
     */
    private int shareType = 4;//分享方式
    /**
     * These defaults stay in place until a setter receives non-empty text.
     */
    private String titleText = ApiConfig.shareIsUseful,//标题
            textContent = ApiConfig.shareFunction,//内容
            imageUrl = "http://static.example/app/Upload/image/me_share_icon.png",//图片路径
            userId;//用户ID
    /**
     * When non-null, this bitmap is given to targets instead of imageUrl.
     */
    private Bitmap imageData;//图片
    /**
     * Handed to each target in configureShare. setPlatformListener only affects targets that are
     * configured afterwards.
     */
    PlatformActionListener platformListener;

    /**
     * new ShareHandler() binds to the calling thread's Looper, so the manager must be built on a
     * thread that has one, normally the UI thread. When nobody is logged in, userId starts as an
     * empty string.
     */
    public ShareManager(Context context, View parentView) {
        //分享工具监听器
        platformListener = new ShareResultListener(this);
        this.context = context;
        this.parentView = parentView;
        ShareSDK.initSDK(this.context);
        handler = new ShareHandler();
        if (LoginJudge.isLoggedIn())
            userId = ClientApplication.getInstance().getLoginInfo().getUserId();//分享连接用户ID
        else userId = "";
    }

    /**
     * 显示分享菜单。
     */
    public void show() {
        // The popup and its targets are built once. Later calls reuse them with the content that
        // was set at that first build.
        if (popup == null) {
            initShareItems();
            popup = new SharePopupWindow(context, shareItems, parentView);
        }

        popup.show();
    }

    /**
     * 显示带参数的分享菜单。
     *
     * @param title 设置分享标题
     * @param text  设置分享内容
     */
    public void show(String title, String text, String useId, String imageUrl) {
        // Each setter ignores null or empty input, so show("", text, id, url) keeps the current
        // title. The new values only reach the targets if the popup has not been built yet.
        setTitleText(title);
        setTextContent(text);
        setUserId(useId);
        setImageUrl(imageUrl);
        if (popup == null) {
            initShareItems();
            popup = new SharePopupWindow(context, shareItems, parentView);
        }

        popup.show();
    }

    /**
     * 设置分享标题
     *
     * @param titleText
     */
    public void setTitleText(String titleText) {
        // TextUtils.isEmpty is true for both null and a zero-length string, and either leaves the
        // old value in place.
        if (!TextUtils.isEmpty(titleText))
            this.titleText = titleText;
    }

    /**
     * 设置分享内容
     *
     * @param textContent
     */
    public void setTextContent(String textContent) {
        if (!TextUtils.isEmpty(textContent))
            this.textContent = textContent;
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId))
            this.userId = userId;
    }

    /**
     * 设置图片
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl))
            this.imageUrl = imageUrl;
    }

    public void setShareContent(String title, String text, String url, String imageUrl) {
        setTitleText(title);
        setTextContent(text);
        // The url argument is stored as userId, which configureShare passes to each target as its
        // titleUrl.
        setUserId(url);
        setImageUrl(imageUrl);
    }

    /**
     * 关闭加载框。
     */
    public void dismissDialog() {
        // The dialog is only dismissed when it is showing. The reference is then cleared, so a
        // second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 关闭加载框。
     */
    public void close() {
        dismissDialog();
    }

    /**
     * 显示提示消息。
     */
    private void showMessage(String message, ToastUtil.ToastStyle style) {
        ToastUtil.show(context, message, Toast.LENGTH_SHORT, style);
    }

    /**
     * 初始化分享条目。
     */
    private void initShareItems() {
        // A non-empty list from setShareItems is kept as it is; otherwise the six default targets
        // are created. In both cases every item is configured below.
        if (shareItems == null || shareItems.size() == 0) {
            shareItems = new ArrayList();
            shareItems.add(new ShareWechat());
            shareItems.add(new ShareWechatMoments());
            shareItems.add(new QqShare());
            shareItems.add(new QzoneShare());
            shareItems.add(new ShareWeibo());
            shareItems.add(new SmsShare());
        }

        // Every element must be a ShareTarget, because any other element in a list from
        // setShareItems throws ClassCastException at this cast.
        for (ShareTarget item : (List<ShareTarget>) shareItems)
            configureShare(item);
    }

    /**
     * 配置分享平台的参数。
     */
    private void configureShare(ShareTarget share) {
        share.setContext(context);
        share.setShareType(shareType);

        share.setTitle(titleText);
        share.setText(textContent);
        // userId becomes the titleUrl. ShareWechat uses it as the link, and ShareWeibo appends it
        // to the text.
        share.setTitleUrl(userId);

        // A bitmap takes priority, and the target then gets no image URL.
        if (imageData != null)
            share.setImageBitmap(imageData);
        else
            share.setImageUrl(imageUrl);

        share.setListener(platformListener);
    }

    /**
     * 配置分享条目。
     *
     * @param shareItems 待分享的条目
     */
    public void setShareItems(List shareItems) {
        // This only matters before the first show, because the popup keeps the list it was built
        // with.
        this.shareItems = shareItems;
    }

    /**
     * 配置平台分享监听器。
     */
    public void setPlatformListener(PlatformActionListener platformListener) {
        this.platformListener = platformListener;
    }

    /**
     * ShareResultListener reads this handler and posts nothing while it is null.
     */
    ShareHandler handler;

    /**
     * 分享消息处理器。
     *
     */
    class ShareHandler extends Handler {
        /**
         * arg1 holds the outcome code set by ShareResultListener (0 complete, 1 error, 2 cancel)
         * and obj holds the platform name. A name that Login.getPlatformTitle maps to null shows
         * no toast.
         */
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed first for every message, including ones with unknown
            // codes.
            dismissDialog();
            //根据不同的结果提示不用的信息
            switch (msg.arg1) {
                case 0: {// 成功
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null)
                        showMessage(Login.getPlatformTitle(String.valueOf(msg.obj)) + context.getString(R.string.share_success), ToastUtil.ToastStyle.LOAD_SUCCESS);
                }
                break;
                case 1: {// 失败
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null)
                        showMessage(Login.getPlatformTitle(String.valueOf(msg.obj)) + context.getString(R.string.share_fail), ToastUtil.ToastStyle.LOAD_FAILURE);
                }
                break;
                // For a cancel, the cancel text comes before the platform title and share_text
                // follows it.
                case 2: { //取消
                    if (Login.getPlatformTitle(String.valueOf(msg.obj)) != null)
                        showMessage(context.getString(R.string.share_cancel) + Login.getPlatformTitle(String.valueOf(msg.obj)) + context.getString(R.string.share_text), ToastUtil.ToastStyle.LOAD_FAILURE);
                }
                break;
                default:
                    break;
            }
        }
    }
}
