/*
 * Applies a status change to the bonus screen after a request succeeds. The status given at
 * construction, not the returned message, is written into bonusInfo as its zip code, and
 * tixingOpenIcon is switched to match. Errors show as a long toast.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.views.TipsToast;

class BonusStatusCallback extends EmptyCallback {
    final MyBountNew activity;
    final String status;

    BonusStatusCallback(MyBountNew activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onResult(Object result) {
        applyStatus((String) result);
    }

    public void applyStatus(String message) {
        activity.bonusInfo.setZipCode(status);
        // Only the exact string "1" shows the open icon; "0", null or any other value shows the
        // off icon.
        if ("1".equals(activity.bonusInfo.getZipCode())) {
            activity.tixingOpenIcon.setImageResource(R.drawable.bonus_open);
        } else {
            activity.tixingOpenIcon.setImageResource(R.drawable.bonus_off);
        }
    }

    @Override
    public void onError(String msg) {
        TipsToast.showTips(activity, msg, Toast.LENGTH_LONG);
    }
}
