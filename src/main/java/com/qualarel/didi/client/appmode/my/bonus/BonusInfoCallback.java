/*
 * Receives an InfoBean from a request and stores it on MyBountNew as shareInfo. When built with
 * refresh set, it then calls share with the view saved at construction.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.common.listener.EmptyCallback;

class BonusInfoCallback extends EmptyCallback {
    final MyBountNew activity;
    final boolean refresh;
    final View view;

    BonusInfoCallback(MyBountNew activity, boolean refresh, View view) {
        this.activity = activity;
        this.refresh = refresh;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        handleInfo((InfoBean) result);
    }

    public void handleInfo(InfoBean bean) {
        activity.shareInfo = bean;
        // With refresh false the bean is only cached here, for a later share call to use.
        if (refresh) {
            activity.share(view);
        }
    }
}
