package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.shop._beans.ConfirmOrderBean;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.Map;

/**
 * 确认订单的请求：加载订单（商品、地址、优惠）和提交订单。A submitted order answers with its pay
 * mode and key as "sync:token" (sync "0", polled by token) or "sync:orderid" (sync "1"), which
 * ConfirmOrderActivity splits for ShopPayActivity.start.
 */
public class ConfirmOrderRequest extends DataRequester {

    public ConfirmOrderRequest(Activity activity) {
        super(activity);
    }

    public void loadOrder(View loading, String giftType, String couponId, String goodsId, String productId,
                          String isCrowd, String buyNum, Boolean isNeedChangeBuyNum,
                          DataCallback<ConfirmOrderBean> callback) {
        Map params = params("gift_type", giftType, "coupon_id", couponId, "goods_id", goodsId,
                "product_id", productId, "is_crowd", isCrowd, "num", buyNum,
                "change_num", isNeedChangeBuyNum ? "1" : "0");
        post("order/confirmorder", params, loading, new Parser() {
            public Object parse(Object data) {
                return ConfirmOrderBean.parse(object(data));
            }
        }, callback, null);
    }

    public void submitOrder(ConfirmOrderBean order, String goodsId, String productId, DataCallback<String> callback) {
        Map params = params("goods_id", goodsId, "product_id", productId, "useraddress_id", order.getAddressId(),
                "pay_type", order.getPayType(), "goods_type", order.getGoodsType(), "gift_type", order.getGiftType());
        post("order/createorder", params, null, true, new Parser() {
            public Object parse(Object data) {
                String sync = object(data).optString("sync");
                return sync + ":" + object(data).optString("0".equals(sync) ? "token" : "orderid");
            }
        }, callback, null);
    }
}
