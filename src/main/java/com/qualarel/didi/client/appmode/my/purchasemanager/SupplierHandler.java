/*
 * Takes the JSON array that SupplierCallback sends with arg1 of 1 and replaces supplierList with
 * one AddressBean for each element. Loading state is reset whatever happens, and afterwards load
 * more is switched off while pull to refresh is switched on.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.my._beans.AddressBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fills the supplier list from the loaded data.
 */
class SupplierHandler extends Handler {

    final MySupplier supplier;

    SupplierHandler(MySupplier supplier) {

        this.supplier = supplier;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.arg1) {
            case 1:
                JSONArray jsonArray = (JSONArray) msg.obj;
                // The list is cleared before parsing, so a parse error leaves only the entries
                // added before it.
                supplier.supplierList.clear();
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JsonWrapper dataJson = new JsonWrapper(jsonArray.getJSONObject(i));

                        AddressBean supplierBean = new AddressBean();
                        // AddressBean fields are reused as holders. name keeps supplier_id, which
                        // SupplierItemClickListener reads back. zip keeps desc, address the
                        // supplier name, phone the logo, and remark the credit type.
                        supplierBean.setName(dataJson.getString("supplier_id"));
                        supplierBean.setZip(dataJson.getString("desc"));
                        supplierBean.setAddress(dataJson.getString("suppliername"));
                        supplierBean.setPhone(dataJson.getString("logo"));
                        supplierBean.setRemark(dataJson.getString("credit_type"));

                        supplier.supplierList.add(supplierBean);
                    }
                    Logger.logError("jl", "beanList:" + jsonArray.length());
                    supplier.updateEmptyView();
                    supplier.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Clearing isLoadingMore here lets SupplierLoadMoreListener start another
                    // load, even after a parse error.
                    supplier.isLoadingMore = false;
                    supplier.supplierListView.stopRefresh();
                    supplier.supplierListView.stopLoadMore();
                }

                supplier.supplierListView.setPullLoadEnable(false);
                supplier.supplierListView.setPullRefreshEnable(true);

                break;


        }
    }
}
