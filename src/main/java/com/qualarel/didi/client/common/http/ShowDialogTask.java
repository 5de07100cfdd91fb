/*
 * Runs on the UI thread to open an HttpRequest's loading UI after cancelling any toast. It uses an
 * anchored NoticePopupWindow when an anchor view is set, and a LoadingDialog otherwise.
 */
package com.qualarel.didi.client.common.http;

import android.content.Context;

import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.NoticePopupWindow;
import com.qualarel.didi.client.common.views.ToastUtil;

class ShowDialogTask implements Runnable {
    
	final HttpRequest outer;
	
	final String message;

    ShowDialogTask(HttpRequest outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.cancel();
        // Checked again because the activity may be gone by the time the UI thread runs this.
        if (outer.activityRef != null && outer.activityRef.get() != null) {
            if (outer.anchorView != null) {
            	// A new popup replaces outer.dialog each time, so CloseDialogTask and
            	// HideLoadingTask can reach only the newest one.
            	outer.dialog = new NoticePopupWindow((Context)outer.activityRef.get(), outer.listener, message);
                if (outer.dialog.isShowing()) {
                	outer.dialog.showLoading();
                } else {
                	outer.dialog.showAt(outer.anchorView);
                	outer.dialog.showLoading();
                }
            } else {
                outer.simpleDialog = new LoadingDialog((Context)outer.activityRef.get(), message);
                outer.simpleDialog.show();
            }
        }

    }
}
