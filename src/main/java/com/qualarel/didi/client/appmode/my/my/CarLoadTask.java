/*
 * Applies a car-list response on the UI thread. On OK it shows the management layout, clears
 * carList when carId is "0" and appends one SelectCarInfo per element of the "data" array. It
 * stores the last element's id in carId and sets whether pull-to-load-more is enabled. FAILED only
 * sets selectMode, while RECONNECT resets the request and calls loadCars(true) again. Whatever
 * happens, refreshing is cleared and the list's refresh and load-more indicators stop.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * func: 车辆请求载入任务
 */
class CarLoadTask implements Runnable {
    final CarLoadCallback owner;
    final Response response;

    CarLoadTask(CarLoadCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Parsed before the switch, so a body that is not JSON skips every case, including
            // RECONNECT, and goes straight to the catch and finally.
            JSONObject jsonObject = new JSONObject(response.getJson());
            switch (response.getStatus()) {
                case OK:
                    // The inner catch takes any Exception from reading an element or updating
                    // views, so selectMode is still set to true after a bad page.
                    try {
                        owner.activity.carManagementLayout.setVisibility(View.VISIBLE);
                        JSONArray carArray = jsonObject.getJSONArray("data");
                        // When carId is "0" the incoming page replaces the list; any other value
                        // appends the page after what is already shown.
                        if (owner.activity.carId.equals("0"))
                            owner.activity.carList.clear();
                        for (int i = 0; i < carArray.length(); i++) {
                            JsonWrapper jsonWrapper = new JsonWrapper(carArray.getJSONObject(i));
                            SelectCarInfo selectCarInfo = new SelectCarInfo();
                            selectCarInfo.setBrandName(jsonWrapper.getString("brand"));
                            selectCarInfo.setModelName(jsonWrapper.getString("model"));
                            selectCarInfo.setDetailName(jsonWrapper.getString("deldetail"));
                            selectCarInfo.setLogo(jsonWrapper.getString("logo"));
                            selectCarInfo.setBrandId(jsonWrapper.getString("brandid"));
                            selectCarInfo.setModelId(jsonWrapper.getString("modelid"));
                            selectCarInfo.setDetailId(jsonWrapper.getString("detailid"));
                            selectCarInfo.setId(jsonWrapper.getString("id"));
                            // isdefault "1" marks the car as default and "0" clears the flag; any
                            // other value leaves the new SelectCarInfo's initial flag.
                            if (jsonWrapper.getString("isdefault").equals("0"))
                                selectCarInfo.setUnlimited(false);
                            else if (jsonWrapper.getString("isdefault").equals("1"))
                                selectCarInfo.setUnlimited(true);
                            owner.activity.carList.add(selectCarInfo);
                            // carId ends up holding the last element's id. An empty array leaves
                            // it unchanged, and once it is no longer "0" the check above stops
                            // clearing the list.
                            if (i == carArray.length() - 1)
                                owner.activity.carId = jsonWrapper.getString("id");
                            // Evaluated for every element but depends only on the page size: fewer
                            // than 10 elements disables load-more, and 10 or more enables it. With
                            // an empty array the loop never runs and the setting stays as it was.
                            if (carArray.length() < 10)
                                owner.activity.carListView.setPullLoadEnable(false);
                            else
                                owner.activity.carListView.setPullLoadEnable(true);
                        }
                        owner.activity.carAdapter.notifyDataSetChanged();
                        owner.activity.adjustListHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.activity.selectMode = true;
                    break;

                case FAILED:
                    owner.activity.selectMode = true;
                    break;

                // RECONNECT starts a fresh load after resetting the request. The finally below
                // still runs for this response and clears refreshing before the new response
                // arrives.
                case RECONNECT:
                    owner.activity.request.reset();
                    owner.activity.loadCars(true);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally{
            // Runs on every path, including a JSON failure, so refreshing and the XListView
            // indicators do not stay set after a response.
            owner.activity.refreshing = false;
            owner.activity.carListView.stopRefresh();
            owner.activity.carListView.stopLoadMore();
        }
    }
}
