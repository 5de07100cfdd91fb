package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import java.util.List;

public class ServeBean {
    private String allstatus;
    private String businessname;
    private String demandtime;
    private String mid;
    private String num;
    private String order_id;
    private String order_status;
    private String order_total;
    private String order_type;
    private String page;
    private String promotions;
    private String red_money;
    private List<ServeListBean> serveListBeans;
    private String sid;
    private String verify_number;
    private String yunfei;

    public String getAllstatus() {
        return allstatus;
    }

    public void setAllstatus(String allstatus) {
        this.allstatus = allstatus;
    }

    public String getBusinessname() {
        return businessname;
    }

    public String getDemandtime() {
        return demandtime;
    }

    public String getMid() {
        return mid;
    }

    public String getNum() {
        return num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getPage() {
        return page;
    }

    public String getPromotions() {
        return promotions;
    }

    public String getRed_money() {
        return red_money;
    }

    public List<ServeListBean> getServeListBeans() {
        return serveListBeans;
    }

    public String getSid() {
        return sid;
    }

    public String getVerify_number() {
        return verify_number;
    }

    public String getYunfei() {
        return yunfei;
    }


    /**
     * Reads one goods-order per array element, with its goods lines under "goods". An element
     * that fails to read is skipped.
     */
    public static List getMallBeanList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                JsonWrapper jw = new JsonWrapper(array.getJSONObject(i));
                ServeBean bean = new ServeBean();
                bean.order_id = jw.getString("id");
                bean.order_type = jw.getString("order_type");
                bean.order_status = jw.getString("order_status");
                bean.allstatus = jw.getString("allstatus");
                bean.mid = jw.getString("brandid");
                bean.businessname = jw.getString("brandname");
                bean.order_total = jw.getString("order_total");
                bean.num = jw.getString("allnum");
                bean.yunfei = jw.getString("real_freight");
                bean.red_money = jw.getString("red_money");
                bean.promotions = jw.getString("promotions");
                bean.sid = jw.getString("sid");
                bean.demandtime = jw.getString("demandtime");
                bean.verify_number = jw.getString("verify_number");
                bean.page = jw.getString("page");
                bean.serveListBeans = ServeListBean.getMallDetailListBeanList(jw.getArray("goods"));
                list.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
