package com.qualarel.didi.client.appmode.index.model;

import java.util.List;

/**
 * 首页搜索结果（title, author, id, thumbnail, addtime, duration, 标签）；type 1 单标签 / 2 多标签 / 3 有缩略图 / 4 无
 */
public class SearchResultItem {
    private String title;
    private String author;
    private String id;
    private String thumbnail;
    private String addTime;
    private String duration;
    private String tagString = "";
    private List<String> tags;
    private int type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getAddTime() { return addTime; }
    public void setAddTime(String addTime) { this.addTime = addTime; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getTagString() { return tagString; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
