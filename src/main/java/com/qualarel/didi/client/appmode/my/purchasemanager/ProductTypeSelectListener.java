/*
 * Applies a chosen product type. It stores the option id as the activity's categoryId, sets paging
 * back to page 1 and reloads, so results restart from the first page under the new filter.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class ProductTypeSelectListener implements BuyingCenterPopupWindow.OnOptionSelectedListener {

    final ProductTypeClickListener clickListener;

    ProductTypeSelectListener(ProductTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(BuyingCenterPopupWindow.FilterOption option) {
        this.clickListener.activity.categoryId = option.getId();
        this.clickListener.activity.page = 1;
        this.clickListener.activity.loadData(true, null);
    }
}
