package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类：一级分类（name, sections）、分区（id, title, color, goods）、分区商品（id, title, image, price, fu_flag）。
 * JSON 键为字段名的下划线写法（没有文件给出）
 */
public class ShopSortType {
    private String name;
    private List<Section> sections = new ArrayList<>();

    public String getName() { return name; }
    public List<Section> getSections() { return sections; }

    public static List<ShopSortType> parseList(Object data) {
        List<ShopSortType> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                ShopSortType type = new ShopSortType();
                type.name = json.optString("name");
                JSONArray sections = json.optJSONArray("sections");
                for (int j = 0; sections != null && j < sections.length(); j++) {
                    JSONObject s = sections.optJSONObject(j);
                    if (s == null) continue;
                    Section section = new Section();
                    section.id = s.optString("id");
                    section.title = s.optString("title");
                    section.color = s.optString("color");
                    JSONArray goods = s.optJSONArray("goods");
                    for (int k = 0; goods != null && k < goods.length(); k++) {
                        JSONObject g = goods.optJSONObject(k);
                        if (g == null) continue;
                        Section.Goods item = new Section.Goods();
                        item.id = g.optString("id");
                        item.title = g.optString("title");
                        item.image = g.optString("image");
                        item.price = g.optString("price");
                        item.fuFlag = g.optString("fu_flag");
                        section.goodsList.add(item);
                    }
                    type.sections.add(section);
                }
                list.add(type);
            }
        }
        return list;
    }

    public static class Section {
        private String id;
        private String title;
        private String color;
        private List<Goods> goodsList = new ArrayList<>();

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getColor() { return color; }
        public List<Goods> getGoodsList() { return goodsList; }

        public static class Goods {
            private String id;
            private String title;
            private String image;
            private String price;
            private String fuFlag;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getImage() { return image; }
            public String getPrice() { return price; }
            public String getFuFlag() { return fuFlag; }
        }
    }
}
