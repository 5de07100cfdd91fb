/*
 * Posted by onJsStart; puts the loading popup in its loading state, first anchoring it to the top
 * bar when it is not already showing.
 */
package com.qualarel.didi.client.web.jsbridge;

class ShowLoadingTask implements Runnable {


    final ComboJsInterface owner;

    ShowLoadingTask(ComboJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getgPopupLoading() != null) {
            if (owner.getgPopupLoading().isShowing()) {
                owner.getgPopupLoading().showLoading();
            } else {
                owner.getgPopupLoading().showAt(owner.topBarLayout);
                owner.getgPopupLoading().showLoading();
            }
        }
    }
}
