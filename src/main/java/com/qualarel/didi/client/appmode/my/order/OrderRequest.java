package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单模块的网络请求：订单列表、详情、关闭/删除、退款、收货、评价和支付结果查询
 */
public class OrderRequest extends HttpRequester {

    public OrderRequest(ResponseListener listener) {
        super(listener);
    }

    private Map order(String userId, String orderId) {
        Map params = new HashMap();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return params;
    }

    public void requestOrderList(String userId, String type, String page, View loadingView) {
        Map params = new HashMap();
        params.put("user_id", userId);
        params.put("type", type);
        params.put("page", page);
        startPost(CommonHttpURL.ORDER_LIST, params, true, loadingView);
    }

    public void requestServeList(String userId, String page) {
        Map params = new HashMap();
        params.put("user_id", userId);
        params.put("page", page);
        startPost(CommonHttpURL.SERVERLIST, params, false);
    }

    public void requestNotice(String userId) {
        Map params = new HashMap();
        params.put("userid", userId);
        startPost("http://203.0.113.10:9997/api4/order/notice", params, false);
    }

    public void remindShipment(String userId, String orderId) {
        startPost("http://203.0.113.10:9997/api4/order/remind", order(userId, orderId), true);
    }

    public void request(String userId, String orderId, View loadingView) {
        startPost(CommonHttpURL.ORDER_DETAIL, order(userId, orderId), true, loadingView);
    }

    public void showComment(String userId, String orderId, View loadingView) {
        startPost(CommonHttpURL.SHOWCOMMENT, order(userId, orderId), true, loadingView);
    }

    public void getServeDetail(String userId, String orderId, View loadingView) {
        startPost(CommonHttpURL.SERVERDETAIL, order(userId, orderId), true, loadingView);
    }

    public void closeOrder(String userId, String orderId) {
        startPost(CommonHttpURL.ORDER_CLOSE, order(userId, orderId), true);
    }

    public void deleteOrder(String userId, String orderId) {
        startPost(CommonHttpURL.ORDER_DELETE, order(userId, orderId), true);
    }

    public void confirmReceipt(String orderId) {
        Map params = new HashMap();
        params.put("order_id", orderId);
        startPost(CommonHttpURL.ORDER_CONFIRM_GOT, params, true);
    }

    public void confirmConsume(String merchantId, String orderId, String verifyNumber) {
        Map params = new HashMap();
        params.put("mid", merchantId);
        params.put("orderid", orderId);
        params.put("verify_number", verifyNumber);
        startPost(CommonHttpURL.SERVICING_FINISHED_CONFIRM, params, true);
    }

    public void requestRefund(String userId, String orderId, String goodsId) {
        Map params = order(userId, orderId);
        params.put("goods_id", goodsId);
        startPost(CommonHttpURL.ORDER_REFUND, params, true);
    }

    public void cancelRefund(String userId, String orderId, String goodsId) {
        Map params = order(userId, orderId);
        params.put("goods_id", goodsId);
        startPost(CommonHttpURL.ORDER_REFUND_CANCEL, params, true);
    }

    public void applyRefund(String token, String reason, String orderId) {
        Map params = new HashMap();
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("content", reason);
        startPost(CommonHttpURL.RETURN, params, true);
    }

    public void deleteDemand(String token, String demandId) {
        Map params = new HashMap();
        params.put("token", token);
        params.put("did", demandId);
        startPost(CommonHttpURL.DELEMAND, params, true);
    }

    public void closeDemand(String token, String demandId) {
        Map params = new HashMap();
        params.put("token", token);
        params.put("did", demandId);
        startPost(CommonHttpURL.END, params, true);
    }

    public void submitAddEvaluate(String userId, String orderId, java.util.List serveList) {
        Map params = order(userId, orderId);
        putGoods(params, serveList);
        startPost(CommonHttpURL.ORDER_COMMENT, params, true);
    }

    /** 提交商城订单评价：每个商品的评论与所选图片 */
    public void postEvaluation(String userId, String orderId, java.util.List serveList, java.util.List contents) {
        Map params = order(userId, orderId);
        putGoods(params, serveList);
        for (int i = 0; i < contents.size(); i++) {
            params.put("content[" + i + "]", String.valueOf(contents.get(i)));
        }
        startPost(CommonHttpURL.COMMENT, params, true);
    }

    /** goods_id[i], content[i], image[i] (comma-joined) for each goods row of the evaluate list */
    private void putGoods(Map params, java.util.List serveList) {
        int i = 0;
        for (Object item : serveList) {
            com.qualarel.didi.client.appmode.my._beans.ServeListBean bean = (com.qualarel.didi.client.appmode.my._beans.ServeListBean) item;
            if (bean.getViewType() != 0) {
                continue;
            }
            params.put("goods_id[" + i + "]", bean.getGoods_id());
            params.put("content[" + i + "]", bean.getContent() == null ? "" : bean.getContent());
            params.put("image[" + i + "]", android.text.TextUtils.join(",", bean.getPicList()));
            i++;
        }
    }

    /** 订单支付（余额/密码） */
    public void post(Map params, boolean showProgress) {
        startPost(CommonHttpURL.DOPAY, params, showProgress);
    }

    public void submitOrder(Map params, boolean showProgress) {
        startPost(CommonHttpURL.CREATEORDER, params, showProgress);
    }

    public void request(Map params, boolean showProgress) {
        startPost(CommonHttpURL.GETCARVIO, params, showProgress);
    }

    public void checkOrderPay(Map params, boolean showProgress) {
        startPost(CommonHttpURL.CHECKORDER, params, showProgress);
    }

    public void checkRechargePay(Map params, boolean showProgress) {
        startPost(CommonHttpURL.CHECKRECHARGE, params, showProgress);
    }
    /** 评价页的订单商品信息 */
    public void load(String token, String orderId, View loadingView) {
        Map params = new HashMap();
        params.put("token", token);
        params.put("order_id", orderId);
        startPost(CommonHttpURL.COMMENTPAGE, params, true, loadingView);
    }

    public void requestOrderInfo(String userId, String orderId, View loadingView) {
        startPost(CommonHttpURL.SERVICEINFO, order(userId, orderId), true, loadingView);
    }

    /** 上传评价图片 */
    public void upload(String type, String path) {
        Map params = new HashMap();
        params.put("type", type);
        setParams(params);
        byte[] bytes = null;
        java.io.InputStream in = null;
        try {
            in = new java.io.FileInputStream(path);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            bytes = out.toByteArray();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        startFileUpload(CommonHttpURL.UPLOAD_PICTURE, "file" + new java.util.Random().nextInt() + ".jpg", bytes, "image/jpeg\r\n\r\n");
    }

    /** 提交商城订单评价：每个商品的评论、三项评分和已上传图片 */
    public void submit(String token, String orderId, java.util.List contentList, java.util.List commentList,
                       String serviceScore, String qualityScore, String attitudeScore, java.util.List images, Map imageMap) {
        Map params = new HashMap();
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("service_point", serviceScore);
        params.put("chengxin_point", qualityScore);
        params.put("taidu_point", attitudeScore);
        for (int i = 0; i < commentList.size(); i++) {
            params.put("goods_id[" + i + "]", String.valueOf(contentList.get(i)));
            params.put("content[" + i + "]", String.valueOf(commentList.get(i)));
            params.put("image[" + i + "]", imageMap.get(i) == null ? "" : String.valueOf(imageMap.get(i)));
        }
        startPost(CommonHttpURL.COMMENT, params, true);
    }

    /** 提交服务订单评价 */
    public void submitComment(String userId, String orderId, String goodsId, String point, String content,
                              String credibilityPoint, String servicePoint, String attitudePoint) {
        Map params = order(userId, orderId);
        params.put("goods_id", goodsId);
        params.put("point", point);
        params.put("content", content);
        params.put("chengxin_point", credibilityPoint);
        params.put("service_point", servicePoint);
        params.put("taidu_point", attitudePoint);
        startPost(CommonHttpURL.ORDER_COMMENT, params, true);
    }
}
