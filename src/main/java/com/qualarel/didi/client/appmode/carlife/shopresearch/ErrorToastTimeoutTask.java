package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.widget.Toast;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.TipsToast;

/** Show an error toast in the timeout case */
class ErrorToastTimeoutTask implements Runnable
{
    /** Callback object */
    final SearchResultCallback owner;

    /**
     * Create a new object
     * 
     * @param owner Callback object
     */
    ErrorToastTimeoutTask(SearchResultCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Uses the Application as context. The timeout and disconnect cases show the same network
        // error text.
        TipsToast.showTips(owner.activity.getApplication(), MessageTexts.getNetworkErrorText(), Toast.LENGTH_LONG);

    }
}
