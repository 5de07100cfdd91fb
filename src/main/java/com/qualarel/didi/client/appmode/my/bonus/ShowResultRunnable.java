/*
 * Handles a grab result on the UI thread. It reloads the status, refetches share info without
 * sharing, fills bonusPopup from the second array element, then shows the popup and dims the
 * window.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.Gravity;

class ShowResultRunnable implements Runnable {
    final ResultCallback owner;
    final String[] result;

    ShowResultRunnable(ResultCallback owner, String[] result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.loadBonusStatus(null);
        owner.activity.requestShareInfo(owner.view, false);

        try {
            // A result[1] of "1.5" shows the reward, while "0" or "-1" shows the no-reward view. A
            // null or one-element array shows the popup unchanged. Non-numeric text throws before
            // the popup opens.
            if (result != null && result.length > 1) {
                if (Double.parseDouble(result[1]) > 0) {
                    owner.activity.bonusPopup.showReward(result[1]);
                } else {
                    owner.activity.bonusPopup.showNoReward();
                }
            }
            owner.activity.bonusPopup.showAtLocation(owner.view, Gravity.CENTER, 0, 0);
            owner.activity.setWindowAlpha(0.6f);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
