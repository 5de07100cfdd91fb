/*
 * Parses a server reply into a ResultInfo and hands it to the owning ChatSession's listener on the
 * UI thread, saving a draft first when the reply status is OK.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;

import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ChatResponseHandler implements ResponseListener {

    final ChatSession outer;
    final String messageId;
    final String targetId;

    /**
     * ChatSession passes its sid as messageId and its requestId as targetId, in that order.
     */
    ChatResponseHandler(ChatSession outer, String messageId, String targetId) {
        this.outer = outer;
        this.messageId = messageId;
        this.targetId = targetId;
    }


    @Override
    public void onResponse(final Response response) {
        try {
            JSONObject jresult = new JSONObject(response.getJson());
            // A reply without an info key throws JSONException, so neither a success task nor a
            // failure task runs.
            String info = jresult.getString("info");
            final ResultInfo result = new ResultInfo();
            result.setInfo(info);
            if (response.getStatus() == ResponseStatus.OK) {

                // With no listener, as after onClose, an OK reply neither saves the draft nor
                // posts a task.
                if (this.outer.listener != null) {
                    MsgCenterManager.getInstance().saveDraft(messageId, targetId);
                    ((Activity) this.outer.context).runOnUiThread(new ResultSuccessTask(this, result));

                }
            } else {
                ((Activity) this.outer.context).runOnUiThread(new ResultFailureTask(this, result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
