/*
 * Receives ImageLoader events for one URL and keeps ImageDisplayHelper.pendingViews in step with
 * them. onStart opens an empty waiting list, and onSuccess fills each waiting view whose tag still
 * matches the URL. Both success and failure drop the entry, so a later request for the URL starts
 * a new load.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.BitmapCallback;

import java.util.ArrayList;
import java.util.List;

class ImageLoadCallback implements BitmapCallback {
    final ImageDisplayHelper helper;
    final String url;
    /**
     * The view that started the load; on failure only this view gets the placeholder, not any
     * queued views.
     */
    final ImageView target;

    ImageLoadCallback(ImageDisplayHelper helper, String url, ImageView target) {
        this.helper = helper;
        this.url = url;
        this.target = target;
    }

    @Override
    public void onStart() {
        // 首次加载，添加一条新纪录
        helper.pendingViews.put(url, new ArrayList<ImageView>());
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // 检查是否是正在等待加载的View
        if (helper.pendingViews.keySet().contains(url)) {
            // 这些View都需要更新
            for (ImageView target : (List<ImageView>) helper.pendingViews.get(url)) {
                // 通过TAG验证是否是正在等待加载的View
                if (target.getTag().equals(url)) {
                    // A view rebound to another URL carries a different tag and is skipped, so a
                    // recycled cell does not show the wrong picture.
                    target.setImageBitmap(bitmap);
                }
            }
        }
        // 加载完成，删除记录
        helper.pendingViews.remove(url);
    }

    @Override
    public void onFailure() {
        this.target.setImageResource(R.drawable.morengoods_shouye);
        // 加载失败，删除记录
        helper.pendingViews.remove(url);
    }

}
