package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;

public class ResultBean {
    private String message;
    private ArrayList records;
    private String code;
    private String endTime;
    private String extra;
    private String keyword;
    private String orderBy;
    private String page;
    private String pageSize;
    private String sortBy;
    private String startTime;
    private String total;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList getRecords() {
        return records;
    }

    public void setRecords(ArrayList records) {
        this.records = records;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ResultEntry {
        private String name;
        private Object value;
        private String label;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
