package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.index.bean.ArticleDetail;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

/**
 * 首页频道的请求：频道列表、文章详情
 */
public class ChannelLoader extends DataRequester {

    public ChannelLoader(Activity activity) {
        super(activity);
    }

    public void loadChannels(ResultCallback<java.util.ArrayList<ChannelInfo>> callback) {
        post("article/channel", params(), null, new Parser() {
            public Object parse(Object data) {
                return ChannelInfo.parseList(data);
            }
        }, null, callback);
    }

    /**
     * page: 评论页码; source: 来源类型; rid: 资源id
     */
    public void getArticleDetail(String id, String page, View loading, String source, String rid,
                                 ResultCallback<ArticleDetail> callback) {
        post("article/detail", params("id", id, "page", page, "source", source, "rid", rid), loading,
                new Parser() {
                    public Object parse(Object data) {
                        return ArticleDetail.parse(data);
                    }
                }, null, callback);
    }
}
