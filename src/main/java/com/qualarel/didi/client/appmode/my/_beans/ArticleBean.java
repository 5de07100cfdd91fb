package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;

public class ArticleBean {
    public String content;
    private ArrayList<NoteDetailItem> items;
    private String title;
    private String addTime;
    private String brandId;
    private String click;
    private String comment;
    private String image;
    private String link;
    private String logo;
    private String mid;
    private String name;
    private String pv;
    private String share;
    private Integer type;

    public void setItems(ArrayList<NoteDetailItem> items) {
        this.items = items;
    }

    public ArrayList<NoteDetailItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public static class NoteDetailItem {
        private String cid;
        private String type;
        private Object content;
        private ArrayList<String> picLabels;
        private ArrayList<String> labels;
        private String sort;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public ArrayList<String> getPicLabels() {
            return picLabels;
        }

        public void setPicLabels(ArrayList<String> picLabels) {
            this.picLabels = picLabels;
        }

        public void setLabels(ArrayList<String> labels) {
            this.labels = labels;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
