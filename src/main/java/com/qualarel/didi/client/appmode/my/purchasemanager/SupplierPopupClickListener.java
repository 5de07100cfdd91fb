/*
 * Opens the supplier filter popup on BuyingCenterActivity and highlights its label and arrow while
 * the popup is open. The popup is built once and then reused. Its selection listener reloads the
 * list, and its dismiss listener removes the highlight.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;

class SupplierPopupClickListener implements View.OnClickListener {

    final BuyingCenterActivity activity;

    SupplierPopupClickListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Highlight colour. SupplierPopupDismissListener sets the label back to its normal colour.
        this.activity.businessText.setTextColor(-43691);
        this.activity.businessArrow.setImageResource(R.drawable.youxiajia_ico_red);
        // With no suppliers, a placeholder option with an empty id is added so the popup is not
        // blank. Choosing it sets supplierId to "".
        if(this.activity.businessList.size() == 0) {
            this.activity.businessList.add(new BuyingCenterPopupWindow.FilterOption("", "暂无供应商", false));
        }

        // Built only on the first tap. Later taps show the same popup instance.
        if(this.activity.businessFilter == null) {
            this.activity.businessFilter = new BuyingCenterPopupWindow(this.activity, this.activity.businessList, this.activity.showView, new SupplierSelectListener(this));
            this.activity.businessFilter.setOnDismissListener(new SupplierPopupDismissListener(this));
        }

        this.activity.businessFilter.show();
    }
}
