package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.qualarel.didi.client.appmode.index.bean.ArticleDetail;
import com.qualarel.didi.client.appmode.index.bean.ArticleInfo;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;
import com.qualarel.didi.client.appmode.index.bean.CommentBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.request.DataCallback;

/**
 * 首页频道的请求：频道列表、文章详情
 */
public class ChannelLoader extends DataRequester {

    public ChannelLoader(Activity activity) {
        super(activity);
    }

    public void loadChannels(ResultCallback<java.util.ArrayList<ChannelInfo>> callback) {
        post("article/channel", params(), null, new Parser() {
            public Object parse(Object data) {
                return ChannelInfo.parseList(data);
            }
        }, null, callback);
    }

    /** 频道 classid 的文章列表第 page 页 */
    public void loadArticles(String classId, int page, ResultCallback<java.util.List<com.qualarel.didi.client.appmode.index.bean.RecommendArticle>> callback) {
        post("article/list", params("classid", classId, "page", page + ""), null, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.index.bean.RecommendArticle.parseList(
                        data instanceof org.json.JSONArray ? (org.json.JSONArray) data : new org.json.JSONArray());
            }
        }, null, callback);
    }

    /** 订阅 / 取消订阅频道（selected "1" / "0"） */
    public void updateChannel(String selected, String id, ResultCallback<String> callback) {
        post("article/updateChannel", params("selected", selected, "id", id), null, MESSAGE, null, callback);
    }

    /**
     * page: 评论页码; source: 来源类型; rid: 资源id
     */
    public void getArticleDetail(String id, String page, View loading, String source, String rid,
                                 ResultCallback<ArticleDetail> callback) {
        post("article/detail", params("id", id, "page", page, "source", source, "rid", rid), loading,
                new Parser() {
                    public Object parse(Object data) {
                        return ArticleDetail.parse(data);
                    }
                }, null, callback);
    }

    /** 视频页：详情与评论的第 page 页 */
    public void loadArticleDetail(String id, View loading, int page, ResultCallback<ArticleDetail> callback) {
        getArticleDetail(id, page + "", loading, "", "", callback);
    }

    /** 评论详情：nid 文章id, commentId 评论id */
    public void loadCommentDetail(String nid, String commentId, View loading, ResultCallback<CommentBean> callback) {
        post("article/commentDetail", params("nid", nid, "comment_id", commentId), loading,
                new Parser() {
                    public Object parse(Object data) {
                        return CommentBean.parse(data);
                    }
                }, null, callback);
    }

    /** 给评论点赞；action 为 "cancel" 时取消赞 */
    public void praiseComment(String commentId, String action, String type, DataCallback<String> callback) {
        post("article/zanComment", params("comment_id", commentId, "action", action, "type", type), null,
                MESSAGE, callback, null);
    }

    /** 发表评论；commentId 不为空时是对该评论的回复 */
    public void sendComment(String nid, String content, String source, String commentId, String type,
                            ResultCallback<String> callback) {
        post("article/comment", params("nid", nid, "content", content, "source", source,
                "comment_id", commentId, "type", type), null, MESSAGE, null, callback);
    }

    /** 发表评论（不是回复） */
    public void sendComment(String nid, String content, String source, String type, ResultCallback<String> callback) {
        sendComment(nid, content, source, "", type, callback);
    }

    /** 文章头部信息 */
    public void requestArticleInfo(String id, View loading, ResultCallback<ArticleInfo> callback) {
        post("article/info", params("id", id), loading, new Parser() {
            public Object parse(Object data) {
                return ArticleInfo.parse(data);
            }
        }, null, callback);
    }

    /** 收藏；action 为 "cancel" 时取消收藏 */
    public void collect(String type, String id, String module, String source, String action,
                        ResultCallback<String> callback) {
        post("user/collect", params("type", type, "id", id, "module", module, "source", source,
                "action", action), null, MESSAGE, null, callback);
    }

    /** 给文章点赞；action 为 "cancel" 时取消赞 */
    public void praise(String id, String channelId, String source, String action, ResultCallback<String> callback) {
        post("article/zan", params("article_id", id, "channel_id", channelId, "source", source,
                "action", action), null, MESSAGE, null, callback);
    }

    /** 版权说明（html 文本） */
    public CharSequence formatCopyright(String copyright) {
        return Html.fromHtml(copyright);
    }

    /** 收藏/点赞后的提示文字：上浮并淡出 */
    public void showActionAnimation(Activity activity, String text, final TextView view) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -view.getHeight() - 30));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(800);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /** 数量文字转成数字，空或非数字时为 0 */
    public int toInt(String count) {
        try {
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 0;
        }
    }
}
