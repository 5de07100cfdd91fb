package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the mall comment response: one row per goods, and the order's three scores in the
 * footer. It keeps the order id so RECONNECT can reload the same order.
 */
class CommentLoadCallback implements ResponseListener {
    final OrderMallChakanComment comment;
    final String orderId;

    CommentLoadCallback(OrderMallChakanComment comment, String orderId) {
        this.comment = comment;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            final JsonWrapper w = new JsonWrapper(new JSONObject(response.getJson()));
            Logger.logDebug("OrderMallChakanComment", "json=" + response.getJson());
            switch (response.getStatus()) {
                case OK:
                    comment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showComments(new JsonWrapper(w.getObject("data")));
                        }
                    });
                    break;
                case RECONNECT:
                    comment.commentRequest.reconnect();
                    comment.loadComments(orderId);
                    break;
                default:
                    Logger.logDebug("OrderMallChakanComment", "info=" + response.getInfo());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void showComments(JsonWrapper data) {
        JSONArray list = data.getArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JsonWrapper o = new JsonWrapper(list.optJSONObject(i));
            OrderMallChakanComment.CommentItem item = comment.new CommentItem();
            item.setOrderId(orderId);
            item.setImageUrl(o.getString("img"));
            item.setPhotoUrl(o.getString("photo"));
            item.setNickname(o.getString("nickname"));
            item.setName(o.getString("name"));
            item.setPrice(o.getString("goods_price"));
            item.setQuantity(o.getString("goods_nums"));
            item.setBusinessName(o.getString("businessname"));
            item.setContent(o.getString("contents"));
            item.setImageUrls(o.getString("image"));
            item.setCommentTime(o.getString("comment_time"));
            item.setFeedback(o.getString("feedback"));
            item.setFeedbackTime(o.getString("feed_time"));
            comment.comments.add(item);
        }
        comment.ratingBarFirst.setStar(Integer.parseInt(data.getString("service_point")));
        comment.ratingBarSecond.setStar(Integer.parseInt(data.getString("chengxin_point")));
        comment.ratingBarThird.setStar(Integer.parseInt(data.getString("taidu_point")));
        comment.listView.setVisibility(View.VISIBLE);
        comment.commentAdapter.notifyDataSetChanged();
    }
}
