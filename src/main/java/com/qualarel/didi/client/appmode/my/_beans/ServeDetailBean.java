/*
 * Holds one order's details for display and builds them from server JSON through two static
 * parsers: getServeBean reads a service order with its shipping, logistic and order_list parts,
 * and getMallDetailBean reads a goods order whose keys differ and whose items come from goods.
 * Both create an empty bean, fill it field by field inside one try block, and hand the item array
 * to ServeDetailListBean to become serveDetailListBeans. Any exception is printed and the bean is
 * returned as far as it got, so callers may receive a partly filled object rather than an error.
 */
package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务订单详情
 */

public class ServeDetailBean extends Msg {
    /**
     * These five have getters but no setters; only getMallDetailBean assigns them, directly on the
     * fields, so a bean from getServeBean leaves them null.
     */
    private String brandid;
    private String coupon_money;
    private String discount_money;
    private String full_money;
    private String real_total;

    /**
     * getServeBean reads this from mid, while getMallDetailBean copies brandid into it as well.
     */
    private String mid;//商店id
    private String auth;//验证码
    private String businessname;//商店名称
    private String favorable;
    private String address;//商店地址
    private String photo;//头像
    private String telephone;//商店联系方式
    /**
     * Filled from order_id by getServeBean and from id by getMallDetailBean.
     */
    private String order_id;
    /**
     * Filled from order_code for service orders and from order_no for goods orders.
     */
    private String order_code;//订单号
    private String status;//收货状态：0待收货1已收货
    private String pay_status;//支付状态:0未支付1支付到平台2支付到店铺(即商家已收款)3全部退款。
    private String verify_status;//服务订单独有的字段:0待核销1已核销
    private String comment_status;//0待评论1已评论
    private String order_total;//订单总金额
    /**
     * For goods orders this is taken from allnum rather than from an order_amount key.
     */
    private String order_amount;//订单实付款
    private String mtamount;//商圈账户支付
    private String wallet;//钱包支付
    private String recharge;//在线支付
    private String red_money;//平台优惠
    private String promotions;//商家优惠
    /**
     * Both parsers read this from the same order_type key.
     */
    private String order_type;//1服务订单2商品
    private String pay_time;
    private String send_time;
    private String create_time;
    private String completion_time;
    private String demandtime;
    private String sid;//商品id
    private String num;//购买数量
    private String order_status;//服务独有字段：0待预约1已预约2已使用3退款
    private String verify_time;
    public String getBrandid() {
        return brandid;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getFull_money() {
        return full_money;
    }

    public String getReal_total() {
        return real_total;
    }

    /**
     * The fields from here to platFormPhone are set only by getMallDetailBean, except suppliername
     * and mobile, which only getServeBean fills.
     */
    private String suppliername;//供应商名称
    private String mobile;
    private String expressname;//快递名称
    private String sendType;//快递方式
    private String sendStatus;//物流状态
    private String logisticNum;//快递单号
    private String shopLogo;//订单内型为商品时显示的二维码上的logo
    private String sendContext;//物流信息
    private String kudiCode;//快递编号
    private String yunfei;//运费
    private String liuyan;//留言
    private String accept_name;//收发人姓名
    /**
     * Taken from the goods order's mobile key; for service orders that key goes into mobile
     * instead.
     */
    private String sellerPhone;//商家电话
    private String platFormPhone;//平台电话

    /**
     * shipping and logistic are built only by getServeBean, so a goods order bean leaves both
     * null.
     */
    private ShippingInfo shipping;
    private LogisticInfo logistic;
    /**
     * Item lines for either order kind; the list can hold null entries for elements the item
     * parser could not read, since ServeDetailListBean keeps one slot per array index.
     */
    private List<ServeDetailListBean> serveDetailListBeans;

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getPlatFormPhone() {
        return platFormPhone;
    }

    public void setPlatFormPhone(String platFormPhone) {
        this.platFormPhone = platFormPhone;
    }
    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getKudiCode() {
        return kudiCode;
    }

    public void setKudiCode(String kudiCode) {
        this.kudiCode = kudiCode;
    }

    public String getSendContext() {
        return sendContext;
    }

    public void setSendContext(String sendContext) {
        this.sendContext = sendContext;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }
    public String getExpressname() {
        return expressname;
    }

    public void setExpressname(String expressname) {
        this.expressname = expressname;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getLogisticNum() {
        return logisticNum;
    }

    public void setLogisticNum(String logisticNum) {
        this.logisticNum = logisticNum;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public String getFavorable() {
        return favorable;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getMtamount() {
        return mtamount;
    }

    public void setMtamount(String mtamount) {
        this.mtamount = mtamount;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getRed_money() {
        return red_money;
    }

    public void setRed_money(String red_money) {
        this.red_money = red_money;
    }

    public String getPromotions() {
        return promotions;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(String completion_time) {
        this.completion_time = completion_time;
    }

    public String getDemandtime() {
        return demandtime;
    }

    public void setDemandtime(String demandtime) {
        this.demandtime = demandtime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public List<ServeDetailListBean> getServeDetailListBeans() {
        return serveDetailListBeans;
    }

    /**
     * Takes a raw List so the untyped list from getMallDetailListBeanList can be stored without a
     * cast; elements must be ServeDetailListBean, or code using the typed getServeDetailListBeans
     * result fails when it reads them.
     */
    public void setServeDetailListBeans(List serveDetailListBeans) {
        this.serveDetailListBeans = serveDetailListBeans;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ShippingInfo getShipping() {
        return shipping;
    }

    public void setShipping(ShippingInfo shipping) {
        this.shipping = shipping;
    }

    public LogisticInfo getLogistic() {
        return logistic;
    }

    public void setLogistic(LogisticInfo logistic) {
        this.logistic = logistic;
    }

    /**
     * Parses a service order. Top-level string keys map one to one onto the setters of the same
     * name, then the nested shipping and logistic objects are copied into their holder classes,
     * and last the order_list array becomes the item list. Because all steps share one try block,
     * a failure at any step leaves that step and everything after it unset; for example, if
     * reading order_list throws, shipping and logistic stay filled but the item list stays null.
     */
    public static ServeDetailBean getServeBean(JSONObject jo) {
        ServeDetailBean bean = new ServeDetailBean();
        try {
            JsonWrapper vppjs = new JsonWrapper(jo);
            // Each top-level key here matches the field it fills, so a new server field needs one
            // line here plus a field and its accessors.
            bean.setMid(vppjs.getString("mid"));
            bean.setAuth(vppjs.getString("auth"));
            bean.setBusinessname(vppjs.getString("businessname"));
            bean.setFavorable(vppjs.getString("favorable"));
            bean.setAddress(vppjs.getString("address"));
            bean.setPhoto(vppjs.getString("photo"));
            bean.setTelephone(vppjs.getString("telephone"));
            bean.setOrder_id(vppjs.getString("order_id"));
            bean.setOrder_code(vppjs.getString("order_code"));
            bean.setStatus(vppjs.getString("status"));
            bean.setPay_status(vppjs.getString("pay_status"));
            bean.setVerify_status(vppjs.getString("verify_status"));
            bean.setComment_status(vppjs.getString("comment_status"));
            bean.setOrder_total(vppjs.getString("order_total"));
            bean.setOrder_amount(vppjs.getString("order_amount"));
            bean.setMtamount(vppjs.getString("mtamount"));
            bean.setWallet(vppjs.getString("wallet"));
            bean.setRecharge(vppjs.getString("recharge"));
            bean.setRed_money(vppjs.getString("red_money"));
            bean.setPromotions(vppjs.getString("promotions"));
            bean.setOrder_type(vppjs.getString("order_type"));
            bean.setPay_time(vppjs.getString("pay_time"));
            bean.setSend_time(vppjs.getString("send_time"));
            bean.setCreate_time(vppjs.getString("create_time"));
            bean.setCompletion_time(vppjs.getString("completion_time"));
            bean.setDemandtime(vppjs.getString("demandtime"));
            bean.setSid(vppjs.getString("sid"));
            bean.setNum(vppjs.getString("num"));
            bean.setOrder_status(vppjs.getString("order_status"));
            bean.setVerify_time(vppjs.getString("verify_time"));
            bean.setSuppliername(vppjs.getString("suppliername"));
            bean.setMobile(vppjs.getString("mobile"));
            // The nested shipping object is read with its own wrapper; its accept_name key feeds
            // acceptName.
            JsonWrapper shipping = new JsonWrapper(vppjs.getObject("shipping"));
            ShippingInfo shippingInfo = new ShippingInfo();
            shippingInfo.setAddress(shipping.getString("address"));
            shippingInfo.setAcceptName(shipping.getString("accept_name"));
            shippingInfo.setMobile(shipping.getString("mobile"));
            bean.setShipping(shippingInfo);
            // The logistic object's snake_case keys delivery_code, logistics_one and
            // logistics_time map onto the camelCase setters of LogisticInfo.
            JsonWrapper logistic = new JsonWrapper(vppjs.getObject("logistic"));
            LogisticInfo logisticInfo = new LogisticInfo();
            logisticInfo.setDeliveryCode(logistic.getString("delivery_code"));
            logisticInfo.setName(logistic.getString("name"));
            logisticInfo.setLogisticsOne(logistic.getString("logistics_one"));
            logisticInfo.setLogisticsTime(logistic.getString("logistics_time"));
            bean.setLogistic(logisticInfo);
            // order_list holds the item lines of a service order; getServeDetailListBean parses
            // each element.
            JSONArray jsonArray = vppjs.getArray("order_list");
            // If the array is null, the length() call in getServeDetailListBeanList throws outside
            // that method's own catch, and the catch here absorbs it.
            List<ServeDetailListBean> ServeDetailListBeans = ServeDetailListBean.getServeDetailListBeanList(jsonArray);
            bean.setServeDetailListBeans(ServeDetailListBeans);
        } catch (Exception e) {
            // Errors are only printed; the caller gets the bean with whatever fields were set
            // before the failure.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Recipient data from the "shipping" object.
     */
    public static class ShippingInfo {
        private String address;
        /**
         * Filled from the accept_name key of the shipping object.
         */
        private String acceptName;
        private String mobile;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAcceptName() {
            return acceptName;
        }

        public void setAcceptName(String acceptName) {
            this.acceptName = acceptName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Delivery data copied from the logistic object by getServeBean; it does no parsing of its own
     * and keeps all four values as strings.
     */
    public static class LogisticInfo {
        private String deliveryCode;
        private String name;
        private String logisticsOne;
        private String logisticsTime;

        public String getDeliveryCode() {
            return deliveryCode;
        }

        public void setDeliveryCode(String deliveryCode) {
            this.deliveryCode = deliveryCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogisticsOne() {
            return logisticsOne;
        }

        public void setLogisticsOne(String logisticsOne) {
            this.logisticsOne = logisticsOne;
        }

        public String getLogisticsTime() {
            return logisticsTime;
        }

        public void setLogisticsTime(String logisticsTime) {
            this.logisticsTime = logisticsTime;
        }
    }

    /**
     * Parses a goods order, whose server keys differ from the service form: for example order_id
     * comes from id, order_code from order_no, sendStatus from allstatus, yunfei from real_freight
     * and liuyan from client_msg. brandid is stored twice, in its own field and as mid, so getMid
     * returns a value for both order kinds. Items come from the goods array through
     * getMallDetailListBean rather than from order_list.
     */
    public static ServeDetailBean getMallDetailBean(JSONObject jo) {
        ServeDetailBean bean = new ServeDetailBean();
        try {
            JsonWrapper jw = new JsonWrapper(jo);
            bean.setOrder_type(jw.getString("order_type"));
            // Private fields without setters are assigned directly, which works because this
            // static method is inside the same class.
            bean.brandid = jw.getString("brandid");
            bean.coupon_money = jw.getString("coupon_money");
            bean.discount_money = jw.getString("discount_money");
            bean.full_money = jw.getString("full_money");
            bean.real_total = jw.getString("real_total");
            bean.setMid(jw.getString("brandid"));
            // The brand logo goes to shopLogo, while photo is read separately below from its own
            // key.
            bean.setShopLogo(jw.getString("logo"));
            bean.setBusinessname(jw.getString("brandname"));
            bean.setAccept_name(jw.getString("accept_name"));
            bean.setOrder_id(jw.getString("id"));
            bean.setOrder_code(jw.getString("order_no"));
            bean.setLogisticNum(jw.getString("deliverycode"));
            // The four address parts are joined with no separator, so province A, city B, area C
            // and address D give ABCD; a null part would appear as the text null, since
            // StringBuffer.append writes null that way.
            StringBuffer sb = new StringBuffer();
            sb.append(jw.getString("province")).append(jw.getString("city")).append(jw.getString("area")).append(jw.getString("address"));
            bean.setAddress(sb.toString());
            bean.setPhoto(jw.getString("photo"));
            // The shop telephone comes from phone here, not from telephone as in getServeBean.
            bean.setTelephone(jw.getString("phone"));
            bean.setSendStatus(jw.getString("allstatus"));
            bean.setSendType(jw.getString("deliverytype"));
            bean.setExpressname(jw.getString("expressname"));
            bean.setKudiCode(jw.getString("kuaidi"));
            bean.setSendContext(jw.getString("delivercontent"));
            bean.setOrder_total(jw.getString("order_total"));
            bean.setOrder_amount(jw.getString("allnum"));
            bean.setMtamount(jw.getString("mtamount"));
            bean.setCreate_time(jw.getString("create_time"));
            bean.setSend_time(jw.getString("delivertime"));
            bean.setYunfei(jw.getString("real_freight"));
            bean.setLiuyan(jw.getString("client_msg"));
            bean.setSellerPhone(jw.getString("mobile"));
            bean.setPlatFormPhone(jw.getString("service_phone"));
            // goods holds the purchased items of a goods order; each element becomes a
            // ServeDetailListBean that also carries share data.
            JSONArray jsonArray = jw.getArray("goods");
            /** 订单详情bean转化成商品明细的bean*/
            List<ServeDetailListBean> ServeDetailListBeans = ServeDetailListBean.getMallDetailListBeanList(jsonArray);

            bean.setServeDetailListBeans(ServeDetailListBeans);

        } catch (Exception e) {
            // As in getServeBean, a failure is printed and the partly filled bean is still
            // returned.
            e.printStackTrace();
        }
        return bean;
    }
}
