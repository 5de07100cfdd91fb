/*
 * Shows a failed bonus summary request as a short tip on MyBonus and closes the loading dialog if
 * one was created; MyBonusCallback.onError posts it via runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class MyBonusErrorRunnable implements Runnable {

    final MyBonusCallback callback;
    final String error;

    MyBonusErrorRunnable(MyBonusCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        TipsToast.makeText(callback.bonus, error, Toast.LENGTH_SHORT).show();

        if (callback.bonus.loadingDialog != null)
            callback.bonus.loadingDialog.dismiss();
    }
}
