package com.qualarel.didi.client.appmode.index.bean;

/**
 * 首页频道标题：type 1 文字 / 2 图片
 */
public class ChannelItem {
    private String classId;
    private String name;
    private int type;
    private String image;

    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
