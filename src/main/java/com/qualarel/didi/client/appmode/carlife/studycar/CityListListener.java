/*
 * Parses the city list response into StudyCarActivity.cityNames, or hands the parsed body to
 * CityListErrorRunnable for a toast when the status is not OK. The list is filled inside
 * onResponse itself; only the error path is posted to the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import java.util.ArrayList;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListListener implements ResponseListener {
    final StudyCarActivity activity;
    
    CityListListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(final ResponseListener.Response response) {
        try {
            // The body is parsed before the status check so both branches can use it; a body that
            // is not a JSON object goes to the catch and nothing is shown.
            final JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            
            switch (response.getStatus()) {
                case OK:
                    JSONArray array = json.getArray("data");
                    // Clears and refills the existing list rather than replacing it; a new list is
                    // made only when none exists yet.
                    if (activity.cityNames != null) {
                        activity.cityNames.clear();
                    } else {
                        activity.cityNames = new ArrayList<String>();
                    }
                    
                    // Each element of "data" must be an object with "cityname", and order is kept,
                    // e.g. [{cityname:A},{cityname:B}] gives [A, B]; a non-object element throws
                    // and leaves the list only partly filled.
                    for (int i=0; i<array.length(); i++) {
                        JsonWrapper cityName = new JsonWrapper(array.getJSONObject(i));
                        activity.cityNames.add(cityName.getString("cityname"));
                    }
                    break;
                    
                default:
                    activity.runOnUiThread(new CityListErrorRunnable(this,  json));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
