/*
 * Applies a demand-detail reply to OrderDiDiDetailActivity on the UI thread. On OK it copies the
 * demand fields into a new DemandBean2, rebuilds remarkList from the end reasons and then shows
 * the demand. On RECONNECT it cancels chatHelper's request and calls initChat again. DISCONNECT
 * does nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.carlife._beans.DemandBean2;
import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DiDiDetailUpdate implements Runnable {
    final DiDiDetailCallback parent;
    final ResponseListener.Response response;

    DiDiDetailUpdate(DiDiDetailCallback parent, ResponseListener.Response response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        switch (response.getStatus()) {
            case OK:
                try {
                    JsonWrapper data = new JsonWrapper(new JSONObject(response.getJson()));
                    DebugLog.logDebug("receiveInfo.getJsonStr():", response.getJson());
                    JsonWrapper wrapper = new JsonWrapper(data.getObject("data"));

                    // The end reasons are read before the demand object, but remarkList is only
                    // rebuilt after every bean field is copied.
                    JSONArray array = wrapper.getArray("dcause");
                    JsonWrapper json = new JsonWrapper(wrapper.getObject("demand"));
                    DebugLog.logDebug("json==", json.toString());
                    // Each field is copied by key into a fresh bean; the key nickname feeds
                    // setUserNickname, the only setter whose name differs from its key.
                    DemandBean2 bean = new DemandBean2();
                    bean.setDid(json.getString("did"));
                    bean.setVoice(json.getString("voice"));
                    bean.setRemark(json.getString("remark"));
                    bean.setPhoto(json.getString("photo"));
                    bean.setReleasetime(json.getString("releasetime"));
                    bean.setCity(json.getString("city"));
                    bean.setServicename(json.getString("servicename"));
                    bean.setLocation(json.getString("location"));
                    // Coordinates stay strings here; MapNavigateListener parses them later and
                    // does nothing when either one is null or empty.
                    bean.setLatitude(json.getString("latitude"));
                    bean.setLongitude(json.getString("longitude"));
                    bean.setBrand(json.getString("brand"));
                    bean.setModel(json.getString("model"));
                    bean.setDeldetail(json.getString("deldetail"));
                    bean.setStatus(json.getString("status"));
                    bean.setUserNickname(json.getString("nickname"));
                    bean.setGrabnum(json.getString("grabnum"));
                    bean.setSid(json.getString("sid"));
                    // remarkList is cleared and refilled in place; each dcause entry maps cid to
                    // label and cause to value, so {"cid":"2","cause":"x"} gives label "2" and
                    // value "x".
                    parent.activity.remarkList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        SelectOption so = new SelectOption();
                        JsonWrapper so_demand = new JsonWrapper(array.getJSONObject(i));
                        so.label = so_demand.getString("cid");
                        so.value = so_demand.getString("cause");
                        parent.activity.remarkList.add(so);
                    }
                    // demandInfo is replaced only after the whole parse gets this far, so a
                    // JSONException keeps the previous bean, though remarkList may already be
                    // cleared or partly refilled.
                    parent.activity.demandInfo = bean;
                    parent.activity.showDemandInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RECONNECT:
                // The running chatHelper request is cancelled before initChat is called.
                parent.activity.chatHelper.cancel();
                parent.activity.initChat();
                break;
            case DISCONNECT:
                break;
        }
    }
}
