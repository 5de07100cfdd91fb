package com.qualarel.didi.client.appmode.my._beans;

public class FreightBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
