/*
 * In adapter mode "0" a click opens the product editor for the row's getName() value. In any other
 * mode it opens the adapter's numeric edit dialog, prefilled with the row's current price.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.appmode.my.purchasemanager.ProductService;

// Edit-price button click (opens product edit or the edit dialog).
class EditPriceClickListener implements View.OnClickListener {
    final PurchaseGoodsAdapter owner;
    final int position;

    EditPriceClickListener(PurchaseGoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(owner.type)) {//编辑商品
            ProductService.startAddPurchaseShop(owner.activity, ((PurchaseDetailBean) owner.goodsList.get(position)).getName());
        } else {
            // getEmail() is the value the row shows as its price; "2" becomes the dialog's type
            // argument and is handed on to the confirm listener.
            owner.showEditDialog(position, ((PurchaseDetailBean) owner.goodsList.get(position)).getEmail(),
                    owner.context.getResources().getString(R.string.goods_manage_edit_jiage),
                    "2", owner.context.getResources().getString(R.string.goods_manage_edit_jiage_hint));
        }
    }
}
