package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderDetail {
    private String city;
    private String contactLandline;
    private String contactMobile;
    private String credit;
    private String deliveryTime;
    private String district;
    private String freight;
    private String goodsCount;
    private String message;
    private String mobile;
    private String orderId;
    private String orderNum;
    private String orderTime;
    private List<OrderProduct> products;
    private String province;
    private String shopName;
    private String status;
    private String streetAddress;
    private String total;
    private String userName;

    public String getCity() {
        return city;
    }

    public String getContactLandline() {
        return contactLandline;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getCredit() {
        return credit;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDistrict() {
        return district;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    public String getProvince() {
        return province;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 采购订单详情（purchase/orderDetail 的 data），键同 DetailResponseHandler；商品件数为各商品 nums 之和
     */
    public static PurchaseOrderDetail parse(JSONObject json) {
        PurchaseOrderDetail detail = new PurchaseOrderDetail();
        detail.orderId = json.optString("id");
        detail.status = json.optString("order_status");
        detail.orderNum = json.optString("order_no");
        detail.orderTime = json.optString("create_time");
        detail.deliveryTime = json.optString("send_time");
        detail.freight = json.optString("freight");
        detail.credit = json.optString("credit_account");
        detail.total = json.optString("order_total");
        detail.shopName = json.optString("supplier_name");
        detail.userName = json.optString("nickname");
        detail.mobile = json.optString("mobile");
        detail.province = json.optString("province");
        detail.city = json.optString("city");
        detail.district = json.optString("area");
        detail.streetAddress = json.optString("address");
        detail.message = json.optString("postscript");
        detail.contactLandline = json.optString("tel");
        detail.contactMobile = json.optString("supplier_mobile");
        detail.products = new ArrayList<>();
        int count = 0;
        JSONArray array = json.optJSONArray("products");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            OrderProduct product = new OrderProduct();
            product.goodsId = item.optString("product_id");
            product.title = item.optString("name");
            product.image = item.optString("img");
            product.price = item.optString("price");
            product.num = item.optString("nums");
            product.shelfState = item.optString("status");
            product.type = item.optString("spec");
            count += item.optInt("nums");
            detail.products.add(product);
        }
        detail.goodsCount = String.valueOf(count);
        return detail;
    }

    public static class OrderProduct {
        private String goodsId;
        private String image;
        private String num;
        private String price;
        private String shelfState;
        private String title;
        private String type;

        public String getGoodsId() {
            return goodsId;
        }

        public String getImage() {
            return image;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getShelfState() {
            return shelfState;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
