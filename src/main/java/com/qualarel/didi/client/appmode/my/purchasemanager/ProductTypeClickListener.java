/*
 * Opens the product-type filter popup on BuyingCenterActivity and highlights its label and arrow
 * while the popup is open. The popup is built once and then reused. Its selection listener reloads
 * the list, and its dismiss listener removes the highlight.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;

class ProductTypeClickListener implements View.OnClickListener {

    final BuyingCenterActivity activity;

    ProductTypeClickListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Highlight colour. ProductTypePopupDismissListener sets the label back to its normal
        // colour.
        this.activity.projectText.setTextColor(-43691);
        this.activity.projectArrow.setImageResource(R.drawable.youxiajia_ico_red);

        // With no product types, a placeholder option with an empty id is added so the popup is
        // not blank. Choosing it sets categoryId to "".
        if(this.activity.projectList.size() == 0) {
            this.activity.projectList.add(new BuyingCenterPopupWindow.FilterOption("", "暂无产品类型", false));
        }

        // Built only on the first tap. Later taps show the same popup instance.
        if(this.activity.projectFilter == null) {
            this.activity.projectFilter = new BuyingCenterPopupWindow(this.activity, this.activity.projectList, this.activity.showView, new ProductTypeSelectListener(this));
            this.activity.projectFilter.setOnDismissListener(new ProductTypePopupDismissListener(this));
        }

        this.activity.projectFilter.show();
    }
}
