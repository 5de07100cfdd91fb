package com.qualarel.didi.client.appmode.my._beans;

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
