/*
 * Runs when the product-type popup closes. It puts back the normal label colour and the plain
 * arrow icon, undoing the highlight set by ProductTypeClickListener. It reaches the activity
 * through that listener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

class ProductTypePopupDismissListener implements PopupWindow.OnDismissListener {

    final ProductTypeClickListener clickListener;

    ProductTypePopupDismissListener(ProductTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        this.clickListener.activity.projectText.setTextColor(-10066330);
        this.clickListener.activity.projectArrow.setImageResource(R.drawable.youxiajia_ico);
    }
}
