/*
 * Runs on the UI thread with a successful shop search response. It parses each element of the data
 * array into a MerchantListBean stored in inputResults. If any exist, it shows them in resultList
 * on a light grey background with a header and footer and sets ResultItemClickListener for taps.
 * inSearchMode is set whether or not results arrived.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.MerchantListBean;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Show the search results in the UI thread */
class ShowResultsTask implements Runnable
{
    /** Owner callback that called this task */
    final SearchResultCallback owner;

    /** The actual response */
    final JsonWrapper response;

    /**
     * Create a new task
     * 
     * @param owner Reference to owning callback object
     * @param response The response to process
     */
    ShowResultsTask(SearchResultCallback owner, JsonWrapper response)
    {
        this.owner = owner;
        this.response = response;
    }

    /** Process response */
    @Override
    public void run()
    {
        final ShopResearchActivity activity = owner.activity;
        // Called before parsing, so anything it resets belongs to the earlier search.
        activity.clearResults();
        activity.resultList.setVisibility(View.VISIBLE);
        activity.inSearchMode = true;
        final JSONArray array = response.getArray("data");
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject tempobj = null;
            try
            {
                // If an element cannot be read, the error is logged and tempobj stays null when it
                // is passed to parse.
                tempobj = array.getJSONObject(i);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            MerchantListBean merchantlistbean = new MerchantListBean();
            merchantlistbean = MerchantListBean.parse(tempobj);
            activity.inputResults.add(merchantlistbean);
        }
        // With an empty data array, greyBackground, the adapter and the list decorations are left
        // untouched.
        if (activity.inputResults.size() != 0)
        {
            activity.greyBackground.setVisibility(View.VISIBLE);
            activity.greyBackground.setBackgroundColor(Color.rgb(238, 238, 238));
            // Drops any empty-state views so that they do not show alongside the results.
            if (activity.emptyText != null)
            {
                activity.greyBackground.removeView(activity.emptyText);
            }
            if (activity.emptyImage != null)
            {
                activity.greyBackground.removeView(activity.emptyImage);
            }
            activity.researchAdapter = activity.new ResearchAdapter(activity.getApplicationContext(), activity.inputResults);
            final LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            activity.inputHeaderView = inflater.inflate(R.layout.shopresearch_research_headerview, null);
            activity.inputFooterView = inflater.inflate(R.layout.shopresearch_research_footerview, null);
            // The header takes position 0, which ResultItemClickListener skips and offsets by one.
            activity.resultList.addHeaderView(activity.inputHeaderView);
            activity.resultList.addFooterView(activity.inputFooterView);
            activity.resultList.setAdapter(activity.researchAdapter);

            // The listener gets this task and reaches the activity through owner.owner.
            activity.resultList.setOnItemClickListener(new ResultItemClickListener(this));

        }

    }
}
