package com.qualarel.didi.client.appmode.my._beans;

public class ProductTypeBean {

    public static class TypeItem {
        public String key;
    }
}
