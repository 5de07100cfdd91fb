/*
 * Runs on the detail screen's handler and turns a network response into screen updates, choosing
 * by response status and by the what code the two callbacks set. With status OK and what 0, it
 * parses the order JSON into a ShopDetailBean, stores it in the screen's orderItems and shows it.
 * With what 1, it clears the reconnect flag, records the receipt action and shows a confirmation
 * toast. RECONNECT hides the loading indicator and puts the screen into its reconnect state, and
 * FAILED changes nothing. JSON errors are printed and dropped.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShopDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseHandler extends Handler {
    final PurchaseOrderDetail purchaseOrderDetail;

    DetailResponseHandler(PurchaseOrderDetail detail) {
        this.purchaseOrderDetail = detail;
    }

    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // The body is parsed before the status is checked. A body that is not a JSON object
            // throws here and skips every branch, including RECONNECT.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    if (msg.what == 0) {
                        this.purchaseOrderDetail.detailView.setVisibility(View.VISIBLE);
                        JsonWrapper data = new JsonWrapper(json.getObject("data"));
                        ShopDetailBean detailBean = new ShopDetailBean();
                        // The bean's slots do not follow the JSON keys by name: shopName holds the
                        // order id, createTime the order status, updateTime the order number, and
                        // so on. The click listeners depend on this mapping, for example
                        // getShopName for the order id and getSortOrder for a product id.
                        detailBean.setShopName(data.getString("id"));
                        detailBean.setCreateTime(data.getString("order_status"));

                        detailBean.setUpdateTime(data.getString("order_no"));
                        detailBean.setStatus(data.getString("create_time"));
                        detailBean.setRemark(data.getString("send_time"));
                        detailBean.setContact(data.getString("freight"));
                        detailBean.setDetail(data.getString("credit_account"));
                        detailBean.setShopLogo(data.getString("order_total"));
                        detailBean.setIdCard(data.getString("supplier_name"));
                        detailBean.setAddress(data.getString("nickname"));
                        detailBean.setMobile(data.getString("mobile"));
                        detailBean.setEmail(data.getString("province"));
                        detailBean.setBankName(data.getString("city"));
                        detailBean.setBankAccount(data.getString("area"));
                        detailBean.setLicenseNo(data.getString("address"));
                        JSONArray products = data.getArray("products");
                        // Every product writes to the same bean fields, so after the loop they
                        // hold the last product's values. An empty products array leaves them
                        // unset.
                        for (int i = 0; i < products.length(); i++) {
                            JsonWrapper product = new JsonWrapper(products.getJSONObject(i));

                            detailBean.setSortOrder(product.getString("product_id"));
                            detailBean.setCategory(product.getString("name"));
                            detailBean.setProvince(product.getString("img"));
                            detailBean.setDistrict(product.getString("price"));
                            detailBean.setCity(product.getString("nums"));
                            detailBean.setWebsite(product.getString("status"));
                        }
                        // orderItems is only appended to, never cleared, and the click listeners
                        // read index 0, so they always use the first detail loaded on this screen.
                        this.purchaseOrderDetail.orderItems.add(detailBean);
                        this.purchaseOrderDetail.showOrder(detailBean);
                    } else if (msg.what == 1) {
                        // The action succeeded, so the reconnect flag is cleared before the view
                        // is refreshed.
                        this.purchaseOrderDetail.reconnecting = false;
                        this.purchaseOrderDetail.refreshView();
                        this.purchaseOrderDetail.pendingAction = "receipt";

                        TipsToast.showTips(purchaseOrderDetail, purchaseOrderDetail.getResources().getString(R.string.purchase_order_detail_confim_toast), Toast.LENGTH_SHORT);
                        return;
                    }
                    break;
                case FAILED:
                    // A failed status leaves the screen as it is, with nothing shown to the user.
                    break;
                case RECONNECT:
                    // Applies to either message kind. The loading indicator is hidden and the
                    // reconnect flag is set before refreshView runs.
                    this.purchaseOrderDetail.api.hideLoading();
                    this.purchaseOrderDetail.reconnecting = true;
                    this.purchaseOrderDetail.refreshView();
                    break;
            }

        } catch (JSONException e) {
            // A missing key or wrong JSON type stops handling partway. In the what 0 case,
            // detailView may already have been made visible.
            e.printStackTrace();
        }
    }
}
