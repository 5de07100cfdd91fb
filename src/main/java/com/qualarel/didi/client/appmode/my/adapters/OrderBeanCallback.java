package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.common.views.RemindDialog;

// Dialog listener that runs the owner's confirm-consume request for the captured ServeBean on confirm.
class OrderBeanCallback implements RemindDialog.RemindDialogListener {
    final ServeAdapter owner;
    final ServeBean serveBean;

    OrderBeanCallback(ServeAdapter owner, ServeBean serveBean) {
        this.owner = owner;
        this.serveBean = serveBean;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Passes the whole captured bean, not an id. Declining the dialog sends nothing because
        // onCancel is empty.
        owner.confirmConsume(serveBean);
    }
}
