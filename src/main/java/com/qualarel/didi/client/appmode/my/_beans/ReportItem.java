package com.qualarel.didi.client.appmode.my._beans;

public class ReportItem {
}
