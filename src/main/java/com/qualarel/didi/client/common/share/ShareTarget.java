/*
 * Base for one share destination: subclasses set iconRes and nameRes in their constructors and
 * implement share(), which reads the public content fields. Callers fill context, content and
 * listener through the setters before calling share(); the subclasses here pass context to
 * platform lookups and toasts, so it must be set first.
 */
package com.qualarel.didi.client.common.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.PlatformActionListener;

public abstract class ShareTarget {

    public int nameRes;
    public int iconRes;

    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public Bitmap imageBitmap;
    public int shareType;

    public Context context;

    public PlatformActionListener listener;

    /**
     * Defaults that SmsShare appends to its text and QzoneShare sends as the site name.
     */
    public String downloadLabel="下载地址:";
    public String siteName="示例应用";

    public abstract void share();

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }
}
