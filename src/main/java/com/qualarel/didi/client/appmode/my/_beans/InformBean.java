package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.views.tagview.TagItem;

import java.io.Serializable;
import java.util.List;

public class InformBean implements Serializable {
    private String content;
    private String imageUrl;
    private String place;
    private String placeDetail;
    private String price;
    private String signupLimit;
    private String status;
    private List tags;
    private String time;
    private String title;
    private String address;
    private String cover;
    private String description;
    private String distance;
    private String endTime;
    private List<TagItem> features;
    private String signupNum;
    private String startTime;
    private String venue;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceDetail() {
        return placeDetail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSignupLimit() {
        return signupLimit;
    }

    public String getStatus() {
        return status;
    }

    public List getTags() {
        return tags;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFeatures(List<TagItem> features) {
        this.features = features;
    }

    public void setSignupNum(String signupNum) {
        this.signupNum = signupNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
