/*
 * Holds one note entry as plain string fields with accessors. Nothing here validates, trims or
 * converts a value, so each field stays null until its setter is called and a getter returns
 * exactly what was stored.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

public class NoteItem {

    /**
     * Every field is a String, including createtime and pagectr, so no numeric or date handling
     * happens in this class.
     */
    private String title;
    private String image;
    private String pagectr;
    private String type;
    private String createtime;
    private String ogkindle;
    private String url;
    private String mcode;
    private String classs;
    private String notename;
    private String label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPagectr() {
        return pagectr;
    }

    public void setPagectr(String pagectr) {
        this.pagectr = pagectr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getOgkindle() {
        return ogkindle;
    }

    public void setOgkindle(String ogkindle) {
        this.ogkindle = ogkindle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
