/*
 * Runs on the UI thread with a successful keyword response, and only while the activity's
 * searchActive flag is set. It turns each element of the data array into a MerchantSimpleBean and
 * adds it to researchResults. If any exist, it shows them in resultList with a header and footer
 * and sets HistoryItemClickListener for taps.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.MerchantSimpleBean;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class HistoryResultTask, shows the list of shops matching the typed keyword.
 * 
 */
class HistoryResultTask implements Runnable
{
    /** The owner. */
    final HistoryResponseCallback owner;

    /** The response. */
    final JsonWrapper response;

    /**
     * The Constructor.
     * 
     * @param owner the owner
     * @param response the response
     */
    HistoryResultTask(HistoryResponseCallback owner, JsonWrapper response)
    {
        this.owner = owner;
        this.response = response;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // SearchTextWatcher clears searchActive when the box is emptied, so a response arriving
        // after that is dropped instead of replacing the history view.
        if (owner.activity.searchActive)
        {
            owner.activity.clearResults();
            if (owner.activity.emptyText != null)
            {
                // Removes the empty-state views from greyBackground, which is then hidden.
                owner.activity.greyBackground.removeView(owner.activity.emptyText);
            }
            if (owner.activity.emptyImage != null)
            {
                owner.activity.greyBackground.removeView(owner.activity.emptyImage);
            }
            owner.activity.greyBackground.setVisibility(View.GONE);
            final JSONArray array = response.getArray("data");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject tempobj = null;
                try
                {
                    // If an element cannot be read, the error is logged and tempobj stays null
                    // when it is passed to parse.
                    tempobj = array.getJSONObject(i);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                MerchantSimpleBean merchantsimplebean = new MerchantSimpleBean();
                merchantsimplebean = MerchantSimpleBean.parse(tempobj);
                owner.activity.researchResults.add(merchantsimplebean);
            }
            // With an empty data array, no adapter, header or footer is set here.
            if (owner.activity.researchResults.size() != 0)
            {
                owner.activity.inputAdapter = owner.activity.new InputAdapter(owner.activity.getApplicationContext(),
                        owner.activity.researchResults);
                final LayoutInflater inflater = (LayoutInflater) owner.activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                owner.activity.researchHeaderView = inflater.inflate(R.layout.shopresearch_input_headerview, null);
                owner.activity.researchFooterView = inflater.inflate(R.layout.shopresearch_input_footerview, null);
                // The header takes position 0, which HistoryItemClickListener skips and offsets by
                // one.
                owner.activity.resultList.addHeaderView(owner.activity.researchHeaderView);
                owner.activity.resultList.addFooterView(owner.activity.researchFooterView);
                owner.activity.resultList.setAdapter(owner.activity.inputAdapter);
                // The listener gets this task and reaches the activity through owner.owner.
                owner.activity.resultList.setOnItemClickListener(new HistoryItemClickListener(this));
            }
        }

    }
};
