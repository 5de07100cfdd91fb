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

/**
 * Parses replies on the handler's thread: what 0 is the detail load, what 1 is the confirm action.
 */
class DetailResponseHandler extends Handler {
    final PurchaseOrderDetail purchaseOrderDetail;

    DetailResponseHandler(PurchaseOrderDetail detail) {
        this.purchaseOrderDetail = detail;
    }

    public void handleMessage(Message msg) {
        ResponseListener.Response localResponse = (ResponseListener.Response) msg.obj;
        try {
            // The JSON is parsed before the status is checked, so a malformed body on any status
            // is only printed.
            JsonWrapper localJsonWrapper1 = new JsonWrapper(new JSONObject(localResponse.getJson()));
            switch (localResponse.getStatus()) {
                case OK:
                    // A what other than 0 or 1 with OK status falls through and changes nothing.
                    if (msg.what == 0) {
                        this.purchaseOrderDetail.detailView.setVisibility(View.VISIBLE);
                        JsonWrapper localJsonWrapper2 = new JsonWrapper(localJsonWrapper1.getObject("data"));
                        ShopDetailBean localShopDetailBean = new ShopDetailBean();
                        localShopDetailBean.setShopName(localJsonWrapper2.getString("id"));
                        localShopDetailBean.setCreateTime(localJsonWrapper2.getString("order_status"));

                        localShopDetailBean.setUpdateTime(localJsonWrapper2.getString("order_no"));
                        localShopDetailBean.setStatus(localJsonWrapper2.getString("create_time"));
                        localShopDetailBean.setRemark(localJsonWrapper2.getString("send_time"));
                        localShopDetailBean.setContact(localJsonWrapper2.getString("freight"));
                        localShopDetailBean.setDetail(localJsonWrapper2.getString("credit_account"));
                        localShopDetailBean.setShopLogo(localJsonWrapper2.getString("order_total"));
                        localShopDetailBean.setIdCard(localJsonWrapper2.getString("supplier_name"));
                        localShopDetailBean.setAddress(localJsonWrapper2.getString("nickname"));
                        localShopDetailBean.setMobile(localJsonWrapper2.getString("mobile"));
                        localShopDetailBean.setEmail(localJsonWrapper2.getString("province"));
                        localShopDetailBean.setBankName(localJsonWrapper2.getString("city"));
                        localShopDetailBean.setBankAccount(localJsonWrapper2.getString("area"));
                        localShopDetailBean.setLicenseNo(localJsonWrapper2.getString("address"));
                        JSONArray localJSONArray = localJsonWrapper2.getArray("products");
                        // Each product writes the same fields, so the bean keeps only the last
                        // product's values; with no products they stay unset.
                        for (int i = 0; i < localJSONArray.length(); i++) {
                            JsonWrapper localJsonWrapper3 = new JsonWrapper(localJSONArray.getJSONObject(i));

                            localShopDetailBean.setSortOrder(localJsonWrapper3.getString("product_id"));
                            localShopDetailBean.setCategory(localJsonWrapper3.getString("name"));
                            localShopDetailBean.setProvince(localJsonWrapper3.getString("img"));
                            localShopDetailBean.setDistrict(localJsonWrapper3.getString("price"));
                            localShopDetailBean.setCity(localJsonWrapper3.getString("nums"));
                            localShopDetailBean.setWebsite(localJsonWrapper3.getString("status"));
                        }
                        // The click listeners read orderItems.get(0), so this add must come before
                        // the buttons are used.
                        this.purchaseOrderDetail.orderItems.add(localShopDetailBean);
                        this.purchaseOrderDetail.showOrder(localShopDetailBean);
                    } else if (msg.what == 1) {
                        this.purchaseOrderDetail.reconnecting = false;
                        this.purchaseOrderDetail.refreshView();
                        // Set after refreshView, so this refresh still sees the previous
                        // pendingAction.
                        this.purchaseOrderDetail.pendingAction = "receipt";

                        TipsToast.showTips(purchaseOrderDetail, purchaseOrderDetail.getResources().getString(R.string.purchase_order_detail_confim_toast), Toast.LENGTH_SHORT);
                        return;
                    }
                    break;
                // A failed reply leaves the view unchanged and shows no message.
                case FAILED:
                    break;
                case RECONNECT:
                    // Loading is hidden before the reconnect state is shown, so the two never
                    // appear together.
                    this.purchaseOrderDetail.api.hideLoading();
                    this.purchaseOrderDetail.reconnecting = true;
                    this.purchaseOrderDetail.refreshView();
                    break;
            }

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
