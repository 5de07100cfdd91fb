/*
 * Handles the reply to a red packet detail request. On OK it hands the "data" object to the
 * activity's handler as a what=1 message, so the views are filled there and not here. On RECONNECT
 * it hides the loading view and the scroll view and requests the same detail again. Any other
 * status shows the info text as a failure prompt.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RedPacketDetailCallback implements ResponseListener {
    final RedPacketDetail activity;
    /**
     * Kept so that a RECONNECT reply can repeat the request for the same red packet.
     */
    final String detailId;

    RedPacketDetailCallback(RedPacketDetail activity, String detailId) {
        this.activity = activity;
        this.detailId = detailId;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper jobj = new JsonWrapper(new JSONObject(response.getJson()));
            String info = jobj.getString("info");
            Logger.logDebug(RedPacketDetail.TAG, "红包详情数据=" + response.getJson());
            Logger.logDebug(RedPacketDetail.TAG, "info=" + info + "");
            Logger.logDebug(RedPacketDetail.TAG, "网络请求=" + response.getStatus());
            switch (response.getStatus()) {
                case OK:
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    message.obj = jobj.getObject("data");
                    activity.handler.sendMessage(message);
                    break;
                case RECONNECT:
                    activity.request.hideLoading();
                    activity.scrollView.setVisibility(View.GONE);
                    // Each RECONNECT issues a new request right away, with no counter or delay
                    // between attempts.
                    activity.loadDetail(detailId);
                    break;
                default:
                    activity.showPrompt(info, ToastUtil.ToastStyle.LOAD_FAILURE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
