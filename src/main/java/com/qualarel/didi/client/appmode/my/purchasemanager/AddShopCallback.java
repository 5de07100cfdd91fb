/*
 * Receives a shop list through the Callback interface and hands it, with this callback, to a
 * SpinnerAdapterTask run on the activity's UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.listener.Callback;

import java.util.ArrayList;

class AddShopCallback implements Callback {

    final AddPurchaseShopActivity activity;

    AddShopCallback(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    public void onResult(Object obj) {
        // The result is cast to ArrayList without a check, so any other result type throws
        // ClassCastException here.
        addShops((ArrayList) obj);
    }



    public void addShops(ArrayList list) {
        activity.runOnUiThread(new SpinnerAdapterTask(this,list));
    }

    public void onError(String error) {

    }

    public void onFinish() {

    }
}
