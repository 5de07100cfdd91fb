/*
 * Search button handler: it cancels the pending shop search request, if there is one, then calls
 * submitSearch.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

/** Cancel the pending search request and submit the search */
class SearchButtonClickListener implements View.OnClickListener
{
    final ShopResearchActivity activity;

    SearchButtonClickListener(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.searchRequest != null)
        {
            activity.searchRequest.cancel();
        }
        activity.submitSearch();
    }
}
