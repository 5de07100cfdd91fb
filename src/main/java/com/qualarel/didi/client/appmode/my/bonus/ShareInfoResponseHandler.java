/*
 * Turns a share-info response into an InfoBean and reports back on the activity's UI thread. OK
 * posts ShareInfoDelivery, and FAILED posts ShareErrorDelivery with the JSON info text. Other
 * statuses post only the finish task. ShareRequestFinishedTask is posted from the finally block,
 * so onFinish comes even when the JSON cannot be parsed.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoResponseHandler implements ResponseListener{
    final RedpacketRequester controller;

    final GiftCallback callback;

    ShareInfoResponseHandler(RedpacketRequester controller, GiftCallback callback){
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {

            JsonWrapper json;
            try {
                json = new JsonWrapper(new JSONObject(response.getJson()));
                // Read before the switch, so a body without a readable info field reaches neither
                // branch.
                String info = json.getString("info");
                switch (response.getStatus()) {
                    case OK:
                        // Here data is a single object, unlike the array in the hero-list
                        // response.
                        JsonWrapper wrapper = new JsonWrapper(json.getObject("data"));//是对象
                        InfoBean infoBean = new InfoBean();
                        // Server keys map onto the bean as follows: share_title to title,
                        // share_content to content, user_avatar to author, share_url to date. Code
                        // reading the bean must use those getters.
                        infoBean.setTitle(wrapper.getString("share_title"));
                        infoBean.setContent(wrapper.getString("share_content"));
                        infoBean.setAuthor(wrapper.getString("user_avatar"));
                        infoBean.setDate(wrapper.getString("share_url"));
                        controller.activity.runOnUiThread(new ShareInfoDelivery(this, infoBean));
                        break;
                    case FAILED:
                        controller.activity.runOnUiThread(new ShareErrorDelivery(this, info));
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                controller.activity.runOnUiThread(new ShareRequestFinishedTask(this));
            }


    }
}
