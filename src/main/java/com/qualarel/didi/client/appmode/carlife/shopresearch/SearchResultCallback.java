package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the response of a shop search request
 * 
 */
class SearchResultCallback implements ResponseListener
{
    /** Reference to parent activity */
    final ShopResearchActivity activity;

    /** Text for follow-on search requests */
    final String keyword;

    /** Region and location strings for follow-on search */
    final String region, latitude, longitude;

    /**
     * Construct the callback
     * 
     * @param activity The activity to search in the context of
     * @param keyword Text to use for the search and for a resubmitted search
     * @param region Region to use for follow-on search
     * @param latitude Latitude to use for follow-on search
     * @param longitude Longitude to use for follow-on search
     */
    SearchResultCallback(ShopResearchActivity activity, String keyword, String region, String latitude,
            String longitude)
    {
        this.activity = activity;
        this.keyword = keyword;
        this.region = region;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Callback when response received */
    @Override
    public void onResponse(Response response)
    {
        // The body is parsed before the status is checked, so a body that does not parse skips
        // every case below, including the toasts and the resubmit.
        final String jsn = response.getJson();
        try
        {
            final JsonWrapper json = new JsonWrapper(new JSONObject(jsn));
            switch (response.getStatus())
            {

                // OK - parse results, save them to results list,
                // pass results to the adapter, set
                // view
                case OK:
                    // Result display changes views, so it is posted to the UI thread instead of
                    // running in this callback.
                    activity.runOnUiThread(new ShowResultsTask(this, json));
                    break;

                // Failed - no results returned, set view
                case FAILED:
                    activity.runOnUiThread(new NoResultTask(this));
                    break;

                // Nothing to do
                case NOT_FOUND:
                case OFFLINE:
                case VERSIONLOW:
                    break;

                // Time out - show toast
                case TIMEOUT:

                    activity.runOnUiThread(new ErrorToastTimeoutTask(this));

                    break;

                // Reconnect - cancel and resubmit request
                case RECONNECT:
                    // Cancels first, then repeats the search with the keyword, region and
                    // coordinates stored in this callback. This runs in the callback, not through
                    // runOnUiThread.
                    activity.searchRequest.cancel();
                    activity.inSearchMode = true;
                    activity.searchRequest.searchShops(keyword, region, latitude, longitude, activity.loadingAnchor);
                    break;

                // Disconnected, show toast
                case DISCONNECT:
                    activity.runOnUiThread(new ErrorToastDisconnectTask(this));
                    break;

                // Any status not listed shows the list and sets search mode without parsing
                // results.
                default:
                    activity.resultList.setVisibility(View.VISIBLE);
                    activity.inSearchMode = true;
                    break;
            }
        } catch (JSONException e)
        {
            // A malformed body is only logged and no view changes.
            e.printStackTrace();
        }
    }
}
