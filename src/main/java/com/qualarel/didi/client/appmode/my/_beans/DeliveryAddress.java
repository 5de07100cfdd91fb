package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONObject;

public class DeliveryAddress {
    private String detailAddress;
    private String name;
    private String phone;

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    private String id;
    private String addressDetail;
    private String city;
    private String district;
    private String province;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddressDetail(String addressDetail) {
        this.detailAddress = addressDetail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public static DeliveryAddress parse(JSONObject json) {
        DeliveryAddress address = new DeliveryAddress();
        if (json == null) {
            return address;
        }
        address.id = json.optString("id");
        address.name = json.optString("name");
        address.phone = json.optString("phone");
        address.detailAddress = json.optString("detail_address");
        return address;
    }
}
