/*
 * Holds the detail of one order as plain strings, plus a list of the goods in it, and builds that
 * from a JSON object. The static factory getOrderDetailBean reads every top-level field through
 * JSONHelpUtil first. It then walks the "order_list" array into OrderItemBean.OrderItem entries,
 * and gives each entry its own property list from "spec_array" and its own verify list from
 * "verify_numbers". Callers read the filled bean back through the getters; the setters only store
 * what they are given.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable bean with a getter and setter per field and no checks. A field stays null until its
 * setter runs, whether called directly or from getOrderDetailBean.
 */
public class OrderDetailBean {
    private String mid;
    private String provinceName;
    private String cityName;
    private String areaName;

    private String createTime;// 订单创建时间
    private String completionTime;// 订单完成时间
    private String payTime;// 订单支付时间
    private String acceptTime;// 收货时间
    private String sendTime;// 发货时间
    private String commentTime;// 评论时间
    /**
     * Filled from the JSON key "feed_time", not from a key named after reply.
     */
    private String replyTime;// 回复时间
    private String payableAmount;// 应付总额
    private String realAmount;// 实付总额
    private String orderAmount;// 单笔订单金额
    private String postCode;
    private String orderCode;// 订单号
    private String acceptName;
    /**
     * Receiver phone, taken from the JSON key "mobile"; the field named mobile below is filled
     * from a different key.
     */
    private String acceptMobile;
    private String goodsType;// 商品类型
    private String expressCompany; // 物流公司
    private String expressNumber; // 快递号
    private String address;
    private String express;
    /**
     * Filled from "logistics_time"; the other express fields also come from "logistics_*" keys.
     */
    private String expressDate; // 快递时间
    private String businessName;// 商家名称
    /**
     * Filled from the JSON key "telephone", so it is not the same value as acceptMobile.
     */
    private String mobile;// 商家电话
    private String photo;
    private String orderStatus;// 订单状态
    private String num; // 商品数量
    /**
     * Set by the factory only after every item has been parsed, so a JSONException inside the item
     * loop leaves this null while the top-level fields keep their values.
     */
    private List<OrderItemBean.OrderItem> orderList; // 订单的商品列表

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptMobile() {
        return acceptMobile;
    }

    public void setAcceptMobile(String acceptMobile) {
        this.acceptMobile = acceptMobile;
    }

    public String getExpressDate() {
        return expressDate;
    }

    public void setExpressDate(String expressDate) {
        this.expressDate = expressDate;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<OrderItemBean.OrderItem> getOrderList() {
        return orderList;
    }

    /**
     * Keeps the list reference it is handed, so later changes to that list show through
     * getOrderList.
     */
    public void setOrderList(List<OrderItemBean.OrderItem> orderList) {
        this.orderList = orderList;
    }

    /**
     * Builds a bean from one order object in a fixed order: top-level fields, then items, then
     * each item's nested arrays. Values are stored as JSONHelpUtil returns them, and only three
     * item fields go through StringHelpUtil.getIntString. Nothing is shared between calls; each
     * call returns a new bean.
     */
    public static OrderDetailBean getOrderDetailBean(JSONObject obj) {
        OrderDetailBean mOrderDetail = new OrderDetailBean();
        // Any JSONException ends parsing at that point and falls through to the return below, so
        // the caller gets whatever was set before the failure and cannot tell it from a complete
        // bean.
        try {
            JSONHelpUtil objHelp = new JSONHelpUtil(obj);
            // 订单信息
            mOrderDetail.setMid(objHelp.getString("mid"));
            mOrderDetail.setProvinceName(objHelp.getString("province_name"));
            mOrderDetail.setCityName(objHelp.getString("city_name"));
            mOrderDetail.setAreaName(objHelp.getString("area_name"));
            mOrderDetail.setOrderCode(objHelp.getString("order_code"));
            mOrderDetail.setAcceptName(objHelp.getString("accept_name"));
            // The key "mobile" fills acceptMobile, while "telephone" fills the field named mobile
            // further down; swapping these would mix up receiver and merchant numbers.
            mOrderDetail.setAcceptMobile(objHelp.getString("mobile"));
            mOrderDetail.setPostCode(objHelp.getString("postcode"));
            mOrderDetail.setAddress(objHelp.getString("address"));
            mOrderDetail.setPayableAmount(objHelp.getString("payable_amount"));
            mOrderDetail.setRealAmount(objHelp.getString("real_amount"));
            mOrderDetail.setCreateTime(objHelp.getString("create_time"));
            mOrderDetail.setPayTime(objHelp.getString("pay_time"));
            mOrderDetail.setCompletionTime(objHelp.getString("completion_time"));
            mOrderDetail.setSendTime(objHelp.getString("send_time"));
            mOrderDetail.setAcceptTime(objHelp.getString("accept_time"));
            mOrderDetail.setCommentTime(objHelp.getString("comment_time"));
            // Reply time is read from "feed_time".
            mOrderDetail.setReplyTime(objHelp.getString("feed_time"));
            // The four logistics keys map to expressCompany, expressNumber, express and
            // expressDate in that order.
            mOrderDetail.setExpressCompany(objHelp.getString("logistics_company"));
            mOrderDetail.setExpressNumber(objHelp.getString("logistics_number"));
            mOrderDetail.setExpress(objHelp.getString("logistics"));
            mOrderDetail.setExpressDate(objHelp.getString("logistics_time"));
            mOrderDetail.setBusinessName(objHelp.getString("businessname"));
            mOrderDetail.setMobile(objHelp.getString("telephone"));
            mOrderDetail.setPhoto(objHelp.getString("photo"));
            mOrderDetail.setOrderStatus(objHelp.getString("order_status"));
            mOrderDetail.setNum(objHelp.getString("num"));
            // 商品
            List<OrderItemBean.OrderItem> orderItemList = new ArrayList<OrderItemBean.OrderItem>();
            JSONArray orderItemArray = objHelp.getJSONArray("order_list");
            for (int i = 0; i < orderItemArray.length(); i++) {
                // org.json's getJSONObject throws JSONException when the element is not an object.
                // For example, with two items where the second is a string, the first item is
                // built and then dropped, because setOrderList is never reached.
                JSONHelpUtil tempHelp = new JSONHelpUtil(orderItemArray.getJSONObject(i));
                OrderItemBean.OrderItem mOrderItem = new OrderItemBean.OrderItem();
                mOrderItem.setGoodsId(tempHelp.getString("goods_id"));
                mOrderItem.setRefundId(tempHelp.getString("return_id"));
                // Quantity, price and status each pass through getIntString, while the item's
                // other fields are stored exactly as read.
                mOrderItem.setGoodsNums(StringHelpUtil.getIntString(tempHelp.getString("goods_nums")));
                mOrderItem.setName(tempHelp.getString("name"));
                mOrderItem.setImg(tempHelp.getString("img"));
                mOrderItem.setGoodsPrice(StringHelpUtil.getIntString(tempHelp.getString("sell_price")));
                mOrderItem.setStatus(StringHelpUtil.getIntString(tempHelp.getString("one_status")));
                // Method name used as declared on OrderItem.
                mOrderItem.setAlraedyNums(tempHelp.getString("already_num"));
                mOrderItem.setInstallerId(tempHelp.getString("installer_id"));
                mOrderItem.setInstallerName(tempHelp.getString("installer_name"));
                // 规格属性
                List<OrderItemBean.Property> propertyList = new ArrayList<OrderItemBean.Property>();
                JSONArray propertyArray = tempHelp.getJSONArray("spec_array");
                for (int j = 0; j < propertyArray.length(); j++) {
                    // The plain cast here, unlike getJSONObject above, throws ClassCastException
                    // for a non-object element, and the catch only handles JSONException, so that
                    // exception leaves the method.
                    JSONHelpUtil tempSecHelp = new JSONHelpUtil((JSONObject) propertyArray.get(j));
                    OrderItemBean.Property mProperty = new OrderItemBean.Property();
                    mProperty.setId(tempSecHelp.getString("id"));
                    mProperty.setName(tempSecHelp.getString("name"));
                    mProperty.setType(tempSecHelp.getString("type"));
                    mProperty.setValue(tempSecHelp.getString("value"));
                    propertyList.add(mProperty);
                }
                // Set even when spec_array is empty, so the item gets an empty list rather than
                // null.
                mOrderItem.setPropertyList(propertyList);
                // 验证码
                List<OrderItemBean.VerifyNumber> verifyList = new ArrayList<OrderItemBean.VerifyNumber>();
                JSONArray verifyArray = tempHelp.getJSONArray("verify_numbers");
                for (int k = 0; k < verifyArray.length(); k++) {
                    // Same cast as for properties, so a non-object element here also raises
                    // ClassCastException rather than JSONException.
                    JSONHelpUtil tempThiHelp = new JSONHelpUtil((JSONObject) verifyArray.get(k));
                    OrderItemBean.VerifyNumber verify = new OrderItemBean.VerifyNumber();
                    verify.setVerifyNumber(tempThiHelp.getString("verify_number"));
                    verify.setStatus(tempThiHelp.getString("status"));
                    verify.setVerifyTime(tempThiHelp.getString("verify_time"));
                    verifyList.add(verify);
                }
                // As with properties, an empty verify_numbers array still gives the item an empty
                // list.
                mOrderItem.setVerifyNumberList(verifyList);
                // The item is added only once both nested lists are attached, so a failure in
                // either nested loop drops the whole item.
                orderItemList.add(mOrderItem);
            }
            // Reached only when every item and nested element parsed without exception.
            mOrderDetail.setOrderList(orderItemList);
        } catch (JSONException e) {
        }
        // Never returns null: on failure the bean holds the fields set before the exception, and
        // orderList stays null.
        return mOrderDetail;
    }

}
