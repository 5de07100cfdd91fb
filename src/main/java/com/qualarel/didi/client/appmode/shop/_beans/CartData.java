package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：顶部提示和按店铺分组的商品。Rows of the cart list are CartItems: goods (type 0), and the
 * shop headers (type 1) and invalid-goods footer (type 2) that the screen inserts.
 */
public class CartData {
    private String notice;
    private List<CartGroup> groups = new ArrayList<>();

    public String getNotice() {
        return notice;
    }

    public List<CartGroup> getGroups() {
        return groups;
    }

    public static CartData parse(JSONObject json) {
        CartData data = new CartData();
        data.notice = json.optString("notice");
        JSONArray array = json.optJSONArray("groups");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            data.groups.add(CartGroup.parse(item));
        }
        return data;
    }

    /** 一个店铺的商品 */
    public static class CartGroup {
        private String shopId;
        private String shopName;
        private List<CartItem> items = new ArrayList<>();

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public List<CartItem> getItems() {
            return items;
        }

        static CartGroup parse(JSONObject json) {
            CartGroup group = new CartGroup();
            group.shopId = json.optString("shop_id");
            group.shopName = json.optString("shop_name");
            JSONArray array = json.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                group.items.add(CartItem.parse(item, group));
            }
            return group;
        }

        /** 购物车列表的一行 */
        public static class CartItem {
            private int itemType;
            private boolean checked;
            private boolean editing;
            private String shopId;
            private String shopName;
            private String cartId;
            private String goodsId;
            private String name;
            private String image;
            private String spec;
            private String status;
            private double price;
            private int count;

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isEditing() {
                return editing;
            }

            public void setEditing(boolean editing) {
                this.editing = editing;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getCartId() {
                return cartId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getSpec() {
                return spec;
            }

            public String getStatus() {
                return status;
            }

            public double getPrice() {
                return price;
            }

            public int getCount() {
                return count;
            }

            static CartItem parse(JSONObject json, CartGroup group) {
                CartItem item = new CartItem();
                item.itemType = 0;
                item.shopId = group.shopId;
                item.shopName = group.shopName;
                item.cartId = json.optString("cart_id");
                item.goodsId = json.optString("goods_id");
                item.name = json.optString("goods_name");
                item.image = json.optString("goods_image");
                item.spec = json.optString("spec");
                item.status = json.optString("status");
                item.price = json.optDouble("price", 0);
                item.count = json.optInt("num", 0);
                item.checked = "1".equals(json.optString("checked"));
                return item;
            }
        }
    }
}
