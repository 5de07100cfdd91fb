/*
 * Holds one order's detail as strings, built from server JSON by one of two static factories.
 * getServeBean reads one key set, including nested shipping and logistic objects and an order_list
 * array. getMallDetailBean reads a differently named key set, joins address parts and reads a
 * goods array. Both pass their item array to ServeDetailListBean, so the list field holds its
 * beans. Each factory returns the bean even after a failure, with the fields it did not reach left
 * null.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JsonHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every value is kept as the text the JSON helper returns; amounts, counts and times are not
 * parsed, so callers convert them where they need numbers.
 */
public class ServeDetailBean extends Msg {

    /**
     * Raw List that the factories fill with ServeDetailListBean objects from order_list or goods.
     * It can hold null entries for array elements that were not JSON objects.
     */
    private List serveDetailListBeans;
    /**
     * Among the fields from mid to mobile, getMallDetailBean sets only mid, businessname, address,
     * photo, telephone, order_id, order_code, order_total, order_amount, mtamount, order_type,
     * send_time and create_time. The rest stay null on mall beans.
     */
    private String mid;
    private String auth;
    private String businessname;
    private String favorable;
    private String address;
    private String photo;
    private String telephone;
    /**
     * Both factories fill the order id and code: service JSON under order_id and order_code, mall
     * JSON under id and order_no.
     */
    private String order_id;
    private String order_code;
    private String status;
    private String pay_status;
    private String verify_status;
    private String comment_status;
    private String order_total;
    /**
     * getServeBean copies order_amount here, but getMallDetailBean stores allnum here, so the
     * meaning of this value depends on which factory built the bean.
     */
    private String order_amount;
    private String mtamount;
    private String wallet;
    private String recharge;
    private String red_money;
    private String promotions;
    private String order_type;
    private String pay_time;
    private String send_time;
    private String create_time;
    private String completion_time;
    private String demandtime;
    private String sid;
    private String num;
    private String order_status;
    private String verify_time;
    private String suppliername;
    private String mobile;
    /**
     * From logisticNum down to liuyan, only getMallDetailBean sets these fields; getServeBean
     * leaves them null.
     */
    private String logisticNum;
    private String accept_name;
    private String sendStatus;
    private String sendType;
    private String expressname;
    private String shopLogo;
    private String sendContext;
    private String kudiCode;
    private String yunfei;
    private String liuyan;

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

    public List getServeDetailListBeans() {
        return serveDetailListBeans;
    }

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

    /**
     * Null on beans from getMallDetailBean, and on service beans whose parsing threw before the
     * shipping step finished.
     */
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
     * Only getServeBean sets these two objects.
     */
    private ShippingInfo shipping;
    private LogisticInfo logistic;
    /**
     * Declared without public, so only code in this package can name this type. Its acceptName
     * comes from the shipping object's accept_name key and is separate from the outer accept_name
     * field.
     */
    static class ShippingInfo{
        private String address;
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
     * Filled from the logistic JSON object: delivery_code, name, logistics_one and logistics_time
     * map to its four fields in that order. Package-private like ShippingInfo.
     */
    static class LogisticInfo{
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
     * Fills a new bean from service-order JSON inside one try block. The steps run in a fixed
     * order: top-level strings, then shipping, then logistic, then order_list. If any call throws,
     * the exception is printed and the bean is returned with every later field still null. For
     * example, a throw while reading shipping leaves shipping, logistic and the item list unset,
     * while mid through mobile are already filled.
     */
    public static ServeDetailBean getServeBean(JSONObject jsonObject) {
        ServeDetailBean bean = new ServeDetailBean();
        JsonHelper helper;
        try {
            helper = new JsonHelper(jsonObject);
            bean.setMid(helper.getString("mid"));
            bean.setAuth(helper.getString("auth"));
            bean.setBusinessname(helper.getString("businessname"));
            bean.setFavorable(helper.getString("favorable"));
            bean.setAddress(helper.getString("address"));
            bean.setPhoto(helper.getString("photo"));
            bean.setTelephone(helper.getString("telephone"));
            bean.setOrder_id(helper.getString("order_id"));
            bean.setOrder_code(helper.getString("order_code"));
            bean.setStatus(helper.getString("status"));
            bean.setPay_status(helper.getString("pay_status"));
            bean.setVerify_status(helper.getString("verify_status"));
            bean.setComment_status(helper.getString("comment_status"));
            bean.setOrder_total(helper.getString("order_total"));
            bean.setOrder_amount(helper.getString("order_amount"));
            bean.setMtamount(helper.getString("mtamount"));
            bean.setWallet(helper.getString("wallet"));
            bean.setRecharge(helper.getString("recharge"));
            bean.setRed_money(helper.getString("red_money"));
            bean.setPromotions(helper.getString("promotions"));
            bean.setOrder_type(helper.getString("order_type"));
            bean.setPay_time(helper.getString("pay_time"));
            bean.setSend_time(helper.getString("send_time"));
            bean.setCreate_time(helper.getString("create_time"));
            bean.setCompletion_time(helper.getString("completion_time"));
            bean.setDemandtime(helper.getString("demandtime"));
            bean.setSid(helper.getString("sid"));
            bean.setNum(helper.getString("num"));
            bean.setOrder_status(helper.getString("order_status"));
            bean.setVerify_time(helper.getString("verify_time"));
            bean.setSuppliername(helper.getString("suppliername"));
            bean.setMobile(helper.getString("mobile"));


            // The nested object is read through its own helper, and only its address, accept_name
            // and mobile keys are copied.
            JSONObject shippingObj=helper.getJSONObject("shipping");
            JsonHelper shippingHelper=new JsonHelper(shippingObj);
            ShippingInfo shippingInfo=new ShippingInfo();
            shippingInfo.setAddress(shippingHelper.getString("address"));
            shippingInfo.setAcceptName(shippingHelper.getString("accept_name"));
            shippingInfo.setMobile(shippingHelper.getString("mobile"));
            // The holder is attached only after all three reads, so a throw inside this block
            // leaves shipping null rather than half filled; the same holds for logistic below.
            bean.setShipping(shippingInfo);

            JSONObject logisticObj=helper.getJSONObject("logistic");
            JsonHelper logisticHelper=new JsonHelper(logisticObj);
            LogisticInfo logisticInfo=new LogisticInfo();
            logisticInfo.setDeliveryCode(logisticHelper.getString("delivery_code"));
            logisticInfo.setName(logisticHelper.getString("name"));
            logisticInfo.setLogisticsOne(logisticHelper.getString("logistics_one"));
            logisticInfo.setLogisticsTime(logisticHelper.getString("logistics_time"));
            bean.setLogistic(logisticInfo);


            // If the helper yields null here, the length() call in the list builder throws, the
            // catch below absorbs it, and the list stays null.
            JSONArray array = helper.getJSONArray("order_list");
            bean.setServeDetailListBeans(ServeDetailListBean.getServeDetailListBeanList(array));
        } catch (Exception e) {
            // The exception is only printed; the bean was created before the try, so callers
            // always get an object, possibly partly filled, and never null.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Builds a bean from mall-order JSON, whose keys differ from the service format. brandid goes
     * to mid, brandname to businessname, phone to telephone, allnum to order_amount and
     * delivertime to send_time. Shipping and logistic stay null; delivery data goes into the flat
     * fields logisticNum, sendStatus, sendType, expressname, kudiCode and sendContext instead. The
     * same single-try rule applies: a throw stops at that step and the partial bean is returned.
     */
    public static ServeDetailBean getMallDetailBean(JSONObject jsonObject) {
        ServeDetailBean bean = new ServeDetailBean();
        JsonHelper helper;
        try {
            helper = new JsonHelper(jsonObject);
            bean.setOrder_type(helper.getString("order_type"));

            bean.setMid(helper.getString("brandid"));
            bean.setShopLogo(helper.getString("logo"));
            bean.setBusinessname(helper.getString("brandname"));
            bean.setAccept_name(helper.getString("accept_name"));
            bean.setOrder_id(helper.getString("id"));
            bean.setOrder_code(helper.getString("order_no"));
            bean.setLogisticNum(helper.getString("deliverycode"));
            // The four address parts are joined with no separator, so province "P", city "C", area
            // "A" and address "D" give "PCAD". Each part is appended exactly as the helper returns
            // it.
            bean.setAddress(helper.getString("province")+ helper.getString("city")+helper.getString("area")+helper.getString("address"));
            bean.setPhoto(helper.getString("photo"));
            bean.setTelephone(helper.getString("phone"));
            bean.setSendStatus(helper.getString("allstatus"));
            bean.setSendType(helper.getString("deliverytype"));
            bean.setExpressname(helper.getString("expressname"));
            bean.setKudiCode(helper.getString("kuaidi"));
            bean.setSendContext(helper.getString("delivercontent"));
            bean.setOrder_total(helper.getString("order_total"));
            bean.setOrder_amount(helper.getString("allnum"));
            bean.setMtamount(helper.getString("mtamount"));
            bean.setCreate_time(helper.getString("create_time"));
            bean.setSend_time(helper.getString("delivertime"));
            // Freight and the client message exist only in the mall format and fill yunfei and
            // liuyan.
            bean.setYunfei(helper.getString("real_freight"));
            bean.setLiuyan(helper.getString("client_msg"));
            // Goods go through the mall item parser, which reads goodsname, total and a nested
            // share object instead of the service item keys.
            JSONArray array = helper.getJSONArray("goods");
            bean.setServeDetailListBeans(ServeDetailListBean.getMallDetailListBeanList(array));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
