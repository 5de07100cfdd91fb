package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One goods line of a listed order: the order-item fields of ServeDetailListBean, plus the photos
 * picked for its evaluation and the row kind the evaluate list shows it as.
 */
public class ServeListBean extends ServeDetailListBean {
    private List<String> picList = new ArrayList<>();
    private int viewType;
    /** The evaluation text written for this goods line. */
    private String content;

    public List<String> getPicList() {
        return picList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static List getMallDetailListBeanList(JSONArray jsonArray) {
        List list = new ArrayList();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            ServeListBean bean = new ServeListBean();
            JsonWrapper jw = new JsonWrapper(jsonArray.optJSONObject(i));
            bean.setGoods_id(jw.getString("goods_id"));
            bean.setGoods_nums(jw.getString("goods_nums"));
            bean.setName(jw.getString("goodsname"));
            bean.setImg(jw.getString("img"));
            bean.setGoods_price(jw.getString("goods_price"));
            list.add(bean);
        }
        return list;
    }
}
