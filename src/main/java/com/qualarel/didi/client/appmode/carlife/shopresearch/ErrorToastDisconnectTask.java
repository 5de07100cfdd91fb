/*
 * Runnable that SearchResultCallback posts to the UI thread when a shop search reports a
 * disconnect; it shows the network error text as a long tip toast.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class ErrorToastDisconnectTask implements Runnable
{
    /** Callback object */
    final SearchResultCallback owner;

    /**
     * Create new object
     * 
     * @param owner Callback object
     */
    ErrorToastDisconnectTask(SearchResultCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The message is the same network error text that the timeout task shows, so the user sees
        // both failures alike.
        TipsToast.showTips(owner.activity.getApplication(), MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);

    }
}
