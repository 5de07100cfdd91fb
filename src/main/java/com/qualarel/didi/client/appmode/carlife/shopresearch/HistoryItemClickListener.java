/*
 * Handles taps on the keyword result list built by HistoryResultTask. It records the tapped shop's
 * business name as the newest history entry, puts that name in the search box and opens
 * MerchantDetailWebView for the shop's mid.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.carlife._beans.MerchantSimpleBean;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

/** Respond to clicks on the displayed keyword result list */
class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final HistoryResultTask owner;

    HistoryItemClickListener(HistoryResultTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 is the header view that HistoryResultTask adds, so rows are offset by one:
        // position 3 reads researchResults index 2.
        if (position > 0)
        {
            // A tap on the footer row gives an index one past the end of researchResults; the
            // catch ignores it, so nothing happens.
            try
            {
                final String keyword = ((MerchantSimpleBean) owner.owner.activity.researchResults.get(position - 1))
                        .getBusinessname();
                // Removing before adding moves a repeated keyword to the end instead of storing it
                // twice.
                owner.owner.activity.searchHistory.remove(keyword);
                owner.owner.activity.searchHistory.add(keyword);
                // Keeps at most ten entries: when an eleventh is added, the oldest at index 0 is
                // dropped.
                if (owner.owner.activity.searchHistory.size() > 10)
                {
                    owner.owner.activity.searchHistory.remove(0);
                }
                final String mid = ((MerchantSimpleBean) owner.owner.activity.researchResults.get(position - 1))
                        .getMid();
                owner.owner.activity.searchInput.setText(keyword);
                final Intent intent = new Intent(owner.owner.activity.getApplicationContext(),
                        MerchantDetailWebView.class);
                intent.putExtra("mid", mid);
                owner.owner.activity.startActivity(intent);
            } catch (IndexOutOfBoundsException e)
            {

            }
        }
    }
}
