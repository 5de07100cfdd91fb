/*
 * Parses a hero-list HTTP response into BonusHeroesBean objects and reports the outcome to a
 * GiftCallback on the activity's UI thread through small Runnable tasks. The response status picks
 * the path. OK delivers the list, FAILED delivers the JSON info text as an error, and RECONNECT
 * resends the request and then warns. Other statuses deliver nothing. The finally block then posts
 * a ListRequestFinishedTask, even when parsing throws, so the callback's onFinish comes after any
 * result or error.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.BonusHeroesBean;
import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeroListResponseHandler implements ResponseListener {

    /**
     * Supplies the activity used for runOnUiThread, and the request object that a reconnect uses
     * to hide loading and resend.
     */
    final RedpacketRequester controller;

    final GiftCallback callback;

    /**
     * The params and view are kept only so that ReconnectMessageDelivery can resend with the same
     * inputs.
     */
    final HashMap params;

    final View view;

    HeroListResponseHandler(RedpacketRequester controller, GiftCallback callback, HashMap params, View view) {
        this.controller = controller;
        this.callback = callback;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {

            JsonWrapper json;
            try {
                json = new JsonWrapper(new JSONObject(response.getJson()));
                // Read before the switch because both the FAILED and RECONNECT branches forward
                // it.
                String info = json.getString("info");
                switch (response.getStatus()) {
                    case OK:
                        // Each element of data becomes one bean. If an element is not an object,
                        // getJSONObject throws and the loop is left, so no list is delivered, but
                        // onFinish still runs.
                        JSONArray array = json.getArray("data");
                        List list = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            JsonWrapper wrapper = new JsonWrapper(array.getJSONObject(i));
                            BonusHeroesBean heroesBean = new BonusHeroesBean();
                            heroesBean.setId(wrapper.getString("id"));
                            heroesBean.setNickname(wrapper.getString("nickname"));
                            heroesBean.setPhoto(wrapper.getString("photo"));
                            heroesBean.setRankName(wrapper.getString("rankname"));
                            heroesBean.setRate(wrapper.getString("rate"));
                            heroesBean.setSex(wrapper.getString("sex"));
                            heroesBean.setRedpacketAmount(wrapper.getString("redpacket_amount"));
                            heroesBean.setRankId(wrapper.getString("rankid"));
                            list.add(heroesBean);
                        }
                        // Parsing happens on the calling thread, and only the finished list is
                        // handed to the UI thread.
                        controller.activity.runOnUiThread(new HeroListDelivery(this, list));
                        break;
                    case FAILED:
                        controller.activity.runOnUiThread(new ErrorMessageDelivery(this, info));
                        break;
                    case RECONNECT:
                        controller.activity.runOnUiThread(new ReconnectMessageDelivery(this, info));
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                // Posted after any result task, so onFinish on the UI thread runs after onResult,
                // onError or onWarning.
                controller.activity.runOnUiThread(new ListRequestFinishedTask(this));
            }


    }
}
