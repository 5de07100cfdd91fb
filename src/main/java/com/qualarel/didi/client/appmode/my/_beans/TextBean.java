package com.qualarel.didi.client.appmode.my._beans;

public class TextBean implements java.io.Serializable {
    private String extraInfo;
    private String name;
    private String remark;
    private String type;
    private String value;
    private String tag;

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
