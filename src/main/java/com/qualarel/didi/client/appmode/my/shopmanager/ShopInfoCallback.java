/*
 * Reads shop details from an OK reply. It keeps "tel" from the "data" object in shopName and the
 * top-level "info" in shopDesc, then updates the text on the UI thread through ShopTelUpdater. Any
 * other status shows the reply's info message.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺信息查询回调。
 *
 * <p>保存返回的电话与 info 字段，并在 UI 线程更新电话显示；失败时提示信息。
 */
class ShopInfoCallback implements ResponseListener {

    /** 所属 Activity 引用 */
    final NoShopActivity activity;

    ShopInfoCallback(NoShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        switch (response.getStatus()) {
            case OK:
                JsonWrapper jsonWrapper = null;
                try {
                    jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON leaves the switch without changing any field or the screen.
                    break;
                }
                JsonWrapper dataWrapper = new JsonWrapper(jsonWrapper.getObject("data"));
                activity.shopName = dataWrapper.getString("tel");       //电话
                activity.shopDesc = jsonWrapper.getString("info");
                // ShopTelUpdater writes shopName, which holds the phone number, into
                // howToJoinText. A view may only be touched on the UI thread.
                activity.runOnUiThread(new ShopTelUpdater(this));
                break;
            default:
                activity.showMessageOnUiThread(response.getInfo());
                break;
        }
    }
}
