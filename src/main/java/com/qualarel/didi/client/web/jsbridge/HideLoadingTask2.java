/*
 * For load status 1, after the bridge's 500 ms delay, stops and dismisses the owner's popup when
 * it exists and is showing; dismiss errors are ignored.
 */
package com.qualarel.didi.client.web.jsbridge;

class HideLoadingTask2 implements Runnable {


    final ComboJsInterface owner;

    HideLoadingTask2(ComboJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getgPopupLoading() != null && owner.getgPopupLoading().isShowing()) {
            owner.getgPopupLoading().stopLoading();
            try {
                owner.getgPopupLoading().dismiss();
            } catch (Exception e) {
            }
        }
    }
}
