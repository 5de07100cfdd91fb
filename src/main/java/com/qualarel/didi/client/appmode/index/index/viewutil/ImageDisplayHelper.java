/*
 * Shares one image load per URL across views. The first request for a URL goes to ImageLoader with
 * an ImageLoadCallback. Requests for the same URL that arrive while that load is pending are
 * queued in pendingViews, so they receive the same bitmap without starting another load.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ImageDisplayHelper {
    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static ImageDisplayHelper instance;
    /**
     * Maps each URL with a load in progress to the views waiting for it; ImageLoadCallback adds
     * the entry in onStart and removes it on success or failure.
     */
    HashMap pendingViews = new HashMap<>();

    public static ImageDisplayHelper getInstance() {
        if (instance == null) {
            instance = new ImageDisplayHelper();
        }
        return instance;
    }

    public void display(String url, ImageView imageView) {
        // 检查是否正在加载该URL的图片
        if (pendingViews.keySet().contains(url)) {
            // 图片正在加载中
            imageView.setTag(url);

            // 记录需要更新的View（如果尚未记录）
            if (!((List) pendingViews.get(url)).contains(imageView)) {
                List views =
                        ((List) pendingViews.get(url));
                views.add(imageView);
            }
            // Returning here skips a second load for the same URL; the url tag set above is what
            // onSuccess checks before filling this view.
            return;
        }

        // 调用图片加载库
        ImageLoader.getInstance().displayImageWithListener(url, imageView,
                new ImageLoadCallback(this, url, imageView));
    }
}
