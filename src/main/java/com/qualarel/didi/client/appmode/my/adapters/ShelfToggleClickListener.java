/*
 * Chooses between listing and delisting from the adapter-wide status that getView takes from the
 * first item, not from the clicked row. Status "2" rebuilds the edit popup, fills it from the
 * row's bean and attaches a submit handler. Status "0" asks for confirmation before delisting; any
 * other status does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.RemindDialog;

// Shelf-toggle (downLayout) button click.
class ShelfToggleClickListener implements View.OnClickListener {
    final PurchaseGoodsAdapter owner;
    final int position;

    ShelfToggleClickListener(PurchaseGoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if ("2".equals(owner.status)) {//商品已下架---弹出上架页面
            // initPopup must run first because it creates the popup and assigns priceEdit,
            // stockEdit, soldEdit, quantityEdit and submitText, which the next lines use.
            owner.initPopup();
            owner.priceEdit.setText(((PurchaseDetailBean) owner.goodsList.get(position)).getEmail());
            owner.stockEdit.setText(((PurchaseDetailBean) owner.goodsList.get(position)).getRegion());
            owner.soldEdit.setText(((PurchaseDetailBean) owner.goodsList.get(position)).getCompany());
            owner.quantityEdit.setText(((PurchaseDetailBean) owner.goodsList.get(position)).getJob());
            DebugLog.logDebug("PurchaseAdapter", ((PurchaseDetailBean) owner.goodsList.get(position)).getRegion() + ">>" + owner.stockEdit.getText() + "pop.getFenxiao()" + owner.editPopup.getMode());
            owner.editPopup.show();
            // The handler is attached to the confirm view of the popup just created, so it targets
            // this row.
            owner.submitText.setOnClickListener(new ShelfSubmitClickListener(this));
        } else if ("0".equals(owner.status)) {
            new RemindDialog(owner.context, owner.context.getResources().getString(R.string.goods_manage_ison), owner.context.getResources().getString(R.string.didi_consultation_dialog_lv_cancle), owner.context.getResources().getString(R.string.didi_consultation_dialog_lv_ok), new ShelfDownConfirmListener(this)).show();
        }
    }
}
