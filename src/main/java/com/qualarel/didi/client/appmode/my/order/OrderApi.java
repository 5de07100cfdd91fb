package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ConsultResponse;
import com.qualarel.didi.client.appmode.my._beans.LogisticsResponse;
import com.qualarel.didi.client.appmode.my._beans.OrderRefundBean;
import com.qualarel.didi.client.appmode.my._beans.RefundInfoBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.Map;

/**
 * 退款/退货的请求：退款信息、提交、详情、协商记录、买卖双方回复、退货物流、平台介入。
 * Calls without a bean hand the server's message to onSuccess.
 */
public class OrderApi extends DataRequester {

    public OrderApi(Activity activity) {
        super(activity);
    }

    /** 根据商品查询退款记录（rid） */
    public void getRefundInfo(Map params, DataCallback<RefundInfoBean> callback) {
        post("order/returnInfo", params, null, new Parser() {
            public Object parse(Object data) {
                return RefundInfoBean.parse(object(data));
            }
        }, callback, null);
    }

    /** 根据订单id和订单子表id查询可退款信息 */
    public void getOrderRefund(Map params, DataCallback<OrderRefundBean> callback) {
        post("order/orderReturnPage", params, null, new Parser() {
            public Object parse(Object data) {
                return OrderRefundBean.parse(object(data));
            }
        }, callback, null);
    }

    /** 提交订单退款 */
    public void submitRefund(Map params, DataCallback callback) {
        post("order/orderReturnRequest", params, null, MESSAGE, callback, null);
    }

    /** 根据商品修改退款申请 */
    public void submitRefundByGoods(Map params, DataCallback callback) {
        post("order/goodsReturnRequest", params, null, MESSAGE, callback, null);
    }

    /** 卖家拒绝退款（原因、说明） */
    public void refuseRefund(Map params, DataCallback callback) {
        post("order/refuseReturn", params, null, MESSAGE, callback, null);
    }

    /** 退款详情 */
    public void requestRefundDetail(View loading, Map params, DataCallback<ConsultResponse> callback) {
        post("order/orderReturnDetail", params, loading, new Parser() {
            public Object parse(Object data) {
                return ConsultResponse.parse(object(data));
            }
        }, callback, null);
    }

    /** 卖家确认收到退货 */
    public void requestConfirmReceive(Map params, DataCallback<String> callback) {
        post("order/returnConfirmReceive", params, null, MESSAGE, callback, null);
    }

    /** 撤销退款 */
    public void requestCancelRefund(Map params, DataCallback<String> callback) {
        post("order/orderOffReturn", params, null, MESSAGE, callback, null);
    }

    /** 填写退货物流单号 */
    public void requestSubmitExpress(Map params, DataCallback<String> callback) {
        post("user/addReturnLogisticsNumber", params, null, MESSAGE, callback, null);
    }

    /** 申请平台介入 */
    public void submitPlatformJoin(Map params, DataCallback callback) {
        post("order/platformJoin", params, null, MESSAGE, callback, null);
    }

    /** 协商记录 */
    public void getConsults(View loading, Map params, DataCallback<ConsultResponse> callback) {
        post("order/returnConsult", params, loading, new Parser() {
            public Object parse(Object data) {
                return ConsultResponse.parse(object(data));
            }
        }, callback, null);
    }

    /** 买家回复协商 */
    public void replyAsBuyer(Map params, DataCallback callback) {
        post("order/buyerReply", params, null, MESSAGE, callback, null);
    }

    /** 卖家回复协商 */
    public void replyAsSeller(Map params, DataCallback callback) {
        post("order/sellerReply", params, null, MESSAGE, callback, null);
    }

    /** 退货物流（按退款记录id） */
    public void getLogistics(DataCallback<LogisticsResponse> callback, Map params, View loading) {
        post("order/returnLogisticsList", params, loading, new Parser() {
            public Object parse(Object data) {
                return LogisticsResponse.parse(object(data));
            }
        }, callback, null);
    }
}
