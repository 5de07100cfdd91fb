/*
 * Handles the reply to a gift-list request. The body is parsed as JSON first, then the status
 * chooses a parser on GiftRequest or an error callback. mode is the cid that was passed to
 * loadGiftList.
 */
package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class GiftSendCallback implements ResponseListener {
    final GiftRequest request;
    final int mode;
    final EmptyCallback callback;

    GiftSendCallback(GiftRequest request, int mode, EmptyCallback callback) {
        this.request = request;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response r) {
        JSONObject json = null;
        try {
            // The body is parsed before the status switch, so a body that is not valid JSON throws
            // here for every status, TIMEOUT included, and no callback runs.
            json = new JSONObject(r.getJson());
            JsonWrapper reply = new JsonWrapper(json);

            Logger.logDebug("SendGiftGragment", "onMsgReceiver:" + r.getStatus());
            switch (r.getStatus()) {
                case OK:
                    if (mode == 0) {
                        // Mode 0 uses parseGiftList, which fills every order field; any other mode
                        // uses the shorter parseSendGiftList.
                        request.parseGiftList(reply, callback);
                    } else {
                        request.parseSendGiftList(reply, callback);
                    }
                    break;
                case FAILED:
                    if (callback != null) {
                        // The error text comes from the "info" key of the body, not from r.getInfo
                        // as in GiftRequestCallback.
                        callback.onError(reply.getString("info"));
                    }
                    break;
                case TIMEOUT:
                    if (callback != null) {
                        callback.onInfo("网络异常,请稍后再试");
                    }
                    break;
                // Every status other than OK, FAILED and TIMEOUT ends here with a fixed message;
                // GiftListCallback turns it into showReconnect.
                default:
                    if (callback != null) {
                        callback.onWarning("断网重连");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
