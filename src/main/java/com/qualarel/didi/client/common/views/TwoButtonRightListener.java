/*
 * Right-button click for TwoButtonDialog: it cancels the built AlertDialog, then passes the
 * clicked view to the callback if one was given.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import com.qualarel.didi.client.common.views.BasePopupWindow.ViewCallback;

class TwoButtonRightListener implements View.OnClickListener {
    final TwoButtonDialog owner;
    final ViewCallback callback;

    TwoButtonRightListener(TwoButtonDialog theOwner, ViewCallback theCallback) {
        this.owner = theOwner;
        this.callback = theCallback;
    }

    public void onClick(View v) {
        this.owner.builtDialog.cancel();
        if (this.callback != null) {
            this.callback.onViewAction(v);
        }
    }
}
