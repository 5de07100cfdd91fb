/*
 * Entry point for product requests and screen launches. Each request method first calls the
 * callback's onFinish, then builds a new PurchaseApi bound to a listener for that request type and
 * sends the parameters. The reply later arrives through onResult or onError. The static helpers
 * start the add-purchase and description screens for a result.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import com.qualarel.didi.client.common.listener.Callback;

public class ProductService {

    /**
     * Replaced on every request, so only the most recent PurchaseApi is referenced.
     */
    PurchaseApi api;

    public void editProduct(HashMap<String, String> parmas, Callback callback) {
        if (callback != null) {
            callback.onFinish();
        }
        api = new PurchaseApi(new EditProductResponseListener(this, callback));
        api.editProduct(parmas);
    }

    public void loadProductTypes(HashMap<String, String> params, Callback callback) {
        if (callback != null) {
            callback.onFinish();
        }
        api = new PurchaseApi(new ProductTypesResponseListener(this, callback));
        api.requestProductTypes(params);
    }

    public void loadProductInfo(HashMap<String, String> params, Callback callback) {
        if (callback != null) {
            callback.onFinish();
        }
        api = new PurchaseApi(new ProductInfoResponseListener(this, callback));
        api.requestProductInfo(params);
    }

    public static void startAddPurchaseShop(Activity activity, String productId) {
        Intent intent = new Intent(activity, AddPurchaseShopActivity.class);
        intent.putExtra("mode", 2);
        // Concatenating with an empty string turns a null productId into the text "null" rather
        // than a null extra.
        intent.putExtra("id", "" + productId);
        activity.startActivityForResult(intent, 7);
    }

    public static void startShopDescribe(Activity activity, String imageUrls) {
        Intent intent = new Intent(activity, ShopDescribeActivity.class);
        intent.putExtra("images", imageUrls);
        // Request codes 6 here and 7 for the add screen let the caller's onActivityResult tell the
        // two replies apart.
        activity.startActivityForResult(intent, 6);
    }
}
