package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts purchase and credit requests; every form starts with the user id, or "0" when no one is
 * logged in.
 */
public class PurchaseApi
        extends HttpRequester {
    private String userId;

    public PurchaseApi(ResponseListener paramResponseListener) {
        super(paramResponseListener);
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            this.userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            this.userId = "0";
        }
    }

    public void requestProductList(String supplierCode, String priceType, String productType, String page, boolean paramBoolean, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("supplier_type", supplierCode);
        localMap.put("price_type", priceType);
        localMap.put("product_type", productType);
        localMap.put("page", page);

        // All values, including page, go out as strings.
        startPost("https://www.shop-service.example/gold/purchase/purchaseProductList", localMap, paramBoolean, paramView);
    }

    public void requestOrderList(String type, int page, View paramView, boolean paramBoolean) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("type", type);
        // Page is sent as a decimal string, starting at 1.
        localMap.put("page", String.valueOf(page));

        startPost("https://www.shop-service.example/gold/purchase/orderList", localMap, paramBoolean, paramView);
    }

    public void requestOrderDetail(String id, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("id", id);

        startPost("https://www.shop-service.example/gold/purchase/orderDetail", localMap, true, paramView);
    }

    public void confirmReceipt(String id, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("id", id);

        startPost("https://www.shop-service.example/gold/purchase/confirmRecGoods", localMap, true, paramView);
    }

    public void confirmOrder(String productId, String price, String tel, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("products_id", productId);
        localMap.put("num", price);
        localMap.put("useraddress_id", tel);

        startPost("https://www.shop-service.example/gold/purchase/confirm", localMap, true, paramView);
    }

    public void requestProductDetail(String id, String type, String flag, View paramView) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("id", id);
        localHashMap.put("type", type);
        localHashMap.put("flag", flag);
        // With no view the request is sent at once with flag false; with a view it is posted to
        // the view's queue and sent there with flag true.
        if (paramView == null) {
            startPost("https://www.shop-service.example/Gold/purchase/productDetail", localHashMap, false, paramView);
        } else {
            paramView.post(new ProductDetailRunnable(this, localHashMap, paramView));
        }
    }

    public void requestSupplierList(View paramView, boolean paramBoolean) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("userid", this.userId);

        startPost("https://www.shop-service.example/gold/credit/supplier", localHashMap, paramBoolean, paramView);
    }

    public void requestDeliveryDetail(String id, View paramView, boolean paramBoolean) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("userid", this.userId);
        localHashMap.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/deliverdetail", localHashMap, paramBoolean, paramView);
    }

    public void createOrder(String id, String path, String price, String supplierCode, String supplierType) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("products_id", id);
        localMap.put("useraddress_id", path);
        localMap.put("postscript", price);
        localMap.put("num", supplierCode);
        localMap.put("credit_account", supplierType);

        startPost("https://www.shop-service.example/gold/purchase/createorder", localMap, true);
    }

    public void payOrder(String id, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/orderpay", localMap, true, paramView);
    }

    /**
     * The payment password is placed in the form as given, with no change here.
     */
    public void payOrderWithPassword(String id, String type, String password) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("orderid", id);
        localMap.put("payid", type);
        localMap.put("paymentpwd", password);

        startPost("https://www.shop-service.example/gold/purchase/dopay", localMap, true);
    }

    public void requestOrderResult(String id) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/orderresult", localMap, false);
    }

    public void repayCredit(String id, View paramView) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("id", id);

        startPost("https://www.shop-service.example/gold/credit/repayment", localMap, true, paramView);
    }

    public void repayCreditWithPassword(String id, String type, String password) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("id", id);
        localMap.put("payid", type);
        localMap.put("paymentpwd", password);

        startPost("https://www.shop-service.example/gold/credit/dopay", localMap, true);
    }

    public void requestCreditResult(String id) {
        Map localMap = new HashMap();
        localMap.put("userid", this.userId);
        localMap.put("id", id);

        startPost("https://www.shop-service.example/gold/credit/creditresult", localMap, false);
    }

    /**
     * The caller's map is sent as is; no user id is added.
     */
    public void requestMyProducts(HashMap paramHashMap, Boolean paramBoolean, View paramView) {
        startPost("https://www.shop-service.example/gold/purchase/myProducts", paramHashMap, paramBoolean, paramView);
    }

    /**
     * Adds userid to the caller's map, so the caller's copy changes and any existing userid is
     * replaced.
     */
    public void sellProduct(Map map) {
        map.put("userid", this.userId);

        startPost("https://www.shop-service.example/Gold/purchase/doSell", map, true);
    }

    /**
     * Same as sellProduct: the caller's map gains userid.
     */
    public void updateSupplierInfo(Map map) {
        map.put("userid", this.userId);
        startPost("https://www.shop-service.example/Gold/purchase/updateInfo", map, true);
    }

    /**
     * No user id is added; the caller must supply every field.
     */
    public void editProduct(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/editProduct", map, true);
    }

    public void requestProductTypes(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/getProductTypes", map, true);
    }

    public void requestCreditIndex(HashMap paramHashMap) {
        startPost("https://www.shop-service.example/gold/credit/index", paramHashMap, true);
    }

    public void requestProductInfo(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/productInfo", map, true);
    }
}
