/*
 * Click handler that dials the number stored in the bean's code through IntentHelper, using the
 * owning adapter's context, and then dismisses that adapter's popup window.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.utils.IntentHelper;

class AddressClickListener implements View.OnClickListener {
    final ItemBean bean;
    final PurchaseOrderAdapter owner;

    AddressClickListener(PurchaseOrderAdapter owner, ItemBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // This dials the code field, while ContactClickListener dials the value field of the same
        // bean type.
        IntentHelper.dial(owner.context, bean.getCode());
        owner.popupWindow.dismiss();
    }
}
