package com.qualarel.didi.client.appmode.my._beans;

public class Coupon {

    public static class Rule {
    }
}
