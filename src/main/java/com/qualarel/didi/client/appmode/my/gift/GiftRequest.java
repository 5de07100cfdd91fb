/*
 * Sends gift requests through a new RedpacketApi and turns the JSON replies into lists of
 * OrderDetailBean. loadGiftList chooses the endpoint by cid and passes the same cid to
 * GiftSendCallback, which then calls parseGiftList or parseSendGiftList on this object. The parsed
 * list reaches the caller's EmptyCallback.onResult. addToCart goes through GiftRequestCallback
 * instead and reports only success or failure. Both parsers call back only when status is "1" and
 * every item parses; otherwise the caller gets no call.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.GoodsBean;
import com.qualarel.didi.client.appmode.my._beans.OrderDetailBean;
import com.qualarel.didi.client.appmode.my.request.RedpacketApi;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftRequest {
    /**
     * Replaced on each call, so it holds the most recently started request.
     */
    RedpacketApi api;

    public void addToCart(HashMap map, EmptyCallback callback) {
        api = new RedpacketApi(new GiftRequestCallback(this, callback));
        api.addToCart(map);
    }

    public void loadGiftList(int cid, HashMap map, View refresh, Activity activity, EmptyCallback c) {
        api = new RedpacketApi(new GiftSendCallback(this, cid, c));
        // cid 0, the first tab, uses getSendGiftList and any other value uses getGiftList.
        // GiftSendCallback's mode 0 then selects parseGiftList, and any other mode selects
        // parseSendGiftList.
        if (cid == 0) {
            api.getSendGiftList(map, refresh);
        } else {
            api.getGiftList(map, refresh);
        }
        api.setActivity(activity);
    }

    /**
     * Builds one OrderDetailBean per element of data, with all its order fields and a GoodsBean
     * list taken from products. A JSONException anywhere in the loop ends the whole parse: it
     * prints the trace and skips the callback, so a partial list is never delivered.
     */
    public void parseGiftList(JsonWrapper reply, EmptyCallback c) {
        List list = new ArrayList();
        try {
            String status = reply.getString("status");
            // For any other status the list is not built and c is not called.
            if (status.equals("1")) {
                JSONArray array = reply.getArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JsonWrapper o = new JsonWrapper(array.getJSONObject(i));
                    OrderDetailBean detail = new OrderDetailBean();
                    String orderNo = o.getString("order_no");
                    String payTime = o.getString("pay_time");
                    String giftLog = o.getString("gift_log");
                    String orderid = o.getString("id");
                    String createTime = o.getString("create_time");
                    String photo = o.getString("photo");
                    String recipientId = o.getString("recipient_id");
                    String freezeTime = o.getString("freeze_time");
                    String num = o.getString("num");
                    String recipientName = o.getString("recipient_name");
                    String surplusNum = o.getString("surplus_num");
                    String sumnum = o.getString("sumnum");
                    String payStatus = o.getString("pay_status");
                    String redMoney = o.getString("red_money");
                    String giftType = o.getString("gift_type");
                    String orderAmount = o.getString("order_amount");
                    String mergeNo = o.getString("merge_no");
                    String orderStatus = o.getString("status");
                    String isCrowd = o.getString("is_crowd");
                    String giftGreetings = o.getString("gify_greetings");
                    String mobile = o.getString("mobile");
                    String giftStatus = o.getString("gift_status");
                    String survivalTime = o.getString("last_hour");
                    String nickname = o.getString("nickname");
                    // Server keys are stored through setters with different names: id to title,
                    // order_no to photo, merge_no to description, photo to sellerName, nickname to
                    // sellerPhone, mobile to address and last_hour to postcode. The adapter and
                    // updateGiftStatus read the beans by this mapping.
                    detail.setTitle(orderid);
                    detail.setPhoto(orderNo);
                    detail.setDescription(mergeNo);
                    detail.setBrand(createTime);
                    detail.setModel(payTime);
                    detail.setColor(freezeTime);
                    detail.setSize(redMoney);
                    detail.setStock(orderAmount);
                    detail.setWeight(isCrowd);
                    detail.setOrigin(orderStatus);
                    detail.setMaterial(payStatus);
                    detail.setStyle(giftStatus);
                    detail.setSeason(giftType);
                    detail.setCategory(giftGreetings);
                    detail.setTag(giftLog);
                    detail.setRemark(recipientId);
                    detail.setStatus(num);
                    detail.setCreateTime(surplusNum);
                    detail.setUpdateTime(sumnum);
                    detail.setSellerName(photo);
                    detail.setSellerPhone(nickname);
                    detail.setAddress(mobile);
                    detail.setPostcode(survivalTime);
                    detail.setNote(recipientName);
                    // Each order's products array becomes the bean's items; an empty array gives
                    // an empty list.
                    JSONArray products = o.getArray("products");
                    List<GoodsBean> goodsList = new ArrayList<>();
                    for (int a = 0; a < products.length(); a++) {
                        JsonWrapper goods = new JsonWrapper(products.getJSONObject(a));
                        String goods_id = goods.getString("goods_id");
                        String goods_price = goods.getString("goods_price");
                        String goods_weight = goods.getString("goods_weight");
                        String name = goods.getString("name");
                        String img = goods.getString("img");
                        String original_price = goods.getString("original_price");
                        String goods_nums = goods.getString("goods_nums");

                        GoodsBean bean = new GoodsBean();
                        // Goods keys are mapped the same way: goods_id to name, name to code, img
                        // to brand, goods_price to imageUrl, original_price to detail, goods_nums
                        // to coverUrl and goods_weight to sortOrder.
                        bean.setName(goods_id);
                        bean.setCode(name);
                        bean.setBrand(img);
                        bean.setImageUrl(goods_price);
                        bean.setDetail(original_price);
                        bean.setCoverUrl(goods_nums);
                        bean.setSortOrder(goods_weight);
                        goodsList.add(bean);
                    }
                    detail.setItems(goodsList);
                    list.add(detail);
                }
                // When c is null the list is built and then dropped. An empty data array still
                // reaches c as an empty list.
                if (c != null) {
                    c.onResult(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as parseGiftList with fewer fields: id, photo, nickname and status for each order,
     * and goods without prices. Here status is read before the try block.
     */
    public void parseSendGiftList(JsonWrapper reply, EmptyCallback c) {
        List list = new ArrayList();
        String status = reply.getString("status");
        try {
            if (status.equals("1")) {
                JSONArray array = reply.getArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JsonWrapper o = new JsonWrapper(array.getJSONObject(i));
                    OrderDetailBean detail = new OrderDetailBean();
                    String orderid = o.getString("id");
                    String photo = o.getString("photo");
                    String nickname = o.getString("nickname");
                    String orderStatus = o.getString("status");
                    // Here id is stored through setPrice, not setTitle as in parseGiftList.
                    detail.setPrice(orderid);
                    detail.setSellerName(photo);
                    detail.setSellerPhone(nickname);
                    detail.setOrigin(orderStatus);
                    JSONArray products = o.getArray("products");
                    List<GoodsBean> goodsList = new ArrayList<>();
                    for (int a = 0; a < products.length(); a++) {
                        JsonWrapper goods = new JsonWrapper(products.getJSONObject(a));
                        String goods_id = goods.getString("goods_id");
                        String goods_weight = goods.getString("goods_weight");
                        String name = goods.getString("name");
                        String img = goods.getString("img");
                        String goods_nums = goods.getString("goods_nums");
                        GoodsBean bean = new GoodsBean();
                        // Same goods mapping as parseGiftList, without the two price keys.
                        bean.setName(goods_id);
                        bean.setBrand(img);
                        bean.setCode(name);
                        bean.setCoverUrl(goods_nums);
                        bean.setSortOrder(goods_weight);
                        goodsList.add(bean);
                    }
                    detail.setItems(goodsList);
                    list.add(detail);
                }
                // An empty data array reaches c as an empty list; UpdateGiftListRunnable then
                // turns load-more off because 0 is less than 10.
                if (c != null) {
                    c.onResult(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
