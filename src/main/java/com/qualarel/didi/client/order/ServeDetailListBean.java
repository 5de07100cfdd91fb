/*
 * Represents one line item of an order detail as strings and turns JSON arrays of items into lists
 * of these beans. There are two parser pairs. getServeDetailListBean with
 * getServeDetailListBeanList handles service items, and getMallDetailListBean with
 * getMallDetailListBeanList handles mall goods, which also carry share data. Each list builder
 * keeps one entry per array position, so the list size equals the array length. Each single-item
 * parser catches and prints its own exceptions and returns a partly filled bean.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServeDetailListBean extends Msg {
    private String goods_id;
    private String goods_nums;
    private String name;
    private String img;
    private String goods_price;
    private String original_price;

    /**
     * Only the service parser fills these four verify and dispose fields.
     */
    private String verify_status;
    private String verify_number;
    private String verify_time;
    private String dispose_time;

    /**
     * Only the mall parser fills these four share fields, from its nested share object.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImgUrl;
    private String shareLink;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(String goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getVerify_number() {
        return verify_number;
    }

    public void setVerify_number(String verify_number) {
        this.verify_number = verify_number;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public String getDispose_time() {
        return dispose_time;
    }

    public void setDispose_time(String dispose_time) {
        this.dispose_time = dispose_time;
    }

    /**
     * Copies ten keys one by one inside a try. A throw leaves the later fields null, but the bean
     * is still returned, so this method neither throws from its helper calls nor returns null.
     */
    public static ServeDetailListBean getServeDetailListBean(JSONObject jsonObject) {
        ServeDetailListBean bean = new ServeDetailListBean();
        JsonHelper helper;
        try {
            helper = new JsonHelper(jsonObject);
            bean.setGoods_id(helper.getString("goods_id"));
            bean.setGoods_nums(helper.getString("goods_nums"));
            bean.setName(helper.getString("name"));
            bean.setImg(helper.getString("img"));
            bean.setGoods_price(helper.getString("goods_price"));
            bean.setOriginal_price(helper.getString("original_price"));
            bean.setVerify_status(helper.getString("verify_status"));
            bean.setVerify_number(helper.getString("verify_number"));
            bean.setVerify_time(helper.getString("verify_time"));
            bean.setDispose_time(helper.getString("dispose_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static List getServeDetailListBeanList(JSONArray array) {
        List<ServeDetailListBean> list = new ArrayList<ServeDetailListBean>();
        // The loop is outside any try, so a null array throws from length() out of this method to
        // the caller.
        for (int i = 0; i < array.length(); i++) {
            ServeDetailListBean bean = null;
            try {
                // getJSONObject throws when element i is not a JSON object; that is caught and the
                // null bean is still added. For a three-element array whose middle entry is a
                // string, the result is [bean, null, bean].
                bean = ServeDetailListBean.getServeDetailListBean(array.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Same loop as the service builder but with the mall parser. A null array throws out of it,
     * and non-object elements still add null entries.
     */
    public static List getMallDetailListBeanList(JSONArray array) {
        List<ServeDetailListBean> list = new ArrayList<ServeDetailListBean>();
        for (int i = 0; i < array.length(); i++) {
            ServeDetailListBean bean = null;
            try {
                bean = ServeDetailListBean.getMallDetailListBean(array.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Goods keys differ from service items: goodsname fills name and total fills original_price.
     */
    public static ServeDetailListBean getMallDetailListBean(JSONObject jsonObject) {
        ServeDetailListBean bean = new ServeDetailListBean();
        JsonHelper helper;
        try {
            helper = new JsonHelper(jsonObject);
            bean.setGoods_id(helper.getString("goods_id"));
            bean.setGoods_nums(helper.getString("goods_nums"));
            bean.setName(helper.getString("goodsname"));
            bean.setImg(helper.getString("img"));
            bean.setGoods_price(helper.getString("goods_price"));
            bean.setOriginal_price(helper.getString("total"));
            // Read directly with org.json, which throws when share is absent or not an object. The
            // goods fields set above are kept, and the four share fields stay null.
            JSONObject sharejson=jsonObject.getJSONObject("share");
            // The helper variable now points at the share object, so the four keys below are
            // looked up there, not in the goods object.
            helper=new JsonHelper(sharejson);
            bean.setShareTitle(helper.getString("title"));
            bean.setShareDesc(helper.getString("desc"));
            bean.setShareImgUrl(helper.getString("imgUrl"));
            bean.setShareLink(helper.getString("link"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
