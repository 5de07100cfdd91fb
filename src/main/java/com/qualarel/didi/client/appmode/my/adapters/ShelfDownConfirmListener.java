/*
 * Serves as the remind dialog that the shelf toggle shows when status is "0". On confirm it sends
 * a type "2" update for the toggle's row with every other field empty; cancel does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.common.views.RemindDialog;

// Confirm-down dialog listener (status 0): calls requestUpdate(...) with type "2" to take the product off shelves.
class ShelfDownConfirmListener implements RemindDialog.RemindDialogListener {
    final ShelfToggleClickListener owner;

    ShelfDownConfirmListener(ShelfToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // With empty fenxiao and type "2", neither the one/two/three entries nor price/flag are
        // added, so the request carries only id and type.
        owner.owner.requestUpdate((PurchaseDetailBean) owner.owner.goodsList.get(owner.position), "", "", "", "", "", "2", owner.owner.context.getResources().getString(R.string.goods_manage_downchenggong));
    }
}
