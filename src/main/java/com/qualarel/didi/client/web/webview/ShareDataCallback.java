/*
 * Receives the share-data response, parses it as JSON, and stores the resulting ShareBean on the
 * ShareNetWebview, where ShareClickListener2 reads it.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.appmode.my._beans.ShareBean;
import com.qualarel.didi.client.common.listener.EmptyResultListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享所需的数据
 */

class ShareDataCallback extends EmptyResultListener {

    // 目标的引用
    final ShareNetWebview webview;

    ShareDataCallback(final ShareNetWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject result = new JSONObject(content);
            JsonWrapper wrapper = new JsonWrapper(result);
            this.webview.userBean = ShareBean.parse(wrapper);
        } catch (JSONException e) {
            // On malformed JSON only the trace is printed and userBean keeps its earlier value, so
            // sharing stays blocked if it was never set.
            e.printStackTrace();
        }

    }

}
