package com.qualarel.didi.client.appmode.my.probate;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ArticlePage;
import com.qualarel.didi.client.appmode.my._beans.ProbateDetail;
import com.qualarel.didi.client.appmode.my._beans.ProbateInfoResponse;
import com.qualarel.didi.client.appmode.my._beans.ProbateType;
import com.qualarel.didi.client.appmode.my._beans.UserProfile;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Follow calls, a user's published articles, and the probate (certification) calls.
 */
public class FollowApi extends DataRequester {

    public FollowApi(Activity activity) {
        super(activity);
    }

    public void follow(ResultCallback<String> callback, Map params) {
        post("user/follow", params, null, MESSAGE, null, callback);
    }

    public void changeFollow(ResultCallback<String> callback, Map params) {
        follow(callback, params);
    }

    /** 我的关注页某一标签（type）的用户列表 */
    public void getFollowList(ResultCallback<List<UserProfile>> callback, Map params) {
        post("user/followList", params, null, new Parser() {
            public Object parse(Object data) {
                return UserProfile.parseList(data instanceof JSONArray ? (JSONArray) data : new JSONArray());
            }
        }, null, callback);
    }

    public void getPublishedArticles(ResultCallback<ArticlePage> callback, Map params, View loading) {
        post("article/published", params, loading, new Parser() {
            public Object parse(Object data) {
                return ArticlePage.parse(object(data));
            }
        }, null, callback);
    }

    public void getProbateTypes(ResultCallback<List<ProbateType>> callback, Map params) {
        post("probate/types", params, null, new Parser() {
            public Object parse(Object data) {
                return ProbateType.parseList(data instanceof JSONArray ? (JSONArray) data : new JSONArray());
            }
        }, null, callback);
    }

    public void getProbateOptions(ResultCallback<ProbateInfoResponse> callback, Map params) {
        post("probate/options", params, null, new Parser() {
            public Object parse(Object data) {
                return ProbateInfoResponse.parse(object(data));
            }
        }, null, callback);
    }

    public void getProbateDetail(ResultCallback<ProbateDetail> callback, Map params) {
        post("probate/detail", params, null, new Parser() {
            public Object parse(Object data) {
                return ProbateDetail.parse(object(data));
            }
        }, null, callback);
    }

    public void submitProbate(ResultCallback callback, Map params) {
        post("probate/submit", params, null, MESSAGE, null, callback);
    }

    /**
     * Uploads the image at path; the callback gets the uploaded image's id (the answer's array of its address).
     */
    public void uploadImage(ResultCallback callback, String type, String path) {
        ImageUploader uploader = new ImageUploader(listener(new Parser() {
            public Object parse(Object data) {
                return data instanceof JSONArray ? ((JSONArray) data).optString(0) : object(data).optString("id");
            }
        }, null, callback));
        uploader.setActivity(activity);
        uploader.upload(type, path);
    }
}
