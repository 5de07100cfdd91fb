package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;

// Submit button of the edit popup when the status is 2: passes all the edit popup text values to requestUpdate().
class ShelfSubmitClickListener implements View.OnClickListener {
    final ShelfToggleClickListener owner;

    ShelfSubmitClickListener(ShelfToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Texts are read at submit time. stock, sold and quantity become one, two and three, which
        // are sent only when fenxiao is "1".
        owner.owner.requestUpdate((PurchaseDetailBean) owner.owner.goodsList.get(owner.position), owner.owner.priceEdit.getText().toString(), owner.owner.editPopup.getMode(), owner.owner.stockEdit.getText().toString(), owner.owner.soldEdit.getText().toString(), owner.owner.quantityEdit.getText().toString(), "1", "上架成功");
    }
}
