/*
 * Handles the withdrawal response. On OK it posts ShopWithDrawSuccessRunnable to the UI thread, on
 * FAILED it posts a ToastRunnable2 with the response's info text, and any other status posts
 * nothing.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ShopWithDrawResponseListener implements ResponseListener {

    final ShopWithDrawActivity activity;

    ShopWithDrawResponseListener(ShopWithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is parsed before the status is checked, so a non-JSON body lands in the
            // catch with nothing posted, even when the status is OK.
            JSONObject jsonObject = new JSONObject(response.getJson());
            JsonWrapper wrapper = new JsonWrapper(jsonObject);
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    //提现成功，跳回上一页
                    activity.runOnUiThread( new ShopWithDrawSuccessRunnable(this) );
                    break;
                case FAILED:
                    activity.runOnUiThread(new ToastRunnable2( this, info));
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
