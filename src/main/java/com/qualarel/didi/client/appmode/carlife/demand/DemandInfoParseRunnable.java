/*
 * Parses a demand-detail JSON response on the UI thread and loads it into the activity held by the
 * listener. The response's data object holds a demand object, which is copied field by field into
 * a new DemandBean2, and a dcause array, which becomes SelectOption entries in the activity's
 * items list. The bean is stored and loadDemandInfo is called only after both parts are built. A
 * JSONException is only printed, so the activity then gets no new bean and no reload.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.carlife._beans.DemandBean2;
import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DemandInfoParseRunnable implements Runnable{

    final JsonResponseListener listener;
    final ResponseListener.Response result;
    DemandInfoParseRunnable(JsonResponseListener listener, ResponseListener.Response result){
        this.listener = listener;
        this.result = result;
    }
    @Override
    public void run() {
        try {
            // The outer object is built from the raw response text. Malformed text throws
            // JSONException here, before anything in the activity changes.
            JsonWrapper jsonWrapper =new JsonWrapper(new JSONObject(result.getJson()));
            Logger.logDebug("receiveInfo.getJsonStr():", result.getJson());
            JsonWrapper json = new JsonWrapper(jsonWrapper.getObject("data"));
            JsonWrapper demandJson = new JsonWrapper(json.getObject("demand"));
            JSONArray remacksJson = json.getArray("dcause");
            Logger.logDebug("json==", demandJson.toString());
            Logger.logObject("json==",remacksJson);

            DemandBean2 demandBean =  new DemandBean2();

            // Each server field is copied as a string, including status, grabnum and the
            // coordinates. Later screens parse these strings into numbers.
            demandBean.setDid(demandJson.getString("did"));
            demandBean.setVoice(demandJson.getString("voice"));
            demandBean.setRemark(demandJson.getString("remark"));
            demandBean.setPhoto(demandJson.getString("photo"));
            demandBean.setReleasetime(demandJson.getString("releasetime"));
            demandBean.setCity(demandJson.getString("city"));
            demandBean.setServicename(demandJson.getString("servicename"));
            demandBean.setLocation(demandJson.getString("location"));
            demandBean.setLatitude(demandJson.getString("latitude"));
            demandBean.setLongitude(demandJson.getString("longitude"));
            demandBean.setBrand(demandJson.getString("brand"));
            demandBean.setModel(demandJson.getString("model"));
            demandBean.setDeldetail(demandJson.getString("deldetail"));
            demandBean.setStatus(demandJson.getString("status"));
            // The server's nickname field is stored as the user's nickname.
            demandBean.setUserNickname(demandJson.getString("nickname"));
            demandBean.setGrabnum(demandJson.getString("grabnum"));

            // Old options are cleared first, so a reload replaces the list instead of appending to
            // it. An exception later in the loop leaves the list only partly refilled.
            listener.activity.items.clear();
            for(int i =0; i < remacksJson.length(); i++){
                SelectOption option = new SelectOption();
                JsonWrapper remarkJson = new JsonWrapper(remacksJson.getJSONObject(i));
                // The label holds the cause id (cid) and the value holds the cause text. For
                // example, two dcause entries yield two options and the log below reports 2.
                option.label = remarkJson.getString("cid");
                option.value = remarkJson.getString("cause");
                listener.activity.items.add(option);
            }
            Logger.logDebug("DiDiDemandInfoActivity", "remacks:"+listener.activity.items.size());
            // The bean is set only after the options are in place, so loadDemandInfo runs with
            // both the bean and the option list updated.
            listener.activity.demandBean = demandBean;

            listener.activity.loadDemandInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
