package com.qualarel.didi.client.appmode.my._beans;

/**
 * SimpleBean's name / remark / type / value slots, with an extra info and a tag.
 */
public class TextBean extends SimpleBean {
    private String extraInfo;
    private String tag;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
