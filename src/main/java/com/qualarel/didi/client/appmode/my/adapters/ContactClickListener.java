/*
 * Click handler that dials the number held in the bean's value through IntentHelper with the
 * owning adapter's context, then dismisses that adapter's popup window.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.utils.IntentHelper;

class ContactClickListener implements View.OnClickListener {
    final ItemBean bean;
    final PurchaseOrderAdapter owner;

    ContactClickListener(PurchaseOrderAdapter owner, ItemBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Uses the value field, whereas AddressClickListener dials the code field.
        IntentHelper.dial(owner.context, bean.getValue());
        owner.popupWindow.dismiss();
    }
}
