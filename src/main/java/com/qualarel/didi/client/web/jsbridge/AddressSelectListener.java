/*
 * Confirming the remind dialog opens the add-shipping-address screen for a result, launched from
 * the owning bridge's context, which must be an Activity; cancelling does nothing.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.appmode.my.my.PersonalAddShippingAddress;
import com.qualarel.didi.client.common.views.RemindDialog;

class AddressSelectListener implements RemindDialog.RemindDialogListener {
    final JsInterfaceImpl owner;

    AddressSelectListener(JsInterfaceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(this.owner.context, PersonalAddShippingAddress.class);
        intent.putExtra("type", 2);
        ((Activity) this.owner.context).startActivityForResult(intent, 5);
    }

    @Override
    public void onCancel() {
    }
}
