/*
 * Fills BuyingCenterActivity from a successful product-list reply on the UI thread: it replaces or
 * extends the product list depending on the page, shows the content, decides whether more pages
 * can load, and fills the supplier and type filter lists the first time they are empty.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.SimpleBean;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;

class ParseProductsTask implements Runnable {

    final BuyingCenterResponseHandler handler;
    final JsonWrapper response;

    ParseProductsTask(BuyingCenterResponseHandler handler, JsonWrapper response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JsonWrapper data = new JsonWrapper(response.getObject("data"));
            // Page 1 means a refresh or first load, so old products are cleared; any later page
            // appends to them.
            if (handler.activity.page == 1) {
                handler.activity.items.clear();
                handler.activity.listAdapter.notifyDataSetChanged();
            }
            JSONArray products = data.getArray("products");
            for (int i = 0; i < products.length(); i++) {
                JsonWrapper json = new JsonWrapper(products.getJSONObject(i));
                SimpleBean product = new SimpleBean();
                // Product fields go into SimpleBean's generic slots: id as name, face as code,
                // name as type, price as value, sales as unit and stock as remark.
                product.setName(json.getString("id"));
                product.setCode(json.getString("face"));
                product.setType(json.getString("name"));
                product.setValue(json.getString("price"));
                product.setUnit(json.getString("sales"));
                product.setRemark(json.getString("stock"));
                handler.activity.items.add(product);
                handler.activity.listAdapter.notifyDataSetChanged();
            }
            handler.activity.contentLayout.setVisibility(View.VISIBLE);
            handler.activity.updateEmptyView();

            // Load-more stays on only when exactly 10 products came back; 10 on page 2 allows page
            // 3, while 7 turns it off.
            handler.activity.listView.setPullLoadEnable(products.length() == 10);

            // The filter lists are built only while empty, so later pages and refreshes keep the
            // first reply's suppliers and types.
            if (handler.activity.businessList.size() == 0) {
                JSONArray suppliers = data.getArray("suppliers");
                for (int i = 0; i < suppliers.length(); i++) {
                    JsonWrapper supplierNode = new JsonWrapper(suppliers.getJSONObject(i));
                    BuyingCenterPopupWindow.FilterOption supplier = new BuyingCenterPopupWindow.FilterOption();
                    supplier.setId(supplierNode.getString("supplier_id"));
                    supplier.setName(supplierNode.getString("username"));
                    handler.activity.businessList.add(supplier);
                    // Marks the supplier the screen is already filtered by, so the popup opens
                    // with it checked.
                    if (supplier.getId().equals(handler.activity.supplierId))
                        supplier.setSelected(true);
                }
            }

            if (handler.activity.projectList.size() == 0) {
                JSONArray projects = data.getArray("types");
                for (int i = 0; i < projects.length(); i++) {
                    JsonWrapper projectNode = new JsonWrapper(projects.getJSONObject(i));
                    BuyingCenterPopupWindow.FilterOption project = new BuyingCenterPopupWindow.FilterOption();
                    project.setId(projectNode.getString("id"));
                    project.setName(projectNode.getString("name"));
                    handler.activity.projectList.add(project);
                }
            }

        } catch (JSONException e) {
            // A malformed entry stops parsing where it fails; products and filters added before it
            // stay.
            e.printStackTrace();
        }
    }
}
