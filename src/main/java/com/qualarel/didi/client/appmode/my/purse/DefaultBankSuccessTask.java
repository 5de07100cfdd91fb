/*
 * After the default card is set, marks the bank list for reload through
 * PersonBankList.reloadOnResume and shows the message; unlike deletion, the detail screen is left
 * open.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class DefaultBankSuccessTask implements Runnable {
    final DefaultBankCallback parent;
    final String message;

    DefaultBankSuccessTask(DefaultBankCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        PersonBankList.reloadOnResume = true;
        ToastUtil.show(parent.detail, message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
