package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品的一个大规格（如 颜色）及它的全部取值
 */
public class GoodsSpec implements Serializable {
    private SpecGroup specGroup = new SpecGroup();

    public SpecGroup getSpecGroup() {
        return specGroup;
    }

    public static GoodsSpec parse(JSONObject json) {
        GoodsSpec spec = new GoodsSpec();
        spec.specGroup.name = json.optString("name");
        JSONArray array = json.optJSONArray("values");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            spec.specGroup.values.add(SpecValue.parse(item));
        }
        return spec;
    }

    public static class SpecGroup implements Serializable {
        private String name;
        private List<SpecValue> values = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<SpecValue> getValues() {
            return values;
        }
    }
}
