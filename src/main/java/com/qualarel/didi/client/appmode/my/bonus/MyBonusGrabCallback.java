/*
 * Handles the result of a grab request. The String[] result is posted to MyBonus on the UI thread
 * through MyBonusGrabResultRunnable, and any error through MyBonusGrabErrorRunnable.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.listener.Callback;

class MyBonusGrabCallback implements Callback {

    final MyBonus bonus;

    MyBonusGrabCallback(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onResult(Object o) {
        showGrabResult((String[]) o);
    }

    @Override
    public void onError(String error) {
        bonus.runOnUiThread(new MyBonusGrabErrorRunnable(this, error));
    }

    @Override
    public void onFinish() {

    }

    public void showGrabResult(String[] result) {
        bonus.runOnUiThread(new MyBonusGrabResultRunnable(this, result));
    }
}
