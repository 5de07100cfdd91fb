package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.index.bean.AdmireIncome;
import com.qualarel.didi.client.appmode.index.bean.AdmireItem;
import com.qualarel.didi.client.appmode.index.bean.AdmireRecord;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail2;
import com.qualarel.didi.client.appmode.index.bean.CategoryBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * 首页文章的请求：分类、赞赏列表、赞赏总收入、我的赞赏记录
 */
public class ArticleDataLoader extends DataRequester {

    public ArticleDataLoader(Activity activity) {
        super(activity);
    }

    public void loadAdmireList(String id, String page, ResultCallback<List<AdmireItem>> callback) {
        post("article/admireList", params("id", id, "page", page), null, false, new Parser() {
            public Object parse(Object data) {
                return AdmireItem.parseList(data);
            }
        }, null, callback);
    }

    public void loadIncome(Map params, boolean showDialog, DataCallback<AdmireIncome> callback) {
        post("article/admireIncome", params, null, showDialog, new Parser() {
            public Object parse(Object data) {
                return AdmireIncome.parse(object(data));
            }
        }, callback, null);
    }

    public void loadRecords(Map params, boolean showDialog, ResultCallback<List<AdmireRecord>> callback) {
        post("article/admireRecord", params, null, showDialog, new Parser() {
            public Object parse(Object data) {
                return AdmireRecord.parseList(data);
            }
        }, null, callback);
    }

    public void loadCategories(ResultCallback<List<CategoryBean>> callback) {
        post("article/categories", params(), null, false, new Parser() {
            public Object parse(Object data) {
                return CategoryBean.parseList(data);
            }
        }, null, callback);
    }

    /** 首页轮播图 */
    public void loadBanners(ResultCallback<List<com.qualarel.didi.client.appmode.index.b.BannerBean>> callback) {
        post("article/banners", params(), null, false, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.index.b.BannerBean.parseList(data, com.qualarel.didi.client.appmode.index.b.BannerBean.class);
            }
        }, null, callback);
    }

    /** 首页热门（与分类同样的 id / title / imageUrl / url） */
    public void loadHotItems(ResultCallback<List<CategoryBean>> callback) {
        post("article/hotItems", params(), null, false, new Parser() {
            public Object parse(Object data) {
                return CategoryBean.parseList(data);
            }
        }, null, callback);
    }

    /** 首页信息流第 page 页 */
    public void loadFeed(String page, ResultCallback<List<com.qualarel.didi.client.appmode.index.b.FeedItem>> callback) {
        post("article/feed", params("page", page), null, false, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.index.b.FeedItem.parseList(data);
            }
        }, null, callback);
    }

    /** 商家博文详情与第 page 页评论 */
    public void loadDetail(String id, String page, View loading, ResultCallback<ArticleDetail2> callback) {
        post("article/articleDetail", params("id", id, "page", page), loading, new Parser() {
            public Object parse(Object data) {
                return ArticleDetail2.parse(data);
            }
        }, null, callback);
    }

    /** 评论博文；成功时回调拿到服务器的提示 */
    public void sendComment(String id, String content, DataCallback callback) {
        post("article/articleComment", params("id", id, "content", content), null, MESSAGE, callback, null);
    }
}
