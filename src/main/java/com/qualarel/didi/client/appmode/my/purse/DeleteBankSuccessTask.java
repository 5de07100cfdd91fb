/*
 * After unbinding succeeds, shows the message, sets PersonBankList.reloadOnResume and closes the
 * detail screen; the toast is issued before finish is called.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class DeleteBankSuccessTask implements Runnable {
    final DeleteBankCallback parent;
    final String message;

    DeleteBankSuccessTask(DeleteBankCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.detail, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
        PersonBankList.reloadOnResume = true;
        parent.detail.finish();
    }
}
