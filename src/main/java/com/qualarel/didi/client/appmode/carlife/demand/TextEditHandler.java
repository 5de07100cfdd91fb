/*
 * Handler that receives search suggestions from TextEditRequestCallback and shows them. A message
 * with arg1 set to 1 carries a JSON array, and the text field of each item becomes an entry in the
 * activity's results. The results are then shown through a new SearchAdapter on the search list.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TextEditHandler extends Handler {
    final DiDiTextEditActivity activity;

    TextEditHandler(DiDiTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other arg1 values are ignored, such as the 2 sent after a failed request.
        switch (msg.arg1) {
            case 1:
                try {
                    JSONArray listItems = (JSONArray) msg.obj;
                    ArrayList<String> results = new ArrayList<String>();
                    // A missing text field throws before the fields are assigned, so the previous
                    // results and adapter stay in place.
                    for (int i = 0; i < listItems.length(); i++) {
                        JSONObject jsonObject = listItems.getJSONObject(i);
                        results.add(jsonObject.getString("text"));
                    }
                    activity.searchResults = results;
                    // searchResults and the adapter are replaced together, so item positions in
                    // the list match indexes in searchResults.
                    activity.adapter = activity.new SearchAdapter(activity, activity.searchResults);
                    activity.searchList.setAdapter(activity.adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
