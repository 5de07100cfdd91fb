package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

/**
 * 博文的收藏、点赞；action 为 "cancel" 时取消。成功时回调拿到服务器的提示
 */
public class ArticleActionClient extends DataRequester {

    public ArticleActionClient(Activity activity) {
        super(activity);
    }

    public void collect(String articleId, String action, DataCallback callback) {
        post("article/collect", params("article_id", articleId, "action", action), null, MESSAGE, callback, null);
    }

    public void like(String articleId, String action, DataCallback callback) {
        post("article/zan", params("article_id", articleId, "action", action), null, MESSAGE, callback, null);
    }
}
