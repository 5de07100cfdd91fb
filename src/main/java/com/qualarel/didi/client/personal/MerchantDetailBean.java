package com.qualarel.didi.client.personal;

public class MerchantDetailBean {
}
