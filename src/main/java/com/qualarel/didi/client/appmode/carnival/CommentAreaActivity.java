/*
 * Shows the comment list for one item, chosen by the TYPE and RID extras, and lets the user post
 * comments and like them. initView builds the views and the list header. initData reads the
 * extras, attaches the adapter, makes the first load and subscribes to the "refreshComment" event.
 * initListener wires sending and pull-to-refresh. Every request sends type, rid and userid, and
 * both posting and liking end by reloading the whole list into the comments list that the adapter
 * also holds.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.functions.Action1;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CommentAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.CommentInfo;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentAreaActivity extends BaseActivity {
    private XListView commentList; // 评论列表
    private LinearLayout commentListBg;
    private EditText commentEdit; // 评论输入区
    private TextView sendView; // 发布
    private ImageView headImage;
    private LinearLayout headBackground;
    private List<CommentInfo> comments;
    private CommentAdapter commentAdapter;
    private String type;
    private String rid;
    private CarnivalApi commentApi;
    private Observable<Boolean> refreshSubscription;
    private String commentContent = "";
    /**
     * Sent as the userid parameter while the user is logged out; replaced with the real id in
     * initData and again on each send tap.
     */
    private String userId = "0";
    /**
     * Read only in loadComments' success callback: 1 means the fetched comments replace the list,
     * any higher value means they are appended.
     */
    private int pageIndex = 1;
    /**
     * Set by the pull listeners and cleared in onComplete, so a second pull gesture is ignored
     * while a request is still pending.
     */
    private boolean loading = false;


    @Override
    public void initView() {
        setContentView(R.layout.activity_comment_area);
        // The back button hides the soft keyboard before finishing, since the comment box may
        // still hold focus.
        TitleBarHelper.init(this, "评论专区", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                finish();
            }
        });
        commentList = (XListView) findViewById(R.id.comment_list);
        commentListBg = (LinearLayout) findViewById(R.id.comment_list_bg);
        commentEdit = (EditText) findViewById(R.id.editText);
        sendView = (TextView) findViewById(R.id.send);
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the comments; its background also closes the screen (see initListener).
        View view = LayoutInflater.from(this).inflate(R.layout.comment_area_background_head, null);
        headImage = (ImageView) view.findViewById(R.id.image);
        headBackground = (LinearLayout) view.findViewById(R.id.background_ll);
        commentList.addHeaderView(view);
    }

    @Override
    public void initData() {
        // 获取初始化数据
        type = getIntent().getStringExtra("TYPE");
        // TYPE "0" selects the xx_point_bg header image; any other value, including null when the
        // extra is missing, selects xx_rank_bg.
        if ("0".equals(type)) {
            headImage.setImageResource(R.drawable.xx_point_bg);
        } else {
            headImage.setImageResource(R.drawable.xx_rank_bg);
        }
        rid = getIntent().getStringExtra("RID");
        // 判断是否登陆
        if (LoginHelper.isLogin()) {
            // Logged-out users keep the default userId "0".
            userId = ClientApplication.getInstance().getUserInfo().getUserId();
        }
        commentApi = new CarnivalApi(this);
        comments = new ArrayList<>();
        // The adapter holds this same list object, so later clear and addAll calls show up once
        // notifyDataSetChanged runs.
        commentAdapter = new CommentAdapter(this, comments, type, rid);
        commentList.setAdapter(commentAdapter);
        commentList.setPullRefreshEnable(true);
        // Load-more starts off and no code in this class switches it on; only pull-down refresh is
        // active.
        commentList.setPullLoadEnable(false);
        commentList.setVerticalScrollBarEnabled(false);
        // The first load passes true for isLoading, while pull-to-refresh and the refresh event
        // pass false.
        loadComments(true);
        // The subscription is kept in a field because onDestroy must hand the same object back to
        // EventBus.unregister.
        refreshSubscription = EventBus.getInstance().register("refreshComment");
        refreshSubscription.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean refresh) {
                // Only a true payload reloads; a false post is ignored.
                if (refresh) {
                    loadComments(false);
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void loadComments(boolean isLoading) {
        // type and rid identify the item whose comments are fetched; userid is the logged-in id or
        // "0".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("rid", rid);
        paramsMap.put("userid", userId);
        commentApi.getCommentList(paramsMap, isLoading, new ResultCallback<List<CommentInfo>>() {
            @Override
            public void onSuccess(List<CommentInfo> commentInfoList) {
                // pageIndex 1 (the start value, and what onRefresh resets to) replaces the old
                // comments; otherwise the new ones go after the existing rows.
                if (pageIndex == 1) {
                    comments.clear();
                }
                comments.addAll(commentInfoList);
                refreshList();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(CommentAreaActivity.this, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onComplete() {
                refreshList();
                // Stops both pull animations and clears loading, so the next pull gesture can
                // start a request again.
                commentList.stopRefresh(); // 关闭下拉动画
                commentList.stopLoadMore(); // 关闭上滑动画
                loading = false;
            }
        });
    }

    /**
     * 点赞
     *
     * @param action    是否点赞
     */
    public void likeComment(String commentId, String action, boolean isLoading) {
        // id names the comment; action is forwarded unchanged as the "action" parameter.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("rid", rid);
        paramsMap.put("id", commentId);
        paramsMap.put("action", action);
        paramsMap.put("userid", userId);
        commentApi.likeComment(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            public void handleResult(String s) {
                // A successful like reloads the whole list with isLoading true instead of updating
                // one row; the response string is not used.
                loadComments(true); // 点赞后更新评论列表
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(CommentAreaActivity.this, msg, Toast.LENGTH_SHORT);
            }

        }, paramsMap, isLoading);
    }

    /**
     * 添加评论
     */
    public void sendComment(boolean isLoading, String content) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("rid", rid);
        paramsMap.put("comment", content);
        paramsMap.put("userid", userId);
        commentApi.addComment(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            public void handleResult(String s) {
                // After posting, the list is reloaded, the keyboard hidden, the box emptied and
                // focus put back so another comment can be typed at once.
                loadComments(true); // 评论成功后更新评论列表
                KeyboardUtils.hideKeyboard(commentEdit);
                commentEdit.setText("");
                commentEdit.requestFocus();

            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(CommentAreaActivity.this, msg, Toast.LENGTH_SHORT);
            }

        }, paramsMap, isLoading);
    }

    @Override
    public void initListener() {
        // Tapping the header background closes the screen, like the title bar back button but
        // without hiding the keyboard.
        headBackground.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        sendView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and gets the 请填写内容
                // toast.
                commentContent = commentEdit.getText().toString().trim(); // 获取评论内容
                if (LoginHelper.isLogin()){ // 是否登陆
                    // userId is read again on each tap because the user may have logged in via
                    // LoginNavigator after initData left it at "0".
                    userId = ClientApplication.getInstance().getUserInfo().getUserId();
                    if (!TextUtils.isEmpty(commentContent)) {
                        sendComment(true, commentContent);
                    } else {
                        ToastUtil.show(CommentAreaActivity.this, "请填写内容", Toast.LENGTH_SHORT);
                    }
                } else {
                    // When logged out, the login screen opens and the typed text stays in the box.
                    LoginNavigator.startLogin(CommentAreaActivity.this);
                }
            }
        });
        commentList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() { // 下拉刷新，重新加载第一页内容
                if (!loading) {
                    // Resetting pageIndex to 1 makes the success callback replace the list rather
                    // than append to it.
                    pageIndex = 1;
                    loading = true;
                    commentList.setPullLoadEnable(false);
                    loadComments(false);
                }
            }

            @Override
            public void onLoadMore() { // 滑动底部加载更多
                if (!loading) {
                    // Raising pageIndex makes the success callback append; loading blocks another
                    // gesture until onComplete.
                    pageIndex += 1;
                    loading = true;
                    loadComments(false);
                }
            }
        });
    }

    private void refreshList() {
        commentAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * comment_list_bg is visible only while the list is empty: 0 comments gives VISIBLE, 3 gives
     * GONE.
     */
    private void updateEmptyView() {
        if (comments.size() == 0) {
            commentListBg.setVisibility(View.VISIBLE);
        } else {
            commentListBg.setVisibility(View.GONE);
        }
    }

    /**
     * Debug logging (logDebug) is off for this screen.
     */
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 跳转到本Activity
     */
    public static void start(Context context, String type, String rid) {
        // The keys "TYPE" and "RID" must match what initData reads; a null type is treated like
        // any value other than "0".
        Intent intent = new Intent(context, CommentAreaActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("RID", rid);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later "refreshComment" posts from running loadComments on a
        // destroyed screen.
        EventBus.getInstance().unregister("refreshComment", refreshSubscription);
    }
}
