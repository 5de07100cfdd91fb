/*
 * Runs on the UI thread to show the search history. It removes any empty-state views from the grey
 * background and inflates a footer holding a TagCloudLinkView with a clear tag. It binds
 * displayHistory to resultList through a HistoryAdapter. It then installs HistoryClearListener and
 * HistoryItemSelectListener, each given this task to reach the activity.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.qualarel.didi.client.R;

/**
 * The Class HistoryViewSetupTask, shows the search history list with a clear tag in its footer.
 */
class HistoryViewSetupTask implements Runnable
{
    final ShopResearchActivity activity;

    /**
     * Instantiates a new HistoryViewSetupTask.
     * 
     * @param activity The activity
     */
    HistoryViewSetupTask(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Display the history view
     */
    public void run()
    {
        activity.resultList.setVisibility(View.VISIBLE);
        activity.greyBackground.setVisibility(View.VISIBLE);
        if (activity.emptyText != null)
        {
            activity.greyBackground.removeView(activity.emptyText);
        }
        if (activity.emptyImage != null)
        {
            activity.greyBackground.removeView(activity.emptyImage);
        }
        // Light grey, with each channel at 238, the same shade that ShowResultsTask puts behind
        // search results.
        activity.greyBackground.setBackgroundColor(Color.rgb(238, 238, 238));
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity.footerView = inflater.inflate(R.layout.shopresearch_history_footerview, null);
        activity.tagCloudView = (TagCloudLinkView) activity.footerView.findViewById(R.id.historyclear_tag);
        activity.tagCloudView.addClearTag();
        activity.historyAdapter = activity.new HistoryAdapter(activity.getApplicationContext(), activity.displayHistory);
        // The footer is added as not selectable, so tapping it does not reach the item click
        // listener. It is added before setAdapter, which older ListView versions require for
        // footers.
        activity.resultList.addFooterView(activity.footerView, null, false);
        activity.resultList.setAdapter(activity.historyAdapter);
        activity.touchEnabled = true;
        if (activity.tagCloudView != null)
        {
            activity.tagCloudView.setOnTagSelectListener(new HistoryClearListener(this));
        }
        // Taps on history rows start a shop search for the chosen keyword.
        activity.resultList.setOnItemClickListener(new HistoryItemSelectListener(this));
    }
}
