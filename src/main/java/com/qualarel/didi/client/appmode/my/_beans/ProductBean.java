package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;
import java.util.ArrayList;
import org.json.JSONArray;
import com.qualarel.didi.client.common.utils.JsonWrapper;
public class ProductBean {
    private String description;
    private String extraInfo;
    private String id;
    private String img;
    private String isDel;
    private String name;
    private String sale;
    private String shareDesc;
    private String shareImgLink;
    private String shareLink;
    private String storeNums;
    private String sellPrice;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSale() {
        return sale;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImgLink() {
        return shareImgLink;
    }

    public void setShareImgLink(String shareImgLink) {
        this.shareImgLink = shareImgLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getStoreNums() {
        return storeNums;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }


    /**
     * Reads the goods list with the same key-to-setter mapping as MerchandiseListHandler; the
     * share fields come from each item's "share" object.
     */
    public static List parseList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                JsonWrapper ja = new JsonWrapper(array.getJSONObject(i));
                ProductBean item = new ProductBean();
                item.setShareLink(ja.getString("id"));
                item.setShareImgLink(ja.getString("name"));
                item.setShareDesc(ja.getString("ad_img"));
                item.setIsDel(ja.getString("sell_price"));
                item.setDescription(ja.getString("sale"));
                item.setId(ja.getString("store_nums"));
                item.setName(ja.getString("up_time"));
                JsonWrapper share = new JsonWrapper(ja.getJSONObject("share"));
                item.sale = share.getString("title");
                item.storeNums = share.getString("desc");
                item.extraInfo = share.getString("link");
                item.img = share.getString("imgUrl");
                list.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
