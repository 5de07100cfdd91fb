/*
 * Receives the bonus summary result and posts it to MyBonus on the UI thread. A BonusBean goes to
 * MyBonusUpdateRunnable, and an error goes to MyBonusErrorRunnable, which also dismisses the
 * loading dialog.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.util.Log;

import com.qualarel.didi.client.appmode.my._beans.BonusBean;
import com.qualarel.didi.client.common.listener.Callback;

class MyBonusCallback implements Callback {

    final MyBonus bonus;

    MyBonusCallback(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onResult(Object o) {
        showBonus((BonusBean) o);
    }

    @Override
    public void onError(String error) {
        bonus.runOnUiThread(new MyBonusErrorRunnable(this, error));
    }

    @Override
    public void onFinish() {

    }

    public void showBonus(BonusBean bean) {
        Log.d("MyBonus", "bounsBean:" + bean);
        bonus.runOnUiThread(new MyBonusUpdateRunnable(this, bean));
    }
}
