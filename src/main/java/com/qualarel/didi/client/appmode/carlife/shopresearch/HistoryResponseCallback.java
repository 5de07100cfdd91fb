/*
 * Receives the response to a keyword request made while typing and routes it by status. Results
 * and error toasts go to the UI thread as runnables, while a reconnect status sends the same
 * request again. The keyword is kept so that it can be repeated.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class HistoryResponseCallback.
 * 
 * Handles the response to the keyword request sent while typing in the search box.
 * 
 */
class HistoryResponseCallback implements ResponseListener
{

    final ShopResearchActivity activity;

    final String keyword;

    /**
     * The Constructor.
     * 
     * @param activity the Activity
     * @param keyword the keyword
     */
    HistoryResponseCallback(ShopResearchActivity activity, String keyword)
    {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(Response response)
    {
        final String jsn = response.getJson();
        try
        {
            // The body is parsed before the status is checked, so a body that is not valid JSON
            // ends in the catch and no branch runs, not even timeout or disconnect.
            final JsonWrapper json = new JsonWrapper(new JSONObject(jsn));
            switch (response.getStatus())
            {
                case OK:
                    activity.runOnUiThread(new HistoryResultTask(this, json));
                    break;

                case TIMEOUT:
                    activity.runOnUiThread(new HistoryErrorToastTimeoutTask(this));
                    break;
                // Cancels the current keyword request and resends it with the stored keyword,
                // directly on the calling thread rather than through runOnUiThread.
                case RECONNECT:
                    activity.keywordRequest.cancel();
                    activity.keywordRequest.searchKeyword(keyword);
                    break;
                case DISCONNECT:
                    activity.runOnUiThread(new HistoryErrorToastDisconnectTask(this));
                    break;
                default:
                    break;
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

};
