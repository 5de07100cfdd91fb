/*
 * Shows one comment with its replies, and lets the user praise it or post a reply. initView binds
 * the views and reads nid, comment_id, source and type from the launching Intent, as written by
 * start. initData builds the reply list and makes the first ChannelLoader request, so it relies on
 * the views bound in initView. Each load fills the header and appends the replies. Any successful
 * praise or reply sets changed, so a back press returns RESULT_OK to the caller that used request
 * code 1001. The bottom area switches between a praise/comment bar and an edit bar, and the soft
 * keyboard is shown or hidden to match.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.CommentAdapter;
import com.qualarel.didi.client.appmode.index.bean.CommentBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CommentArticleBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 评论详情
 */
public class CommentsDetailActivity extends BaseActivity {
    /**
     * Debug logging (logDebug) is off for this screen.
     */
    @Override
    public boolean isDebugEnabled() { return false; }

    /**
     * Pull-to-refresh and load-more are turned off in initView, so the list only ever shows what
     * loadDetail returns.
     */
    private XListView commentList;
    // 列表的背景
    private LinearLayout listBackground;
    // 评论内容
    private List<CommentArticleBean> commentItems;
    private CommentAdapter commentAdapter;
    // 展示参数和发表评论请求的presenter
    private ChannelLoader commentPresenter;
    // 从Intent中读取的参数
    private String nid, source = "1", commentId, type = "0";

    @Override
    public void initView() {
        // Must run before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_comments_detail);
        TitleBarHelper.initTitle(this, "评论详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commentList = (XListView) findViewById(R.id.comments_detail_list);
        listBackground = (LinearLayout) findViewById(R.id.comments_detail_list_bg);
        // These extra keys must match the ones written in start.
        nid = getIntent().getStringExtra("nid");
        commentId = getIntent().getStringExtra("comment_id");
        source = getIntent().getStringExtra("source");
        type = getIntent().getStringExtra("type");
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(false);
        headImage = (CircleImageView) findViewById(R.id.comments_detail_top_head);
        titleView = (TextView) findViewById(R.id.comments_detail_top_title);
        topImage = (ImageView) findViewById(R.id.comments_detail_top_img);
        countView = (TextView) findViewById(R.id.comments_detail_top_count);
        contentView = (TextView) findViewById(R.id.comments_detail_top_content);
        dateView = (TextView) findViewById(R.id.comments_detail_top_date);
        topInfoLayout = (LinearLayout) findViewById(R.id.comments_detail_top_ll);
        topRelativeLayout = (RelativeLayout) findViewById(R.id.comments_detail_top_rl);
        listTitleView = (TextView) findViewById(R.id.comments_detail_list_title);
        rootLayout = (LinearLayout) findViewById(R.id.comments_detail_layout);
        bottomCommentView = (TextView) findViewById(R.id.bottom_comment_et);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        sendButton = (ImageView) findViewById(R.id.comment_sent);
        editLayout = (LinearLayout) findViewById(R.id.comment_edit_layout);
        otherLayout = (LinearLayout) findViewById(R.id.comment_other_layout);
        bottomPraiseLayout = (LinearLayout) findViewById(R.id.bottom_praise_layout);
        topLayout = (LinearLayout) findViewById(R.id.comments_detail_top_layout);
        bottomPraiseFrame = (FrameLayout) findViewById(R.id.bottom_praise_framelayout);
        praiseAnimationView = (TextView) findViewById(R.id.bottom_praise_animation);
        praiseImage = (ImageView) findViewById(R.id.bottom_praise_image);

        // Hint text for the collapsed bar; tapping it opens the edit bar.
        bottomCommentView.setText("添加评论...");
    }

    @Override
    public void initData() {
        commentItems = new ArrayList<>();
        // The adapter gets the live list, so refreshList only has to notify it.
        commentAdapter = new CommentAdapter(this, commentItems);
        commentList.setAdapter(commentAdapter);

        commentPresenter = new ChannelLoader(this);
        // The first load passes the title view to the loader, while reloads after a reply pass
        // null.
        loadDetail(findViewById(R.id.title));
    }

    @Override
    public void onBackPressed() {
        // Only a successful praise or reply sets changed, so a plain back press returns no result
        // code.
        if (changed){
            setResult(RESULT_OK);
        }
        finish();
    }


    private CircleImageView headImage;
    private TextView titleView, contentView, dateView, countView, listTitleView;
    private ImageView topImage;
    private LinearLayout topLayout;
    /**
     * Stays null until the first load succeeds; both praise handlers and updatePraiseView read it.
     */
    private CommentBean commentBean;
    private RelativeLayout topRelativeLayout;
    private LinearLayout topInfoLayout;
    private LinearLayout otherLayout;
    private ImageView praiseImage;
    private FrameLayout bottomPraiseFrame;
    private TextView bottomCommentView;
    private LinearLayout rootLayout;
    private LinearLayout editLayout;
    private EditText commentEdit;
    private ImageView sendButton;
    private LinearLayout bottomPraiseLayout;
    private TextView praiseAnimationView;

    /**
     * On success it fills the header, keeps the bean for praise toggling and appends the replies.
     * A reload must clear commentItems first, as the send handler does, or old replies would be
     * listed twice.
     */
    private void loadDetail(View view) {
        commentPresenter.loadCommentDetail(nid, commentId, view, new ResultCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean detail) {
                super.onSuccess(detail);
                // The avatar is loaded at a fixed 96 by 96 size.
                ImageLoader2.loadWithSize(CommentsDetailActivity.this, detail.getHeadImage(), headImage, 96, 96);
                titleView.setText(detail.getTitle());
                contentView.setText(detail.getContent());
                dateView.setText(detail.getDate());
                commentBean = detail;
                updatePraiseView();

                // Appends rather than replaces, which is why the send path clears the list before
                // reloading.
                commentItems.addAll(detail.getComments());
                refreshList();
            }
        });
    }

    /**
     * "0" means not praised and shows the plain icon. Any other state shows the filled one. The
     * header and bottom icons are always set together, so they never disagree.
     */
    private void updatePraiseView(){
        countView.setText(commentBean.getPraiseCount());
        if("0".equals(commentBean.getPraiseState())){
            topImage.setImageResource(R.drawable.xx_praise);
            praiseImage.setImageResource(R.drawable.xx_praise);
        }else{
            topImage.setImageResource(R.drawable.xx_praise_td);
            praiseImage.setImageResource(R.drawable.xx_praise_td);
        }
    }

    // 赞的状态或评论有变化，返回时通知上一页刷新
    private Boolean changed = false;

    @Override
    public void initListener() {
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A praised comment ("1") sends "cancel", and anything else sends an empty action,
                // which requests a praise.
                String action = "1".equals(commentBean.getPraiseState()) ? "cancel" : "";
                commentPresenter.praiseComment(commentId, action, type, new DataCallback<String>(){

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The count is updated locally instead of reloading: for example, state
                        // "0" with count "5" becomes state "1" with count "6", and tapping again
                        // gives back "0" and "5".
                        changed = true;
                        //如果是赞   取消赞的逻辑
                        if("0".equals(commentBean.getPraiseState())){
                            commentBean.setPraiseState("1");
                            int praiseCount = commentPresenter.toInt(commentBean.getPraiseCount()) + 1;
                            commentBean.setPraiseCount("" + praiseCount);
                        }else{
                            commentBean.setPraiseState("0");
                            int praiseCount = commentPresenter.toInt(commentBean.getPraiseCount()) - 1;
                            commentBean.setPraiseCount("" + praiseCount);
                        }

                        updatePraiseView();
                    }
                });

            }
        });

        // Same request and local update as the header praise, so either control toggles the same
        // state.
        bottomPraiseFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = "1".equals(commentBean.getPraiseState()) ? "cancel" : "";
                commentPresenter.praiseComment(commentId, action, type, new DataCallback<String>(){

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        changed = true;
                        //如果是赞   取消赞的逻辑
                        if("0".equals(commentBean.getPraiseState())){
                            commentBean.setPraiseState("1");
                            int praiseCount = commentPresenter.toInt(commentBean.getPraiseCount()) + 1;
                            commentBean.setPraiseCount("" + praiseCount);
                        }else{
                            commentBean.setPraiseState("0");
                            int praiseCount = commentPresenter.toInt(commentBean.getPraiseCount()) - 1;
                            commentBean.setPraiseCount("" + praiseCount);
                        }

                        updatePraiseView();
                    }
                });
            }
        });

        // When the root layout grows by more than 50 px between two layouts, the keyboard has been
        // dismissed, and the plain bottom bar returns. The zero checks skip layouts with no
        // previous or current bottom edge.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // 键盘收起后布局变高，切回底部栏
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 50) {
                    editLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        bottomCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditLayout();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed. After success the replies are cleared and the whole
                // detail is fetched again, so the new reply shows in server order.
                commentPresenter.sendComment(nid, commentEdit.getText().toString(), source, commentId, type,
                        new ResultCallback<String>(){
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                changed = true;
                                commentItems.clear();
                                loadDetail(null);
                            }

                        });
                // Runs right after the request is issued, without waiting for the response, so the
                // edit bar closes even if sending fails.
                hideEditLayout();
            }
        });
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Also toggles the empty background, so use this instead of calling notifyDataSetChanged
        // directly.
        commentAdapter.notifyDataSetChanged();
        // 处理空背景的显示和隐藏
        updateEmptyView();
    }

    /**
     * 处理背景的展示
     */
    public void updateEmptyView() {
        // The background placeholder is visible only while there are no replies.
        if (commentItems.size() == 0) {
            listBackground.setVisibility(View.VISIBLE);
        } else {
            listBackground.setVisibility(View.GONE);
        }
    }


    /**
     * Swaps the bottom bar for the edit bar, then opens the keyboard.
     */
    private void showEditLayout() {
        editLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        showInput();
    }

    private void hideEditLayout(){
        // The keyboard is hidden before the views swap, so the layout listener and this method
        // agree on the final state.
        hideKeyboard();
        editLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取焦点弹出键盘
     */
    public void showInput() {
        if (commentEdit != null) {
            // Posted so that clearing, focusing and opening the keyboard happen after the edit bar
            // has become visible; each opening starts with empty text.
            commentEdit.post(new Runnable() {
                @Override
                public void run() {
                    commentEdit.setText("");
                    commentEdit.requestFocus();
                    // 显示键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state, so this expects the
                    // keyboard to be closed when the edit bar opens.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }

    private void hideKeyboard(){
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so the field must be attached to the window.
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }


    /**
     * 点赞
     *
     * @param newsId
     * @param commentId
     * @param comment
     */
    public void toggleItemPraise(String newsId, String commentId,
                                 final CommentArticleBean comment) {
        // For a single reply in the list: on success it flips that item's state and adjusts its
        // count by one, then redraws the list. The header praise is not touched.
        commentPresenter.praiseComment(newsId, commentId, type, new DataCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //如果是赞   取消赞的逻辑
                if("0".equals(comment.getPraiseState())){
                    comment.setPraiseState("1");
                    int praiseCount = commentPresenter.toInt(comment.getPraiseCount()) + 1;
                    comment.setPraiseCount("" + praiseCount);
                }else{
                    comment.setPraiseState("0");
                    int praiseCount = commentPresenter.toInt(comment.getPraiseCount()) - 1;
                    comment.setPraiseCount("" + praiseCount);
                }

                commentAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * from must be an Activity because of the cast. Request code 1001 pairs with the RESULT_OK
     * that onBackPressed sets when something changed.
     */
    public static void start(Context from, String nid, String commentId, String source, String type){
        Intent intent = new Intent(from, CommentsDetailActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("source", source);
        intent.putExtra("type", type);

        ((Activity)from).startActivityForResult(intent, 1001);
    }
}
