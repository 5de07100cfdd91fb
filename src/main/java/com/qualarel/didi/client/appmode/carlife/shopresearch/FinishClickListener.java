/*
 * Click listener that closes its ShopResearchActivity on any click; the clicked view is not
 * examined.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

/** Closes the activity when clicked. */
class FinishClickListener implements View.OnClickListener
{
    final ShopResearchActivity activity;

    FinishClickListener(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
