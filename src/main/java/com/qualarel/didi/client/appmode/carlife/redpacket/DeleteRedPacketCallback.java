/*
 * Handles the server reply to a red packet delete request. It parses the body as JSON and reads
 * its "info" message. On an OK status it finishes the detail activity on the UI thread and shows
 * info as a success prompt; any other status shows info as a failure prompt.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRedPacketCallback implements ResponseListener {
    final RedPacketDetail activity;

    DeleteRedPacketCallback(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A body that is not valid JSON throws here and is only printed, so no prompt appears
            // and the activity stays open.
            JsonWrapper jobj = new JsonWrapper(new JSONObject(response.getJson()));
            String info = jobj.getString("info");

            Logger.logDebug(RedPacketDetail.TAG, "删除红包数据=" + response.getJson());
            Logger.logDebug(RedPacketDetail.TAG, "info=" + info + "");
            switch (response.getStatus()) {
                case OK:
                    // FinishActivityRunnable reaches the activity through this callback's field;
                    // the success prompt is still requested after the finish has been posted.
                    activity.runOnUiThread(new FinishActivityRunnable(this));
                    activity.showPrompt(info, ToastUtil.ToastStyle.LOAD_SUCCESS);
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
