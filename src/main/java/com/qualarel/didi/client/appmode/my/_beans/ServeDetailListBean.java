/*
 * Holds one item line of an order and builds lists of them from server JSON arrays, with one
 * builder per order kind. getServeDetailListBeanList and getMallDetailListBeanList walk the array
 * by index and pass each element to getServeDetailListBean or getMallDetailListBean, which copy
 * string keys into the fields. Service items fill the verify fields and goods items fill id,
 * plan_type, specification and the share fields, so a given bean has only one of these groups set.
 */
package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServeDetailListBean extends Msg {
    /**
     * These three have getters only and are assigned directly by getMallDetailListBean.
     */
    private String id;
    private String plan_type;
    private String specification;

    private String goods_id;
    private String goods_nums;//购买数量
    private String name;//选购的名字
    private String img;//图片地址
    private String goods_price;//单价
    private String original_price;//原价
    private String verify_status;//0待核销1已核销
    private String verify_number;//核销数量
    private String verify_time;//核销时间
    private String dispose_time;//处理时间

    /**
     * The share fields are filled only from a goods item's nested share object.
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

    public String getId() {
        return id;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public String getSpecification() {
        return specification;
    }

    /**
     * Copies ten keys whose names match the fields; a thrown exception is printed, and the bean
     * keeps the fields set before it.
     */
    public static ServeDetailListBean getServeDetailListBean(JSONObject jo) {
        ServeDetailListBean bean = new ServeDetailListBean();
        try {
            JsonWrapper vppjs = new JsonWrapper(jo);
            bean.setGoods_id(vppjs.getString("goods_id"));
            bean.setGoods_nums(vppjs.getString("goods_nums"));
            bean.setName(vppjs.getString("name"));
            bean.setImg(vppjs.getString("img"));
            bean.setGoods_price(vppjs.getString("goods_price"));
            bean.setOriginal_price(vppjs.getString("original_price"));
            bean.setVerify_status(vppjs.getString("verify_status"));
            bean.setVerify_number(vppjs.getString("verify_number"));
            bean.setVerify_time(vppjs.getString("verify_time"));
            bean.setDispose_time(vppjs.getString("dispose_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Produces exactly one entry per array index: when an element cannot be read as a JSON object,
     * getJSONObject throws, the catch prints it and null is added in that slot, so an array of
     * three with a bad middle element gives a list of size three with null at index 1. A null
     * array is not caught here, since length() is called outside the try.
     */
    public static List<ServeDetailListBean> getServeDetailListBeanList(JSONArray jsonArray) {
        List<ServeDetailListBean> list = new ArrayList<>();
        for (int i = 0;i< jsonArray.length();i++) {
            ServeDetailListBean re = null;
            try {
                re = getServeDetailListBean(jsonArray.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(re);
        }
        return list;
    }


    /**
     * Same index-by-index walk as the service version, including the null slots, but it returns a
     * raw List, which ServeDetailBean stores through its raw-typed setter.
     */
    public static List getMallDetailListBeanList(JSONArray jsonArray) {
        List list = new ArrayList();
        for (int i = 0;i< jsonArray.length();i++) {
            ServeDetailListBean re = null;
            try {
                re = getMallDetailListBean(jsonArray.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(re);
        }
        return list;
    }

    /**
     * Parses a goods item whose keys differ from the service form: name comes from goodsname and
     * original_price from total. The nested share object is read last, so an item without share
     * data keeps its goods fields and loses only the share fields.
     */
    public static ServeDetailListBean getMallDetailListBean(JSONObject jo) {
        ServeDetailListBean bean = new ServeDetailListBean();
        try {
            JsonWrapper jw = new JsonWrapper(jo);
            bean.setGoods_id(jw.getString("goods_id"));
            bean.setGoods_nums(jw.getString("goods_nums"));
            bean.id = jw.getString("id");
            bean.plan_type = jw.getString("plan_type");
            bean.specification = jw.getString("specification");
            bean.setName(jw.getString("goodsname"));
            bean.setImg(jw.getString("img"));
            bean.setGoods_price(jw.getString("goods_price"));
            bean.setOriginal_price(jw.getString("total"));
            // This reads from the plain JSONObject rather than the wrapper, so org.json's
            // getJSONObject throws when share is absent or is not an object.
            JSONObject shareO = jo.getJSONObject("share");
            JsonWrapper js = new JsonWrapper(shareO);
            bean.setShareTitle(js.getString("title"));
            bean.setShareDesc(js.getString("desc"));
            bean.setShareImgUrl(js.getString("imgUrl"));
            bean.setShareLink(js.getString("link"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
