/*
 * Shows one article in a list view. An inflated header holds the author, time, read count and body
 * text, and a footer previews a few comments, while the article's image list becomes the list rows
 * through CommentAdapter. initData reads the article id and an optional list of ids with a
 * position, then loadArticle fetches the detail. Its callback fills the views on the UI thread,
 * decides whether the current user is the author, builds the adapter and bottom bar, and only then
 * makes the content visible. The top-right menu offers share, plus delete for the author.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ArticleDetail;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;
import com.qualarel.didi.client.appmode.shop.adapter.CommentAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ArticleDetailActivity";

    private CircleImageView userAvatar;
    private TextView userName, userTime, commentNumText,
            moreCommentText, titleText, readCount, noCommentText, contentText;


    private ImageButton leftButton, rightButton;
    private Intent intent;
    private ListView listView;
    private String articleId;
    private LinearLayout commentContainer, commentNumLayout;
    private RelativeLayout contentLayout;

    /**
     * Upper bound on comments inflated into the footer. When the article has more comments than
     * this, the more-comments link is shown as well.
     */
    private int maxPreviewComments = 3;
    private ShareDialog shareDialog;
    private CommentAdapter commentAdapter;
    private View headerView;
    private View footerView;
    /**
     * Set to "1" when the loaded author id equals the current user id and to "0" otherwise; it
     * stays "-1" until the detail arrives. The top-right menu and onActivityResult both branch on
     * it.
     */
    private String authorFlag = "-1";
    private String emptyText = "";
    private ArticleDetail article;
    /**
     * Praise state from the loaded detail. onBackPressed compares it with the praise button's
     * selected state to detect a change.
     */
    private String articleState = "0";
    /**
     * Filled only when a user is logged in, then compared with the article's author id.
     */
    private String currentUserId = "";
    /**
     * Index of this article within articleList, used to find the next article to open. Both fields
     * come from the extras that startArticleAt writes.
     */
    private int position;
    private ArrayList<String> articleList;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_article_detail);
        listView = (ListView) findViewById(R.id.article_detail_listview);
        // The header and footer are inflated without a parent and added before any adapter is set,
        // so they scroll together with the image rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_article_detail_head, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_article_detail_foot, null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        contentLayout = (RelativeLayout) findViewById(R.id.article_detail_ry);
        // Hidden until the detail callback has filled the views. Only that callback makes it
        // visible again.
        contentLayout.setVisibility(View.INVISIBLE);
        userAvatar = (CircleImageView) headerView.findViewById(R.id.article_user_iv);
        userName = (TextView) headerView.findViewById(R.id.article_user_name);
        userTime = (TextView) headerView.findViewById(R.id.article_user_time);
        noCommentText = (TextView) footerView.findViewById(R.id.no_comment);
        contentText = (TextView) headerView.findViewById(R.id.article_detail_content);
        commentNumText = (TextView) footerView.findViewById(R.id.article_detail_comment_num);
        moreCommentText = (TextView) findViewById(R.id.article_detail_more_comment);
        readCount = (TextView) headerView.findViewById(R.id.article_user_read);
        commentContainer = (LinearLayout) footerView.findViewById(R.id.article_detail_comment_layout);
        commentNumLayout = (LinearLayout) footerView.findViewById(R.id.article_detail_comment_num_layout);
        leftButton = (ImageButton) findViewById(R.id.layout_left_title);
        rightButton = (ImageButton) findViewById(R.id.layout_right_title);
        titleText = (TextView) findViewById(R.id.layout_mid_tv);
    }

    private ArticleActionClient articleLoader;
    private List<String> commentList;

    @Override
    public void initData() {
        // The user id is read before loading so the callback can tell whether the viewer is the
        // author.
        if (LoginHelper.isLoggedIn()) {
            currentUserId = ClientApplication.getInstance().getUserInfo().getUserId();
        }
        intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("");
            position = intent.getIntExtra("position", 0);
            articleList = intent.getStringArrayListExtra("list");
        }

        // Replaces a null id so that later calls always receive a non-null string.
        if (TextUtils.isEmpty(articleId)) {
            articleId = "";
        }
        articleLoader = new ArticleActionClient(this);
        // Created before loadArticle so the callback has a list to append the article's image
        // entries to.
        commentList = new ArrayList<>();
        loadArticle();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void loadArticle() {
        articleLoader.loadDetail(new DataCallback<ArticleDetail>() {
            @Override
            public void onSuccess(final ArticleDetail detail) {
                super.onSuccess(detail);
                // The callback switches to the UI thread before touching any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        article = detail;
                        userName.setText(detail.getUserName());
                        readCount.setText(detail.getReadCount());
                        ImageLoader2.loadWithSize(ArticleDetailActivity.this, detail.getUserAvatar(), userAvatar, 48, 48);
                        userTime.setText(detail.getTime());
                        contentText.setText(detail.getContent());
                        commentNumText.setText(detail.getCommentCount());
                        // With zero comments the empty notice is shown. With 1 to 3 comments they
                        // are shown without the more link. With 4 or more, the first 3 are shown
                        // plus the more link.
                        if (detail.getCommentList().size() == 0) {
                            noCommentText.setVisibility(View.VISIBLE);
                            moreCommentText.setVisibility(View.GONE);
                        } else {
                            noCommentText.setVisibility(View.GONE);
                            if (detail.getCommentList().size() > maxPreviewComments) {
                                moreCommentText.setVisibility(View.VISIBLE);
                            } else {
                                moreCommentText.setVisibility(View.GONE);
                            }
                            showComments(detail.getCommentList()); // 展示评论
                        }
                        // The adapter rows are the detail's image list, not its comments. They
                        // must be added here, before initAdapter binds the list.
                        commentList.addAll(detail.getImageList());
                        // Authorship is stored in two places: on the detail, which setupBottomBar
                        // reads, and in authorFlag, which the title menu and onActivityResult
                        // read.
                        if (detail.getAuthorId().equals(currentUserId)) {
                            detail.setAuthorFlag("1");
                            authorFlag = "1";
                        } else {
                            detail.setAuthorFlag("0");
                            authorFlag = "0";
                        }
                        // The adapter, the bottom bar and the visible content are set up only
                        // inside this success path.
                        initAdapter(); //初始化adapter
                        setupBottomBar(detail);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, articleId, findViewById(R.id.article_detail_title));
    }

    @Override
    public void initListener() {
        moreCommentText.setOnClickListener(this);
        commentNumLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Configures the bottom bar with the same counts and states in every case; only the extra
     * action differs. The author gets an edit action, and the last article of a browsing list goes
     * back. Any other case closes this page and, when a list exists, opens the article at position
     * + 1. For example, with a list of 5 ids, position 4 goes back while position 2 opens index 3.
     */
    public void setupBottomBar(final ArticleDetail detail) {
        articleState = detail.getArticleState();
        if ("1".equals(detail.getAuthorFlag())) {
            ArticleActionBar.setup(this, articleId, "", detail.getPraiseCount(), detail.getArticleState(), detail.getCommentCount(), detail.getCollectState(), detail.getShareCount(), "", new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Opens the publish screen in edit mode for a result, which comes back through
                    // onActivityResult.
                    PublishNoteActivity.startForResult(ArticleDetailActivity.this, articleId, "edit", detail.getTitle(), (ArrayList<String>) detail.getImageList(), detail.getContent());
                }
            });
        } else if (articleList != null && position == articleList.size() -1) {
            ArticleActionBar.setup(this, articleId, "", detail.getPraiseCount(), detail.getArticleState(), detail.getCommentCount(), detail.getCollectState(), detail.getShareCount(), "", new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ArticleDetailActivity.this.onBackPressed();
                }
            });
        } else {
            ArticleActionBar.setup(this, articleId, "", detail.getPraiseCount(), detail.getArticleState(), detail.getCommentCount(), detail.getCollectState(), detail.getShareCount(), "", new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The page finishes before starting the next one, so the next article replaces
                    // this page rather than stacking on top of it.
                    ArticleDetailActivity.this.finish();
                    if (articleList != null) {
                        ArticleDetailActivity.startArticleAt(ArticleDetailActivity.this, position+1, articleList);
                    }
                }
            });
        }
    }

    /**
     * Inflates one row per comment into the footer container, stopping at maxPreviewComments. Rows
     * are appended to the container, not replaced.
     */
    public void showComments(List<CommentBean> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size() && i < maxPreviewComments; i++) {
            CommentBean comment = list.get(i);
            View view = inflater.inflate(R.layout.fragment_comment_list_item, null);
            TextView commentListItemNickName = (TextView) view.findViewById(R.id.comment_list_item_nickname);
            TextView commentListItemTime = (TextView) view.findViewById(R.id.comment_list_item_time);
            TextView commentListItemContent = (TextView) view.findViewById(R.id.comment_list_item_content);
            CircleImageView userView = (CircleImageView) view.findViewById(R.id.comment_list_item_pic);
            commentListItemNickName.setText(comment.getNickname());
            commentListItemTime.setText(comment.getTime());
            commentListItemContent.setText(comment.getContent());
            ImageLoader2.loadWithSize(ArticleDetailActivity.this, comment.getAvatar(), userView, 48, 48);
            commentContainer.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left_title:
                onBackPressed();
                break;
            case R.id.layout_right_title:
                // The author gets both share and delete. Everyone else gets share only, and that
                // share first requires a login.
                if ("1".equals(authorFlag)) {
                    ActionMenu.create(this, view).addItem(R.drawable.fenxiang_ico, "", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View view) {
                            share();
                        }
                    }).addItem(R.drawable.delete_ico, "", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View view) {

                            ConfirmDialog dialog = new ConfirmDialog(ArticleDetailActivity.this, "确认删除这篇文章吗？",
                                    "", "", new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // Deletion runs only after the user confirms the dialog. On
                                    // success, the UI thread sets TriviaActivity.isOpened, shows a
                                    // toast and closes this page.
                                    articleLoader.deleteArticle(articleId, new DataCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // Delegates to handleDeleted, which also calls the
                                            // base class's onSuccess before switching to the UI
                                            // thread.
                                            handleDeleted((String) data);
                                        }

                                        public void handleDeleted(String data) {
                                            super.onSuccess(data);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TriviaActivity.isOpened = true;
                                                    ToastUtil.show(ArticleDetailActivity.this, "", Toast.LENGTH_SHORT);
                                                    ArticleDetailActivity.this.finish();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                    }).show();
                } else {
                    ActionMenu.create(this, view).addItem(R.drawable.fenxiang_ico, "", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View view) {
                            // A guest is sent to login instead of seeing the share dialog. The
                            // author path shares without this check.
                            if (LoginHelper.isLoggedIn()) {
                                share();
                            } else {
                                LoginNavigator.startLogin(ArticleDetailActivity.this);
                            }

                        }
                    }).show();
                }
                break;
            case R.id.article_detail_comment_num_layout:
                // Both the comment-count row and the more link open the full comment list with
                // type "1". They pass the article id as both the source and the article id.
                CommentActivity.launch(ArticleDetailActivity.this, articleId, "1", articleId);
                break;
            case R.id.article_detail_more_comment:
                CommentActivity.launch(ArticleDetailActivity.this, articleId, "1", articleId);
                break;
        }
    }

    /**
     * Binds the collected image entries to the list. It is called from the success callback of
     * each load.
     */
    public void initAdapter() {
        commentAdapter = new CommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
    }

    public static void startArticle(Context context, String articleId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("", articleId);
        // If a detail page is already in the task, the activities above it are closed and that
        // page receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the id at the given index and passes the whole list along, so the next page can keep
     * walking it. An index at or past the end starts nothing: a list of size 5 with position 5
     * does nothing.
     */
    public static void startArticleAt(Context context, int position, ArrayList<String> list) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        if (list.size() > position) {
            intent.putExtra("", list.get(position));
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("list", list);
            context.startActivity(intent);
        }
    }

    public void share() {
        if (article != null) {
            shareDialog = new ShareDialog(ArticleDetailActivity.this, contentLayout);
            // Blank share fields fall back to "." for the title, content and url, while a blank
            // image becomes null. Nothing happens before the article has loaded.
            String shareTitle = TextUtils.isEmpty(article.getShareTitle()) ? "." : article.getShareTitle();
            String shareContent = TextUtils.isEmpty(article.getShareContent()) ? "." : article.getShareContent();
            String shareUrl = TextUtils.isEmpty(article.getShareUrl()) ? "." : article.getShareUrl();
            String shareImage = TextUtils.isEmpty(article.getShareImage()) ? null : article.getShareImage();
            shareDialog.showShare(shareTitle, shareContent, shareUrl, shareImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, reopens the current list position when a list
        // exists, and sets TriviaActivity.isShowing for the author. The page is then finished.
        if (resultCode == Activity.RESULT_OK) {
            if (articleList != null) {
                startArticleAt(this, position, articleList);
            }
            if ("1".equals(authorFlag)) {
                TriviaActivity.isShowing = true;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets TriviaActivity.isShowing when the praise button's selected state no longer matches
        // the loaded state. For example, a loaded state of "1" with the button now unselected
        // triggers it.
        if (findViewById(R.id.article_bar_praise).isSelected() != "1".equals(articleState)) {
            TriviaActivity.isShowing = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
