package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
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

        public static LogisticsExtra parse(JSONObject json) {
            LogisticsExtra bean = new LogisticsExtra();
            if (json == null) {
                return bean;
            }
            return bean;
        }

        public static List<LogisticsExtra> parseList(JSONArray array) {
            List<LogisticsExtra> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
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
            private String content;
            private String time;

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public static LogisticsStep parse(JSONObject json) {
                LogisticsStep bean = new LogisticsStep();
                if (json == null) {
                    return bean;
                }
                bean.content = json.optString("content");
                bean.time = json.optString("addtime");
                return bean;
            }

            public static List<LogisticsStep> parseList(JSONArray array) {
                List<LogisticsStep> list = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(parse(array.optJSONObject(i)));
                }
                return list;
            }
        }

        public static LogisticsInfo parse(JSONObject json) {
            LogisticsInfo bean = new LogisticsInfo();
            if (json == null) {
                return bean;
            }
            bean.name = json.optString("name");
            bean.orderNum = json.optString("order_num");
            bean.status = json.optString("status");
            bean.steps = LogisticsStep.parseList(json.optJSONArray("steps"));
            return bean;
        }

        public static List<LogisticsInfo> parseList(JSONArray array) {
            List<LogisticsInfo> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static LogisticsResponse parse(JSONObject json) {
        LogisticsResponse bean = new LogisticsResponse();
        if (json == null) {
            return bean;
        }
        bean.extras = LogisticsExtra.parseList(json.optJSONArray("extras"));
        bean.info = LogisticsInfo.parse(json.optJSONObject("info"));
        return bean;
    }

    public static List<LogisticsResponse> parseList(JSONArray array) {
        List<LogisticsResponse> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
