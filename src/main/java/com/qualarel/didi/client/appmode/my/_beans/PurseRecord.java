package com.qualarel.didi.client.appmode.my._beans;

public class PurseRecord {
    private String id;

    public String getId() {
        return id;
    }
}
