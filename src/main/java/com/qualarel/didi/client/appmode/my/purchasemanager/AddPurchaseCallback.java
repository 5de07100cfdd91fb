/*
 * Receives the outcome of a product save and moves it onto AddPurchaseShopActivity's UI thread. A
 * result goes to the success runnable and an error goes to the error runnable.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.listener.Callback;

class AddPurchaseCallback implements Callback {

    /**
     * Package-private so both runnables can reach the activity's dialog, mode and result methods.
     */
    AddPurchaseShopActivity activity;

    public AddPurchaseCallback(AddPurchaseShopActivity activity) {
        this.activity = activity;
    }

    /**
     * ProductService calls this before the request is sent, so it is not a completion signal.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Object object) {
        // The cast requires a String; EditProductResponseListener passes the "data" string, and
        // any other type would throw ClassCastException.
        onSuccess((String) object);
    }

    public void onSuccess(String msg) {
        activity.runOnUiThread(new AddPurchaseSuccessRunnable(this));
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new AddPurchaseErrorRunnable(this));
    }
}
