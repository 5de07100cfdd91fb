/*
 * Handles a tap on the clear tag in the history footer by emptying the stored search history,
 * hiding the grey background and clearing the shown results.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

/**
 * Clears the search history when the clear tag is selected.
 */
class HistoryClearListener implements TagCloudLinkView.OnTagSelectListener
{
    final HistoryViewSetupTask owner;

    HistoryClearListener(HistoryViewSetupTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTagClick()
    {
        owner.activity.searchHistory.clear();
        owner.activity.greyBackground.setVisibility(View.GONE);
        owner.activity.clearResults();
    }
}
