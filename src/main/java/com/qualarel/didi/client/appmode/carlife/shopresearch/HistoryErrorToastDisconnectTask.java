/*
 * Runnable that HistoryResponseCallback posts to the UI thread when a keyword request reports a
 * disconnect; it shows the network error text as a long toast.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

class HistoryErrorToastDisconnectTask implements Runnable
{
    /** The owner. */
    final HistoryResponseCallback owner;

    /**
     * The Constructor.
     * 
     * @param owner the owner
     */
    HistoryErrorToastDisconnectTask(HistoryResponseCallback owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Uses the same text as the timeout case, so a disconnect and a timeout look the same to
        // the user.
        TipsToast.showTips(owner.activity.getApplication(), MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);
    }

};
