package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 规格的一个取值（如 红色、XL）
 */
public class SpecValue implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static SpecValue parse(JSONObject json) {
        SpecValue value = new SpecValue();
        value.id = json.optString("id");
        value.name = json.optString("name");
        return value;
    }
}
