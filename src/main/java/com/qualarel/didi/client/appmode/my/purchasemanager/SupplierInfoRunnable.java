/*
 * Copies a loaded OrderInfoBean into the shop editing form. This covers four text fields, the
 * image grid, a label that shows whether detail text exists, and the shop type spinner, whose
 * selection moves to the entry matching the bean's status.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.appmode.my.adapters.DemandListAdapter;
import com.qualarel.didi.client.appmode.my.adapters.ShopTypeAdapter;

class SupplierInfoRunnable implements Runnable {

    final AddPurchaseShopListener parent;
    final OrderInfoBean           supplierBean;

    SupplierInfoRunnable(AddPurchaseShopListener parent, OrderInfoBean supplierBean) {

        this.parent = parent;
        this.supplierBean = supplierBean;
    }

    @Override
    public void run() {

        // The empty-string prefix turns any value into text; a null value becomes "null".
        parent.activity.titleEdit.setText("" + supplierBean.getTitle());
        parent.activity.inventoryEdit.setText("" + supplierBean.getCount());
        parent.activity.marketPriceEdit.setText("" + supplierBean.getPic());
        parent.activity.sellPriceEdit.setText("" + supplierBean.getPrice());
        // The bean's images go in front of the items already in imageItems, and a new adapter is
        // built over the combined list.
        parent.activity.imageItems.addAll(0, supplierBean.getItems());
        parent.activity.imageAdapter = new DemandListAdapter(parent.activity, parent.activity.imageItems);
        parent.activity.imageGrid.setAdapter(parent.activity.imageAdapter);

        parent.activity.detailText = supplierBean.getDesc();

        // Null and empty detail text both count as not added.
        if (parent.activity.detailText != null && !parent.activity.detailText.equals("")) {

            parent.activity.editImageText.setText("已添加");
        } else {

            parent.activity.editImageText.setText("未添加");

        }
        parent.activity.typeId = supplierBean.getStatus();
        parent.activity.shopTypeSpinner.setAdapter(new ShopTypeAdapter(parent.activity, supplierBean.getPhotos()));
        parent.activity.shopTypeSpinner.setOnItemSelectedListener(new ShopSelectListener(this));
        // The loop does not stop at a match, so the last matching key wins; if nothing matches,
        // the spinner keeps its default selection.
        if (supplierBean.getPhotos() != null) {
            for (int i = 0; i < supplierBean.getPhotos().size(); i++) {
                if (supplierBean.getPhotos().get(i).key.equals(parent.activity.typeId)) {
                    parent.activity.shopTypeSpinner.setSelection(i);
                }
            }
        }
    }
}
