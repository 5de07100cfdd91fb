/*
 * Reacts to edits in the search box. Each change cancels any pending shop search, shows the search
 * and clear buttons and the result list, and, while suppressWatcher is true, posts a
 * DelayedSearchTask 150 ms later to look up the typed keyword. lastActionTime records when the
 * last edit was seen. Emptying the box instead restores the history view and clears searchActive.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The Class SearchTextWatcher, prompt as you type in the box. */
class SearchTextWatcher implements TextWatcher
{
    final ShopResearchActivity activity;

    SearchTextWatcher(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    public void afterTextChanged(Editable s)
    {
        if (activity.searchRequest != null)
        {
            activity.searchRequest.cancel();
        }
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.searchInput.setTextColor(Color.rgb(3, 3, 3));
        activity.clearButton.setVisibility(View.VISIBLE);
        activity.resultList.setVisibility(View.VISIBLE);
        // A new runnable and handler are made for each edit, and the runnable holds the live
        // Editable rather than a copy of its text.
        final Runnable run = new DelayedSearchTask(this, s);
        final Handler hand = new Handler();

        // HistoryItemSelectListener sets suppressWatcher to false while it fills the box, so its
        // own setText skips the delayed search and the reset below.
        if (activity.suppressWatcher)
        {
            // Both branches update lastActionTime and post the task after 150 ms; the branch for
            // edits less than 100 ms apart also calls removeCallbacks first.
            if ((System.currentTimeMillis() - activity.lastActionTime) < 100)
            {
                activity.lastActionTime = System.currentTimeMillis();
                if (hand != null)
                {
                    hand.removeCallbacks(run);
                    new Handler().postDelayed(run, 150);
                }
            }
            else
            {
                activity.lastActionTime = System.currentTimeMillis();

                new Handler().postDelayed(run, 150);
            }
            // An emptied box goes back to history. Clearing searchActive makes HistoryResultTask
            // drop late keyword responses, and DelayedSearchTask reads the live Editable, so a
            // task queued before emptying searches nothing.
            if (s.length() == 0 || s.toString() == null)
            {
                activity.greyBackground.setVisibility(View.GONE);
                activity.clearResults();
                activity.showHistory();
                activity.clearButton.setVisibility(View.GONE);
                activity.searchActive = false;
            }
        }
    }
}
