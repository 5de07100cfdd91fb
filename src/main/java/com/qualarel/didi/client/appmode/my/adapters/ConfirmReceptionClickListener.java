/*
 * Handles a tap on an order row's confirm-reception button by showing a RemindDialog. The dialog's
 * confirm callback, through ConfirmReceptionDialogListener, asks the adapter to send the request
 * for the captured item.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

class ConfirmReceptionClickListener extends ThrottledClickListener {
    final PurchaseOrderAdapter adapter;
    final ItemBean item;

    ConfirmReceptionClickListener(PurchaseOrderAdapter purchaseOrderAdapter, ItemBean itemBean) {
        adapter = purchaseOrderAdapter;
        item = itemBean;
    }

    @Override
    public void onSafeClick(View v) {
        // The dialog gets the adapter's context, three strings from resources and the listener.
        // Nothing is sent until the dialog's confirm callback fires.
        RemindDialog dialog = new RemindDialog(adapter.context, adapter.context.getResources().getString(R.string.serve_detail_shouhuo_content),
            adapter.context.getResources().getString(R.string.publish_demand_express_cacnel),
            adapter.context.getResources().getString(R.string.dialog_ok),
            new ConfirmReceptionDialogListener(this)
        );

        dialog.show();
    }
}
