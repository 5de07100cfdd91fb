/*
 * Comment record for a service order, extending Msg, with ten string fields: id, the three scores,
 * image, text, comment time, feedback, feedback time and status. It can be filled by the full
 * constructor, by setters, or by getOrderCommentBean from a JSON object, and toString lists every
 * field.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

public class OrderServiceOrderComment extends Msg {

	private String id;// 评论Id

	// 信誉度
	private String chengxin_point;

	// 服务得分
	private String service_point;

	// 态度得分
	private String taidu_point;

	private String image;

	// 评论内容
	private String contents;

	private String comment_time;

	// 反馈内容
	private String feedback;

	private String feed_time;

	private String status;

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
	 * Assigns the ten values in the listed order; since all are strings, swapped arguments still
	 * compile, so callers must keep this order.
	 */
	public OrderServiceOrderComment(String id, String chengxin_point,
			String service_point, String taidu_point, String image,
			String contents, String comment_time, String feedback,
			String feed_time, String status) {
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
	 * Leaves every field null, ready for the setters or getOrderCommentBean.
	 */
	public OrderServiceOrderComment() {
	}

	@Override
	public String toString() {
		// Prints all ten fields, with unset ones shown as null.
		return "OrderServiceOrderComment [id=" + id + ", chengxin_point="
				+ chengxin_point + ", service_point=" + service_point
				+ ", taidu_point=" + taidu_point + ", image=" + image
				+ ", contents=" + contents + ", comment_time=" + comment_time
				+ ", feedback=" + feedback + ", feed_time=" + feed_time
				+ ", status=" + status + "]";
	}

	/**
	 * Reads each key through JsonWrapper in field order; what a missing key yields depends on
	 * JsonWrapper.getString.
	 */
	public static OrderServiceOrderComment getOrderCommentBean(JSONObject json) {
		OrderServiceOrderComment orderComment = new OrderServiceOrderComment();
		try {
			JsonWrapper wrapper = new JsonWrapper(json);

			orderComment.setId(wrapper.getString("id"));
			orderComment.setChengxin_point(wrapper.getString("chengxin_point"));
			orderComment.setService_point(wrapper.getString("service_point"));
			orderComment.setTaidu_point(wrapper.getString("taidu_point"));
			orderComment.setImage(wrapper.getString("image"));
			orderComment.setContents(wrapper.getString("contents"));
			orderComment.setComment_time(wrapper.getString("comment_time"));
			orderComment.setFeedback(wrapper.getString("feedback"));
			orderComment.setFeed_time(wrapper.getString("feed_time"));
			orderComment.setStatus(wrapper.getString("status"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderComment;
	}

}
