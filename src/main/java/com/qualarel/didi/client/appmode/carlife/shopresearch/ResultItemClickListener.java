/*
 * Handles taps on the shop search results shown by ShowResultsTask by opening
 * MerchantDetailWebView with the tapped shop's mid.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.carlife._beans.MerchantListBean;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

/** Represents a click on one of the search item results */
class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ShowResultsTask owner;

    ResultItemClickListener(ShowResultsTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 is the header view
        if (position > 0 && owner.owner.activity.inputResults.size() >= position)
        {
            // The header shifts rows by one, so position 1 reads inputResults index 0. The size
            // check rejects the footer, whose position is the list size plus one.
            final String mid = ((MerchantListBean) owner.owner.activity.inputResults.get(position - 1)).getMid();
            final Intent intent = new Intent(owner.owner.activity.getApplicationContext(), MerchantDetailWebView.class);
            intent.putExtra("mid", mid);
            owner.owner.activity.startActivity(intent);
        }
    }

}
