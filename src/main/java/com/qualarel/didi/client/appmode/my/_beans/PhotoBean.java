package com.qualarel.didi.client.appmode.my._beans;

public class PhotoBean {
    private String date;
    private String url;

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
