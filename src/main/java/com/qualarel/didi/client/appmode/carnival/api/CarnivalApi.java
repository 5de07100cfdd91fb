package com.qualarel.didi.client.appmode.carnival.api;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.carnival.bean.CarnivalDetail;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalItem;
import com.qualarel.didi.client.appmode.carnival.bean.CommentInfo;
import com.qualarel.didi.client.appmode.carnival.bean.CommentPage;
import com.qualarel.didi.client.appmode.carnival.bean.EntryInfo;
import com.qualarel.didi.client.appmode.carnival.bean.PersonalInfo;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;
import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;
import com.qualarel.didi.client.appmode.carnival.bean.ScoreItem;
import com.qualarel.didi.client.appmode.carnival.bean.VotePage;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterPresenter;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * 嘉年华的请求：积分榜分组与积分榜、活动列表与分页、我参与的/发布的活动、参赛记录、评论专区（评论列表、评论、点赞）与全部回复（回复列表、回复）
 */
public class CarnivalApi extends DataRequester {

    public CarnivalApi(Activity activity) {
        super(activity);
    }

    public void getCommentList(Map params, boolean showProgress, ResultCallback<List<CommentInfo>> callback) {
        post("activity/commentlist", params, null, showProgress, new Parser() {
            public Object parse(Object data) {
                return CommentInfo.parseList(data);
            }
        }, null, callback);
    }

    public void addComment(ResultCallback<String> callback, Map params, boolean showProgress) {
        post("activity/addComment", params, null, showProgress, MESSAGE, null, callback);
    }

    public void likeComment(ResultCallback<String> callback, Map params, boolean showProgress) {
        post("activity/praiseComment", params, null, showProgress, MESSAGE, null, callback);
    }

    public void getReplyList(Map params, boolean showProgress, ResultCallback<CommentPage> callback) {
        post("activity/replyList", params, null, showProgress, new Parser() {
            public Object parse(Object data) {
                return CommentPage.parse(object(data));
            }
        }, null, callback);
    }

    public void reply(ResultCallback<String> callback, Map params, boolean showProgress) {
        post("activity/reply", params, null, showProgress, MESSAGE, null, callback);
    }

    public void fetchScores(Map params, View loading, DataCallback<List<ScoreItem>> callback) {
        post("activity/scoreList", params, loading, new Parser() {
            public Object parse(Object data) {
                return ScoreItem.parseList(data);
            }
        }, callback, null);
    }

    public void fetchCarnivalList(Map params, View loading, ResultCallback<List<CarnivalItem>> callback) {
        post("activity/carnivalList", params, loading, new Parser() {
            public Object parse(Object data) {
                return CarnivalItem.parseList(data);
            }
        }, null, callback);
    }

    public void fetchPage(Map params, View loading, ResultCallback<List<CarnivalItem>> callback) {
        post("activity/carnivalPage", params, loading, new Parser() {
            public Object parse(Object data) {
                return CarnivalItem.parseList(data);
            }
        }, null, callback);
    }

    public void getEntryInfo(Map params, View loading, DataCallback<PersonalInfo> callback) {
        post("activity/entryInfo", params, loading, new Parser() {
            public Object parse(Object data) {
                return PersonalInfo.parse(object(data));
            }
        }, callback, null);
    }

    public void getPointList(Map params, boolean showProgress, ResultCallback<RankPage> callback) {
        post("activity/pointList", params, null, showProgress, new Parser() {
            public Object parse(Object data) {
                return RankPage.parse(object(data));
            }
        }, null, callback);
    }

    /** 我参与的活动（activity/participatelist）或我发布的活动（activity/myactivitylist） */
    public void getMyActivities(boolean published, Map params, ResultCallback<List<CarnivalItem>> callback) {
        post(published ? "activity/myactivitylist" : "activity/participatelist", params, null, false,
                new Parser() {
                    public Object parse(Object data) {
                        return CarnivalItem.parseList(data);
                    }
                }, null, callback);
    }
    /** 报名表（与节日报名同一接口，带票价 id）：上次填的姓名/电话/性别、是否要车辆、表单项 */
    public void getRegisterInfo(String activityId, String priceId, ResultCallback<RegisterFormBean> callback) {
        post("activity/registerForm", params("aid", activityId, "price_id", priceId), null, true, new Parser() {
            public Object parse(Object data) {
                return RegisterFormBean.parse(object(data));
            }
        }, null, callback);
    }

    public void submitRegisterInfo(String activityId, String name, String sex, String phone, String remark,
                                   String carId, String carModelId, String carTypeId,
                                   List<RegisterFormBean.FormItem> form, String groupId, String priceId,
                                   ResultCallback callback) {
        Map params = params("aid", activityId, "nickname", name, "sex", sex, "phone", phone, "message", remark,
                "carid", carId, "modelid", carModelId, "typeid", carTypeId,
                "form", RegisterPresenter.formValues(form), "group_id", groupId, "price_id", priceId);
        post("activity/register", params, null, true, MESSAGE, null, callback);
    }

    /** 报名状态："1" 待支付，"2"/"3" 已报名 */
    public void getRegisterStatus(String activityId, String priceId, ResultCallback callback) {
        post("activity/registerStatus", params("aid", activityId, "price_id", priceId), null, true, new Parser() {
            public Object parse(Object data) {
                return String.valueOf(data);
            }
        }, null, callback);
    }

    /** 报名支付：[同步方式, 订单 token 或 id]，ShopPayActivity.start 的两个参数 */
    public void applyPay(String activityId, String priceId, String couponId, ResultCallback<String[]> callback) {
        post("activity/payInfo", params("aid", activityId, "price_id", priceId, "coupon_id", couponId), null, true,
                new Parser() {
                    public Object parse(Object data) {
                        org.json.JSONArray array = data instanceof org.json.JSONArray ? (org.json.JSONArray) data : new org.json.JSONArray();
                        String[] values = new String[array.length()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = array.optString(i);
                        }
                        return values;
                    }
                }, null, callback);
    }

    /** 活动详情（CommonHttpURL.ACTIVITY_DETAIL） */
    public void getActivityDetail(String activityId, ResultCallback<com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean> callback) {
        post("activity/activityinfo", params("id", activityId), null, false, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean.parse(object(data));
            }
        }, null, callback);
    }

    /** 活动的分享信息（参数 aid，同 RegisterSuccessActivity 的分享） */
    public void getActivityShareInfo(String activityId, ResultCallback<com.qualarel.didi.client.appmode.my._beans.ShareInfo> callback) {
        post("share/getShareInfo", params("aid", activityId), null, false, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.my._beans.ShareInfo.parse(object(data));
            }
        }, null, callback);
    }

    /** 晒图列表（index 见 PhotoFragment）：图片地址的数组 */
    public void getPhotoList(String activityId, String index, int page, ResultCallback<List<String>> callback) {
        post("activity/photoList", params("id", activityId, "index", index, "page", String.valueOf(page)), null, false, new Parser() {
            public Object parse(Object data) {
                List<String> urls = new java.util.ArrayList<>();
                org.json.JSONArray array = data instanceof org.json.JSONArray ? (org.json.JSONArray) data : new org.json.JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.optString(i));
                }
                return urls;
            }
        }, null, callback);
    }

    /** 假日活动列表（参数 type：HolidayFragment 的 "TYPE"） */
    public void getHolidayList(String type, int page, ResultCallback<List<CarnivalItem>> callback) {
        post("activity/holidayList", params("type", type, "page", String.valueOf(page)), null, false, new Parser() {
            public Object parse(Object data) {
                return CarnivalItem.parseList(data);
            }
        }, null, callback);
    }

    /** 赛事成绩：分组、本组排名、分享信息与“热”标记（与积分榜同一结构），参数 activityid、groupid、type、page */
    public void getRankList(Map params, boolean showProgress, ResultCallback<RankPage> callback) {
        post("activity/rankList", params, null, showProgress, new Parser() {
            public Object parse(Object data) {
                return RankPage.parse(object(data));
            }
        }, null, callback);
    }

    /** 参赛者的参赛信息（与参赛记录同一接口）：用户、车辆、本页参赛记录、分享 */
    public void getEntryInfo(Map params, View loading, ResultCallback<EntryInfo> callback) {
        post("activity/entryInfo", params, loading, new Parser() {
            public Object parse(Object data) {
                return EntryInfo.parse(object(data));
            }
        }, null, callback);
    }

    /** 人气投票的选手（投票页）或排行（排行榜）：规则页地址、能否上传投票图片、选手 */
    public void getVoteList(boolean rank, Map params, ResultCallback<VotePage> callback) {
        post(rank ? "activity/voteRank" : "activity/voteList", params, null, false, new Parser() {
            public Object parse(Object data) {
                return VotePage.parse(object(data));
            }
        }, null, callback);
    }

    /** 给选手投票（参数 aid、playerid） */
    public void vote(Map params, ResultCallback<String> callback) {
        post("activity/vote", params, null, true, MESSAGE, null, callback);
    }

    /** 投票图片：上传后的图片地址记到本人本活动下，成功时交出服务器的提示 */
    public void uploadVoteImage(Map params, DataCallback callback) {
        post("activity/voteImage", params, null, false, MESSAGE, callback, null);
    }

    /** 确认订单（参数 aid、price_id）：活动、门票价格、可用优惠 */
    public void loadConfirmOrder(Map params, View loading, DataCallback<CarnivalDetail> callback) {
        post("activity/confirmOrder", params, loading, new Parser() {
            public Object parse(Object data) {
                return CarnivalDetail.parse(object(data));
            }
        }, callback, null);
    }

    /** 金额保留两位小数 */
    public String formatPrice(double price) {
        return new java.text.DecimalFormat("0.00").format(price);
    }

    /** 金额分两段显示：整数部分（带 ￥）与小数部分 */
    public void showPrice(android.widget.TextView valueText, android.widget.TextView pointText, String price) {
        int dot = price.indexOf('.');
        valueText.setText("￥" + (dot < 0 ? price : price.substring(0, dot)));
        pointText.setText(dot < 0 ? ".00" : price.substring(dot));
    }
}
