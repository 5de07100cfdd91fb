/*
 * Applies a chosen supplier. It stores the option id as the activity's supplierId, sets paging
 * back to page 1 and reloads, so results restart from the first page under the new filter.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class SupplierSelectListener implements BuyingCenterPopupWindow.OnOptionSelectedListener {

    final SupplierPopupClickListener clickListener;

    SupplierSelectListener(SupplierPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(BuyingCenterPopupWindow.FilterOption option) {
        this.clickListener.activity.supplierId = option.getId();
        this.clickListener.activity.page = 1;
        this.clickListener.activity.loadData(true, null);
    }
}
