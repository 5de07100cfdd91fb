package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

/**
 * The Class HistoryErrorToastTimeoutTask, timeout prompt.
 */
class HistoryErrorToastTimeoutTask implements Runnable
{
    /** The owner. */
    final HistoryResponseCallback owner;

    /**
     * The Constructor.
     * 
     * @param owner the owner
     */
    HistoryErrorToastTimeoutTask(HistoryResponseCallback owner)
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
        // Uses the application context here, while the other error toasts pass the Application.
        // All of them show the same network error text.
        TipsToast.showTips(owner.activity.getApplicationContext(), MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);

    }
}
