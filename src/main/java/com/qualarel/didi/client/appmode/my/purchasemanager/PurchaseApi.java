/*
 * Builds form parameters for the purchase and credit endpoints and sends each one as a POST
 * through HttpRequester's startPost; the result goes to the ResponseListener given at
 * construction. Most methods add the user id captured in the constructor. requestProductDetail,
 * requestMyProducts, editProduct, requestProductTypes, requestCreditIndex and requestProductInfo
 * add none, so any user field must come from the caller. The boolean passed to startPost is the
 * flag the callers name showProgress.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PurchaseApi
        extends HttpRequester {
    /**
     * Set once when the object is built, so a later login or logout is not seen until a new
     * PurchaseApi is made.
     */
    private String userId;

    public PurchaseApi(ResponseListener listener) {
        super(listener);
        // Without login info, the user id sent is "0".
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            this.userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        } else {
            this.userId = "0";
        }
    }

    /**
     * All arguments go out as strings. page is already a string here, unlike requestOrderList,
     * which converts an int.
     */
    public void requestProductList(String supplierCode, String priceType, String productType, String page, boolean showProgress, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("supplier_type", supplierCode);
        params.put("price_type", priceType);
        params.put("product_type", productType);
        params.put("page", page);

        startPost("https://www.shop-service.example/gold/purchase/purchaseProductList", params, showProgress, loadingView);
    }

    /**
     * page is sent as its decimal string, so 2 becomes "2". The view comes before the flag here,
     * the reverse of requestProductList.
     */
    public void requestOrderList(String type, int page, View loadingView, boolean showProgress) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("type", type);
        params.put("page", String.valueOf(page));

        startPost("https://www.shop-service.example/gold/purchase/orderList", params, showProgress, loadingView);
    }

    /**
     * Always sends the progress flag as true. DetailLoadRunnable calls this with the detail
     * screen's view.
     */
    public void requestOrderDetail(String id, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("id", id);

        startPost("https://www.shop-service.example/gold/purchase/orderDetail", params, true, loadingView);
    }

    /**
     * Same parameters as requestOrderDetail, posted to the receipt-confirmation endpoint.
     */
    public void confirmReceipt(String id, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("id", id);

        startPost("https://www.shop-service.example/gold/purchase/confirmRecGoods", params, true, loadingView);
    }

    /**
     * Sends products_id, num and useraddress_id. createOrder uses the same keys plus postscript
     * and credit_account.
     */
    public void confirmOrder(String productId, String num, String addressId, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("products_id", productId);
        params.put("num", num);
        params.put("useraddress_id", addressId);

        startPost("https://www.shop-service.example/gold/purchase/confirm", params, true, loadingView);
    }

    /**
     * Sends no user id. With a null view, the request starts at once with the progress flag false.
     * With a view, ProductDetailRunnable is queued through View.post and runs later on the UI
     * thread with the flag true.
     */
    public void requestProductDetail(String id, String type, String flag, View loadingView) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("type", type);
        params.put("flag", flag);
        if (loadingView == null) {
            startPost("https://www.shop-service.example/Gold/purchase/productDetail", params, false, loadingView);
        } else {
            loadingView.post(new ProductDetailRunnable(this, params, loadingView));
        }
    }

    public void requestSupplierList(View loadingView, boolean showProgress) {
        HashMap params = new HashMap();
        params.put("userid", this.userId);

        startPost("https://www.shop-service.example/gold/credit/supplier", params, showProgress, loadingView);
    }

    /**
     * The order id goes under orderid here, not id as in requestOrderDetail.
     */
    public void requestDeliveryDetail(String id, View loadingView, boolean showProgress) {
        HashMap params = new HashMap();
        params.put("userid", this.userId);
        params.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/deliverdetail", params, showProgress, loadingView);
    }

    /**
     * Uses the startPost overload without a loading view.
     */
    public void createOrder(String productsId, String addressId, String postscript, String quantity, String creditAccount) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("products_id", productsId);
        params.put("useraddress_id", addressId);
        params.put("postscript", postscript);
        params.put("num", quantity);
        params.put("credit_account", creditAccount);

        startPost("https://www.shop-service.example/gold/purchase/createorder", params, true);
    }

    public void payOrder(String id, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/orderpay", params, true, loadingView);
    }

    /**
     * The payment password travels as the paymentpwd form field, next to orderid and payid.
     */
    public void payOrderWithPassword(String id, String type, String password) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("orderid", id);
        params.put("payid", type);
        params.put("paymentpwd", password);

        startPost("https://www.shop-service.example/gold/purchase/dopay", params, true);
    }

    /**
     * Sent with the flag false, like requestCreditResult.
     */
    public void requestOrderResult(String id) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("orderid", id);

        startPost("https://www.shop-service.example/gold/purchase/orderresult", params, false);
    }

    /**
     * The credit methods send the record under id, where the order payment ones use orderid.
     */
    public void repayCredit(String id, View loadingView) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("id", id);

        startPost("https://www.shop-service.example/gold/credit/repayment", params, true, loadingView);
    }

    public void repayCreditWithPassword(String id, String type, String password) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("id", id);
        params.put("payid", type);
        params.put("paymentpwd", password);

        startPost("https://www.shop-service.example/gold/credit/dopay", params, true);
    }

    public void requestCreditResult(String id) {
        Map params = new HashMap();
        params.put("userid", this.userId);
        params.put("id", id);

        startPost("https://www.shop-service.example/gold/credit/creditresult", params, false);
    }

    /**
     * Sends the caller's map as it is, with no user id added.
     */
    public void requestMyProducts(HashMap params, Boolean showProgress, View loadingView) {
        startPost("https://www.shop-service.example/gold/purchase/myProducts", params, showProgress, loadingView);
    }

    /**
     * userid is put into the caller's own map, so the caller sees the change, and any userid it
     * held is replaced.
     */
    public void sellProduct(Map map) {
        map.put("userid", this.userId);

        startPost("https://www.shop-service.example/Gold/purchase/doSell", map, true);
    }

    public void updateSupplierInfo(Map map) {
        map.put("userid", this.userId);
        startPost("https://www.shop-service.example/Gold/purchase/updateInfo", map, true);
    }

    /**
     * This and the next three methods send the map untouched.
     */
    public void editProduct(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/editProduct", map, true);
    }

    public void requestProductTypes(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/getProductTypes", map, true);
    }

    public void requestCreditIndex(HashMap params) {
        startPost("https://www.shop-service.example/gold/credit/index", params, true);
    }

    public void requestProductInfo(HashMap map) {
        startPost("https://www.shop-service.example/gold/purchase/productInfo", map, true);
    }
}
