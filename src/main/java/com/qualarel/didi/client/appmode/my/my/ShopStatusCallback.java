/*
 * Decides where the shop-center entry leads, based on the server's shop-status reply. On OK it
 * reads status and type from data: "1" opens ShopManagerActivity with type, "0" shows the info
 * text as a toast, and any other value opens NoShopActivity. The chosen intent then goes to the
 * main page's dispatchIntent. FAILED and other statuses only toast the info text, and all toasts
 * are pushed through runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.shopmanager.NoShopActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家中心：判断商家的状态信息的回调函数
 */
class ShopStatusCallback implements ResponseListener {

    final PersonalMainActivity activity;

    ShopStatusCallback(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper json = new JsonWrapper(
                    new JSONObject(response.getJson()));
            // info is read before the switch so that each toast branch can show the server's
            // message.
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    json = new JsonWrapper(json.getObject("data"));
                    String status = json.getString("status");
                    String type = json.getString("type");
                    Intent intent = null;
                    switch (status) {
                        case "1":// 已拥有店铺
                            intent = new Intent(this.activity,
                                    ShopManagerActivity.class);
                            intent.putExtra("type", type);
                            break;
                        case "0":
                            // In this branch, intent stays null, and dispatchIntent is still
                            // called with it after the inner switch.
                            this.activity.runOnUiThread(new ShopStatusToastRunnable(this, info));
                            break;
                        default:// 用户无店铺
                            intent = new Intent(this.activity, NoShopActivity.class);
                            break;
                    }
                    this.activity.dispatchIntent(intent);
                    break;
                case FAILED:
                    this.activity.runOnUiThread(new ShopFailedToastRunnable(this, info));
                    break;
                default:
                    this.activity.runOnUiThread(new ShopDefaultToastRunnable(this, info));
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, so the user sees no toast and no screen opens.
            e.printStackTrace();
        }
    }
}
