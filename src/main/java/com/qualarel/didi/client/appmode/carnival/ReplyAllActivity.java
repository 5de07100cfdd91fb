/*
 * Shows one comment and all its replies: the comment is drawn in a header view above an XListView
 * of ReplyItem rows, and both come from a single reply-list request. start puts the comment type,
 * reply id and comment id into the intent, and initData reads them back. Every request (list, like
 * and reply) sends those three keys plus the current user id. After a successful like or reply,
 * the list is reloaded and a "refreshComment" event is posted on the EventBus so other screens can
 * update. Pull-to-refresh goes back to page 1, and the loading flag stops a second pull request
 * from starting while one is running.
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

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.ReplyAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.CommentPage;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.TimeUtils;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明
 *
 * 全部回复（显示回复列表评论）
 */
public class ReplyAllActivity extends BaseActivity {
    /**
     * Last trimmed text from the input box, captured on each send tap and passed to sendComment.
     */
    private String content = "";
    private TextView sendButton;
    private EditText inputEdit;
    private XListView listView;
    private LinearLayout emptyLayout;
    private ReplyAdapter adapter;
    private List<CommentPage.ReplyItem> comments;
    private CarnivalApi commentApi;
    /**
     * Sent as "userid" on every request. It stays "0" for a logged-out user and is read again
     * before each send or like, so a login made after the screen opened is picked up.
     */
    private String userId = "0";
    /**
     * Page number (starting at 1) sent with the list request; page 1 replaces the rows and higher
     * pages append to them.
     */
    private int page = 1;
    /**
     * Set by a pull gesture before its request and cleared in onFinish; while it is true, further
     * pulls are ignored.
     */
    private boolean loading = false;

    // 传递过来的值
    private String commentType;
    private String replyId;
    private String commentId;

    // 头部评论
    private LinearLayout praiseLayout;
    private RoundedImageView headImage;
    private ImageView probateImage;
    private TextView nameText;
    private ImageView sexImage;
    private ImageView carLogo;
    private TextView carNameText;
    private TextView praiseCountText;
    private ImageView praiseImage;
    private TextView contentText;
    private TextView timeText;
    private TextView replyText;

    /**
     * The extra keys TYPE, RID and ID must match the ones read back in initData.
     */
    public static void start(Context context, String commentType, String replyId, String commentId) {
        Intent intent = new Intent(context, ReplyAllActivity.class);
        intent.putExtra("TYPE", commentType);
        intent.putExtra("RID", replyId);
        intent.putExtra("ID", commentId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_reply_all);
        // The back action hides the soft keyboard from the tapped view before closing the screen.
        TitleBarHelper.initTitleBar(this, "全部回复", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                ReplyAllActivity.this.finish();
            }
        });

        listView = (XListView) findViewById(R.id.reply_list);
        emptyLayout = (LinearLayout) findViewById(R.id.reply_list_bg);
        inputEdit = (EditText) findViewById(R.id.editText);
        sendButton = (TextView) findViewById(R.id.send);

        // The head layout is inflated with no parent and added as a list header, so it scrolls
        // with the replies; its child views are kept in fields for bindHeader to fill.
        View headView = LayoutInflater.from(this).inflate(R.layout.comment_area_list_item_head, null);
        praiseLayout = (LinearLayout) headView.findViewById(R.id.comment_praise_ll);
        headImage = (RoundedImageView) headView.findViewById(R.id.comment_head);
        probateImage = (ImageView) headView.findViewById(R.id.probate_img);
        nameText = (TextView) headView.findViewById(R.id.comment_name);
        sexImage = (ImageView) headView.findViewById(R.id.comment_sex_img);
        carLogo = (ImageView) headView.findViewById(R.id.comment_car_logo);
        carNameText = (TextView) headView.findViewById(R.id.comment_car_name);
        praiseCountText = (TextView) headView.findViewById(R.id.comment_praise_count);
        praiseImage = (ImageView) headView.findViewById(R.id.comment_praise_img);
        contentText = (TextView) headView.findViewById(R.id.comment_content);
        timeText = (TextView) headView.findViewById(R.id.comment_time);
        replyText = (TextView) headView.findViewById(R.id.comment_reply);
        listView.addHeaderView(headView);
    }

    @Override
    public void initData() {
        // These must be set before loadComments runs, because every request reads them.
        commentType = getIntent().getStringExtra("TYPE");
        replyId = getIntent().getStringExtra("RID");
        commentId = getIntent().getStringExtra("ID");
        // A logged-out user keeps userId "0" for the first load.
        if (LoginHelper.isLoggedIn()) {
            userId = ClientApplication.getInstance().getUserInfo().getUserId();
        }

        commentApi = new CarnivalApi(this);
        // The adapter is given this same list, so changes made to comments appear once refreshList
        // calls notifyDataSetChanged.
        comments = new ArrayList<CommentPage.ReplyItem>();
        adapter = new ReplyAdapter(this, comments);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; load-more is off here, and each refresh turns it off
        // again.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        // The first load passes true for loadData and pull gestures pass false; the flag goes
        // unchanged into getReplyList.
        loadComments(true);
    }

    /**
     * Fetches the current page. On success, page 1 clears the list first, so a refresh replaces
     * the rows, while later pages append; the header is rebound from every response. Example: with
     * 5 rows shown and page=2 returning 5 more, the list holds 10.
     */
    public void loadComments(boolean loadData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", commentType);
        params.put("rid", replyId);
        params.put("id", commentId);
        params.put("userid", userId);
        params.put("page", String.valueOf(page));

        commentApi.getReplyList(params, loadData, new ResultCallback<CommentPage>() {
            @Override
            public void onSuccess(CommentPage data) {
                if (page == 1) {
                    comments.clear();
                }

                comments.addAll(data.getReplyList());
                // 绑定头部
                bindHeader(data.getHead());

                refreshList();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(ReplyAllActivity.this, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                // Redraws the list and empty state, stops both pull indicators, and clears loading
                // so the next pull gesture can start a request.
                refreshList();
                listView.stopLoadMore();
                listView.stopRefresh();
                loading = false;
            }
        });
    }

    /**
     * 点赞
     */
    public void praiseComment(String commentId, String praise, boolean loadData) {
        // The given comment id is sent as "id" in place of the screen's commentId; "action"
        // carries the praise code chosen in bindHeader.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", commentType);
        params.put("rid", replyId);
        params.put("id", commentId);
        params.put("action", praise);
        params.put("userid", userId);

        commentApi.likeComment(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The header is not changed in place: the reload brings back the new praise state
                // and count, and bindHeader draws them.
                loadComments(true);
                EventBus.getInstance().post("refreshComment", true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(ReplyAllActivity.this, message, Toast.LENGTH_SHORT);
            }
        }, params, loadData);
    }

    public void sendComment(boolean loadData, String commentMessage) {
        // Posts commentMessage as a reply under the screen's type, rid and id; the send button
        // passes only trimmed, non-empty text.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", commentType);
        params.put("rid", replyId);
        params.put("id", commentId);
        params.put("comment", commentMessage);
        params.put("userid", userId);

        commentApi.reply(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // After success the list is reloaded, the keyboard hidden and the box cleared,
                // with focus kept on it for the next reply.
                loadComments(true);
                KeyboardUtils.hideKeyboard(inputEdit);
                inputEdit.setText("");
                inputEdit.requestFocus();
                EventBus.getInstance().post("refreshComment", true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(ReplyAllActivity.this, message, Toast.LENGTH_SHORT);
            }
        }, params, loadData);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void setListeners() {
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Trimming comes before the empty check, so input made only of spaces counts as
                // empty and shows the prompt.
                content = inputEdit.getText().toString().trim();
                if (LoginHelper.isLoggedIn()) {
                    userId = ClientApplication.getInstance().getUserInfo().getUserId();
                    if (!TextUtils.isEmpty(content)) {
                        sendComment(true, content);
                    } else {
                        ToastUtil.show(ReplyAllActivity.this, "请填写内容", Toast.LENGTH_SHORT);
                    }
                } else {
                    // When logged out, the login screen opens instead of sending, and the typed
                    // text stays in the box.
                    LoginNavigator.toLogin(ReplyAllActivity.this);
                }
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    // Setting page back to 1 makes onSuccess clear the old rows before adding the
                    // fresh first page.
                    page = 1;
                    loading = true;
                    listView.setPullLoadEnable(false);
                    loadComments(false);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    // Advancing page before the request makes onSuccess append the next page
                    // rather than replace the rows.
                    page++;
                    loading = true;
                    loadComments(false);
                }
            }
        });
    }

    /**
     * Fills the header from the response head, checking codes as strings. probate "1" shows the
     * badge. sex "1" shows the man icon, "2" the woman icon, and any other value hides the icon.
     * isPraised "0" shows the plain icon with a grey count; any other value shows the xx_praise_td
     * icon with the count in color_f6ce3a.
     */
    private void bindHeader(final CommentPage.CommentHead head) {
        ImageLoader2.loadWithSize(this, head.getAvatar(), headImage, 80, 80);
        nameText.setText(head.getNickname());
        if ("1".equals(head.getProbate())) {
            probateImage.setVisibility(View.VISIBLE);
        } else {
            probateImage.setVisibility(View.GONE);
        }
        if ("1".equals(head.getSex())) {
            sexImage.setVisibility(View.VISIBLE);
            sexImage.setImageResource(R.drawable.xx_sex_man);
        } else if ("2".equals(head.getSex())) {
            sexImage.setVisibility(View.VISIBLE);
            sexImage.setImageResource(R.drawable.xx_sex_woman);
        } else {
            sexImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(head.getCarLogo())) {
            carLogo.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this, head.getCarLogo(), carLogo, R.drawable.smdd_place_120,
                    R.drawable.smdd_place_120);
        } else {
            carLogo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(head.getCarName())) {
            carNameText.setVisibility(View.VISIBLE);
            carNameText.setText(head.getCarName());
        } else {
            // INVISIBLE rather than GONE keeps the car name's space in the header when the name is
            // empty.
            carNameText.setVisibility(View.INVISIBLE);
        }
        praiseCountText.setText(head.getPraiseCount());
        contentText.setText(head.getContent());
        timeText.setText(TimeUtils.formatTime(head.getTime()));
        if (!TextUtils.isEmpty(head.getReplyCount())) {
            replyText.setVisibility(View.VISIBLE);
            replyText.setTextColor(getResources().getColor(R.color.color_999999));
            // Example: a replyCount of "3" shows "3条回复".
            replyText.setText(head.getReplyCount() + "条回复");
        } else {
            replyText.setVisibility(View.GONE);
        }
        if ("0".equals(head.getIsPraised())) {
            praiseImage.setImageResource(R.drawable.xx_praise);
            praiseCountText.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            praiseImage.setImageResource(R.drawable.xx_praise_td);
            praiseCountText.setTextColor(getResources().getColor(R.color.color_f6ce3a));
        }
        // The listener is replaced on every bind and captures this head, so a tap uses the praise
        // state from the latest response. isPraised "0" sends action "0"; any other value sends
        // "1". A logged-out user is sent to login instead.
        praiseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    userId = ClientApplication.getInstance().getUserInfo().getUserId();
                    if ("0".equals(head.getIsPraised())) {
                        praiseComment(head.getId(), "0", true);
                    } else {
                        praiseComment(head.getId(), "1", true);
                    }
                } else {
                    LoginNavigator.toLogin(ReplyAllActivity.this);
                }
            }
        });
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Depends only on the reply rows; the header is bound regardless.
        if (comments.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
