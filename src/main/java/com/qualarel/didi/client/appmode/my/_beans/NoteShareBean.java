package com.qualarel.didi.client.appmode.my._beans;

public class NoteShareBean implements java.io.Serializable {
    private String noteId;
    private String shareContent;
    private String shareImage;
    private String shareTitle;
    private String shareUrl;
    private String desc;
    private String id;
    private String image;
    private String share;
    private String title;

    public String getNoteId() {
        return noteId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
