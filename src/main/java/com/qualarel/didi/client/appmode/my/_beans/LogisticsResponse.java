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
        private String name;
        private String orderNum;
        private String status;
        private List<LogisticsStep> steps;

        public String getName() {
            return name;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getStatus() {
            return status;
        }

        public List<LogisticsStep> getSteps() {
            return steps;
        }

        public static class LogisticsStep {
        }
    }
}
