package com.qualarel.didi.client.common.share;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.List;

/**
 * 分享菜单：ShareManager加上按标题、内容、图片、链接分享的入口和分享结果回调。
 */
public class ShareDialog extends ShareManager {

    private ShareResultListener shareResultListener;

    public ShareDialog(Context context, View parentView) {
        super(context, parentView);
    }

    /**
     * 分享：标题、内容、图片、链接
     */
    public void share(String title, String text, String imageUrl, String url) {
        show(title, text, url, imageUrl);
    }

    /**
     * 分享：标题、内容、链接、图片
     */
    public void showShare(String title, String text, String url, String imageUrl) {
        show(title, text, url, imageUrl);
    }

    public void setItems(List items) {
        setShareItems(items);
    }

    public void setShareListener(PlatformActionListener listener) {
        setPlatformListener(listener);
    }

    public void refresh() {
        dismissDialog();
    }

    public void setShareResultListener(ShareResultListener listener) {
        shareResultListener = listener;
        final PlatformActionListener toastListener = platformListener;
        setPlatformListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                toastListener.onComplete(platform, action, hashMap);
                postResult(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                toastListener.onError(platform, action, throwable);
                postResult(false);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toastListener.onCancel(platform, action);
                postResult(false);
            }
        });
    }

    private void postResult(final boolean isSuccess) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shareResultListener != null) {
                    shareResultListener.onShareResult(isSuccess);
                }
            }
        });
    }

    public interface ShareResultListener {
        void onShareResult(boolean isSuccess);
    }
}
