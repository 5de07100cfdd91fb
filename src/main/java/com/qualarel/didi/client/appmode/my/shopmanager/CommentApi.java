package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.CommentBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 评价管理：一个订单的评价（orderid）、品牌的评价（brandid, page），商家回复（cid/feedback，
 * 追评为 addcomment_id/addfeedback，type "1"）。
 */
public class CommentApi extends DataRequester {

    public CommentApi(Activity activity) {
        super(activity);
    }

    public void fetchComments(DataCallback<List<CommentBean>> callback, Map params, View loading) {
        post("comment/orderComments", params, loading, LIST, callback, null);
    }

    public void fetchBrandComments(DataCallback<List<CommentBean>> callback, Map params, View loading) {
        post("comment/brandComments", params, loading, LIST, callback, null);
    }

    public void replyComment(DataCallback callback, Map params, String replyType) {
        params.put("type", replyType);
        post("comment/reply", params, null, MESSAGE, callback, null);
    }

    private static final Parser LIST = new Parser() {
        public Object parse(Object data) {
            return CommentBean.parseList(data instanceof JSONArray ? (JSONArray) data : null);
        }
    };
}
