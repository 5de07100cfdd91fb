/*
 * Holds one service order comment: three score values, an image, the comment text and time, the
 * shop's reply and reply time, and a status, all as strings. The static factory
 * getOrderCommentBean fills a new instance from a JSONObject, one key per field, through
 * JSONHelpUtil. The class extends Msg and adds no behavior beyond accessors and toString.
 */
package com.qualarel.didi.client.order;

import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.util.JSONHelpUtil;

import org.json.JSONObject;

/**
 * 服务订单的评论
 */
public class OrderServiceOrderComment extends Msg {
    private String id;
    private String chengxin_point;  //诚信分数
    private String service_point;
    private String taidu_point;
    private String image;           //上传图片
    private String contents;
    private String comment_time;
    private String feedback; //回复内容
    private String feed_time;        //商铺回复时间
    private String status;  //状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChengxin_point() {
        return chengxin_point;
    }

    public void setChengxin_point(String chengxin_point) {
        this.chengxin_point = chengxin_point;
    }

    public String getService_point() {
        return service_point;
    }

    public void setService_point(String service_point) {
        this.service_point = service_point;
    }

    public String getTaidu_point() {
        return taidu_point;
    }

    public void setTaidu_point(String taidu_point) {
        this.taidu_point = taidu_point;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFeed_time() {
        return feed_time;
    }

    public void setFeed_time(String feed_time) {
        this.feed_time = feed_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The parameters are assigned one-to-one to the fields of the same name, in declaration order,
     * so callers must pass the three scores in the order chengxin, service, taidu.
     */
    public OrderServiceOrderComment(String id, String chengxin_point,
                                    String service_point, String taidu_point, String image, String contents,
                                    String comment_time, String feedback, String feed_time, String status) {
        super();
        this.id = id;
        this.chengxin_point = chengxin_point;
        this.service_point = service_point;
        this.taidu_point = taidu_point;
        this.image = image;
        this.contents = contents;
        this.comment_time = comment_time;
        this.feedback = feedback;
        this.feed_time = feed_time;
        this.status = status;
    }

    /**
     * Leaves every field null. getOrderCommentBean uses it and then fills the fields through the
     * setters.
     */
    public OrderServiceOrderComment() {
    }

    @Override
    public String toString() {
        return "OrderServiceOrderComment [id=" + id + ", chengxin_point="
                + chengxin_point + ", service_point=" + service_point
                + ", taidu_point=" + taidu_point
                + ", image=" + image + ", contents="
                + contents + ", comment_time=" + comment_time + ", feedback="
                + feedback + ", feed_time=" + feed_time + ", status=" + status
                + "]";
    }

    /**
     * Always returns a non-null bean. If reading a key throws, the stack trace is printed, fields
     * set before that key keep their values, and the rest stay null. Example: a failure on "image"
     * leaves id and the three scores set, and image through status null.
     */
    public static OrderServiceOrderComment getOrderCommentBean(JSONObject obj) {
        OrderServiceOrderComment orderComment = new OrderServiceOrderComment();
        try {
            JSONHelpUtil objHelp = new JSONHelpUtil(obj);
            orderComment.setId(objHelp.getString("id"));
            orderComment.setChengxin_point(objHelp.getString("chengxin_point"));
            orderComment.setService_point(objHelp.getString("service_point"));
            orderComment.setTaidu_point(objHelp.getString("taidu_point"));
            orderComment.setImage(objHelp.getString("image"));
            orderComment.setContents(objHelp.getString("contents"));
            orderComment.setComment_time(objHelp.getString("comment_time"));
            orderComment.setFeedback(objHelp.getString("feedback"));
            orderComment.setFeed_time(objHelp.getString("feed_time"));
            orderComment.setStatus(objHelp.getString("status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderComment;
    }


}
