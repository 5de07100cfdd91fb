/*
 * Turns the product-detail response for the pay-order screen into activity.order and its nested
 * Extra and Address beans, then shows the order on the UI thread. The status picks the path. OK
 * fills the beans and posts ShowPayViewRunnable, FAILED posts a toast of the response info, and
 * RECONNECT reconnects the requester and loads the product again. A JSONException is printed and
 * dropped, and the screen is left as it was.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.appmode.my._beans.UserInfoBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback2 implements ResponseListener{

    final PayOrderActivity activity;

    PayOrderCallback2(PayOrderActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Response response) {
        try {
            // The body is parsed before the status switch, so a malformed body skips every branch,
            // including the FAILED toast.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();

            // Only these three statuses act; any other status returns with nothing changed.
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper data = new JsonWrapper(json.getObject("data"));
                    // Each product key is stored through the setter beside it, for example price
                    // into setBirthday. Code that reads activity.order must use the matching
                    // getters.
                    activity.order.setName(data.getString("id"));
                    activity.order.setPhone(data.getString("sid"));
                    activity.order.setEmail(data.getString("brand"));
                    activity.order.setAvatar(data.getString("name"));
                    activity.order.setGender(data.getString("original_price"));
                    activity.order.setBirthday(data.getString("price"));
                    activity.order.setCity(data.getString("status"));
                    activity.order.setSignature(data.getString("front_face"));
                    activity.order.setExtraData((Object) data.getString("face"));
                    activity.order.setCreateTime(data.getString("free_ship"));
                    activity.order.setLastLoginTime(data.getString("ship_num"));
                    activity.order.setLoginIp(data.getString("ship_price"));
                    activity.order.setRegisterSource(data.getString("postage_add"));
                    activity.order.setNationality(data.getString("ship_price_add"));
                    activity.order.setOccupation(data.getString("stock"));

                    // The nested useraddress object fills an Extra bean, key by key, in the same
                    // way.
                    JsonWrapper extraWrapper = new JsonWrapper(data.getObject("useraddress"));
                    UserInfoBean.Extra extra = new UserInfoBean.Extra();
                    extra.setHobby(extraWrapper.getString("id"));
                    extra.setSchool(extraWrapper.getString("contact"));
                    extra.setCompany(extraWrapper.getString("mobile"));
                    extra.setIndustry(extraWrapper.getString("address"));
                    extra.setIncome(extraWrapper.getString("provincename"));
                    extra.setMaritalStatus(extraWrapper.getString("cityname"));
                    extra.setHometown(extraWrapper.getString("areaname"));
                    activity.order.setExtra(extra);

                    // The nested credit object fills an Address bean, so the credit figures come
                    // back through the Address getters.
                    JsonWrapper addressWrapper = new JsonWrapper(data.getObject("credit"));
                    UserInfoBean.Address address = new UserInfoBean.Address();
                    address.setProvince(addressWrapper.getString("status"));
                    address.setCity(addressWrapper.getString("credit_balance"));
                    address.setDistrict(addressWrapper.getString("available_balance"));
                    address.setStreet(addressWrapper.getString("rate"));
                    address.setPostcode(addressWrapper.getString("max_quota"));
                    activity.order.setAddress(address);
                    // The beans are all filled before this post, so ShowPayViewRunnable reads a
                    // complete order.
                    activity.runOnUiThread(new ShowPayViewRunnable(this));
                    break;
                case FAILED:
                    activity.runOnUiThread(new ShowToastRunnable2(this,info));
                    break;
                case RECONNECT:
                    // Reconnects first and then calls loadProduct, on the thread that delivered
                    // the response.
                    activity.dataRequester.reconnect();
                    activity.loadProduct();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
