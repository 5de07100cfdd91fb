package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class FavoriteItem {
    private String articleId;
    private String author;
    private String authorPhoto;
    private List<String> images;
    private String isSupport;
    private String isVideo;
    private String nid;
    private String pubTime;
    private String source;
    private String title;
    private String type;
    private String userid;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
