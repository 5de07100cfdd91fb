/*
 * Starts a supplier load on load more. The isLoadingMore flag makes any further trigger a no-op
 * until SupplierHandler clears it; pull to refresh does nothing here.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.XListView;

class SupplierLoadMoreListener implements XListView.XListViewListener {

    final MySupplier supplier;

    SupplierLoadMoreListener(MySupplier supplier) {

        this.supplier = supplier;
    }

    @Override
    public void onLoadMore() {

        if (!supplier.isLoadingMore) {
            supplier.isLoadingMore = true;
            supplier.supplierListView.setPullLoadEnable(false);
            supplier.loadSuppliers();
        }
    }

    @Override
    public void onRefresh() {

    }
}
