/*
 * Restores MyBonus after a failed grab: singleContainer becomes clickable again, the error shows
 * as a short tip, and the rotation animator is cancelled if it exists.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class MyBonusGrabErrorRunnable implements Runnable {

    final MyBonusGrabCallback callback;
    final String error;

    MyBonusGrabErrorRunnable(MyBonusGrabCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.bonus.singleContainer.setClickable(true);
        TipsToast.makeText(callback.bonus, error, Toast.LENGTH_SHORT).show();

        if (callback.bonus.rotateAnimator != null)
            callback.bonus.rotateAnimator.cancel();
    }
}
