package com.qualarel.didi.client.common.views.tagview;

import java.io.Serializable;

/**
 * 一个标签：id为-1表示"更多"标签
 */
public class TagItem implements Serializable {

    private int id;
    private String title;
    private boolean selected;
    private int backgroundColor;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
