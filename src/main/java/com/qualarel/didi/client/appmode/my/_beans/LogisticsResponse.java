package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class LogisticsResponse {
    private List<LogisticsExtra> extras;
    private LogisticsInfo info;

    public List<LogisticsExtra> getExtras() {
        return extras;
    }

    public LogisticsInfo getInfo() {
        return info;
    }

    public static class LogisticsExtra {
    }

    public static class LogisticsInfo {
    }
}
