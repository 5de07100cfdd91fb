package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.shop._beans.ArticleDetail;
import com.qualarel.didi.client.common.request.DataCallback;

/**
 * 博文的收藏、点赞；action 为 "cancel" 时取消。成功时回调拿到服务器的提示。
 * 晒图详情（loadDetail）与删除晒图（deleteArticle）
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

    public void loadDetail(DataCallback<ArticleDetail> callback, String articleId, View loading) {
        post("activity/noteDetail", params("id", articleId), loading, new Parser() {
            public Object parse(Object data) {
                return ArticleDetail.parse(object(data));
            }
        }, callback, null);
    }

    public void deleteArticle(String articleId, DataCallback callback) {
        post("activity/delNote", params("id", articleId), null, MESSAGE, callback, null);
    }
}
