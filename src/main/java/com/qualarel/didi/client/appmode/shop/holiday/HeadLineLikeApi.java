package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.EvidenceBean;
import com.qualarel.didi.client.appmode.shop._beans.ShareNoteBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头条与活动晒图的请求：点赞/取消点赞、报名凭证、上传晒图图片（public/uploadimage，答复的 data 是图片地址的数组）、发表晒图
 */
public class HeadLineLikeApi extends DataRequester {

    public HeadLineLikeApi(Activity activity) {
        super(activity);
    }

    /** likeType "" 点赞，"cancel" 取消 */
    public void like(String articleId, String articleType, String likeType, ResultCallback callback) {
        post("article/zan", params("article_id", articleId, "type", articleType, "action", likeType),
                null, false, MESSAGE, null, callback);
    }

    public void getEvidence(String evidenceId, View loading, ResultCallback<EvidenceBean> callback) {
        post("activity/evidence", params("id", evidenceId), loading, new Parser() {
            public Object parse(Object data) {
                return EvidenceBean.parse(object(data));
            }
        }, null, callback);
    }

    public void uploadImage(String type, String path, ResultCallback<String> callback) {
        new OrderRequest(listener(new Parser() {
            public Object parse(Object data) {
                return ((JSONArray) data).optString(0);
            }
        }, null, callback)).upload(type, path);
    }

    public void publishNote(String noteId, String title, String content, String images, String action,
                            ResultCallback<ShareNoteBean> callback) {
        post("activity/publishNote", params("id", noteId, "title", title, "content", content, "images", images,
                "action", action), null, false, new Parser() {
            public Object parse(Object data) {
                return ShareNoteBean.parse(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
            }
        }, null, callback);
    }
}
