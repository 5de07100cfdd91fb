/*
 * Shows one article: its header, its body as HTML or as a note, counters, a paged comment list,
 * and actions to like, collect, share, follow, comment and pay an appreciation. initData reads the
 * item id, source code and rid from the intent and starts two requests through ChannelLoader
 * without waiting between them: one for the article info and one for the detail with a page of
 * comments. Each callback writes into shared fields (articleInfo, articleDetail, contentMode,
 * authorId, resourceId, shareInfo, commentList) that the click handlers read later. For sources
 * "0", "2" and "3" the detail callback binds the header; for other sources the info callback does.
 * initData and initListener use views that initView binds, so initView has to run first.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.index.adapter.AdmireAdapter;
import com.qualarel.didi.client.appmode.index.adapter.ArticleListAdapter;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail;
import com.qualarel.didi.client.appmode.index.bean.ArticleInfo;
import com.qualarel.didi.client.appmode.index.bean.RecommendArticle;
import android.support.v7.widget.GridLayoutManager;
import com.qualarel.didi.client.appmode.my.my.PersonalDetailActivity;
import com.qualarel.didi.client.appmode.my.probate.FollowApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.TimeUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.qualarel.didi.client.web.utils.HtmlWebView;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章详情Activity
 *
 */
public class IndexArticleDetailActivity extends BaseActivity {
    /**
     * Holds the simple class name.
     */
    public static final String TAG = IndexArticleDetailActivity.class.getSimpleName();

    // 来源
    private String sourceType = "1";
    // 频道
    private String channelId = "1";

    // 内容模式: 1 = iSee标签内容, 其他 = html内容
    private String contentMode = "0";

    // 评论页码
    private int pageIndex = 1;

    // 是否为回复评论模式
    private Boolean commentMode = false;
    // 回复的评论id, 默认0
    private String replyToId = "0";

    // 关注状态
    private String followState = "0";
    /**
     * Stays null until a response gives a user id, and an empty value hides the follow button. The
     * follow click turns an empty value into "0" before sending.
     */
    private String authorId;

    // 请求用到的ID
    private String itemId;

    // 信息展示区域
    private LinearLayout backButton;            // 返回按钮
    private LinearLayout zanshangLayout;            // 赞赏布局
    private TextView zanshangPeopleText;            // 赞赏人数
    private RecyclerView recommendRecyclerView;     // 赞赏头像列表
    private TextView zanshangButton;                // 赞赏按钮
    private LinearLayout shareButton;           // 分享按钮
    private View titleHeadView;                 // 标题布局
    private TextView titleText;                 // 标题
    private View headView;                             // 列表的头部布局
    private XListView listView;                         // 列表
    private RelativeLayout bottomZanshangLayout;            // 底部赞赏按钮
    private TextView userNameText;              // 作者名称
    private TextView articleTimeText;           // 创建时间
    private TextView followButton;               // 加关注按钮
    private TextView copyrightHintText;           // 相关版权说明
    private HtmlWebView contentWebView;                   // 内容展示区域
    private NoteDetailLabelView noteView;          // iSee标签内容展示
    private CircleImageView titleBarAvatar;         // title头像
    private TextView titleBarTitle;                 // title标题
    private CircleImageView authorAvatar;       // 作者头像
    private LinearLayout emptyLayout;           // 空布局
    private TextView addAllText;                // 已加载全部的提示
    private ImageView goodsImage;                   // Goods图像
    private TextView goodsNameText;             // Goods名称
    private TextView goodsPriceText;            // Goods价格
    private TextView storeText;                 // 收藏数量
    private TextView zanText;                   // 点赞数量
    private TextView readText;                  // 阅读数量
    private TagListView tagListView;
    private LinearLayout noCommentLayout;                  // 无评论时的布局
    private LinearLayout recommendLayout;             // 相关推荐布局
    private LinearLayout adLayout;                      // 广告布局
    // 底部的部分控件内容
    private LinearLayout detailLayout;          // 详情
    private LinearLayout rootLayout;            // 根布局
    private TextView bottomCommentText;         // 评论点击
    private LinearLayout commentEditLayout;         // 评论编辑的布局 显示屏幕底部
    private LinearLayout commentOtherLayout;         // 评论除了输入框的布局
    private EditText commentEditText;           // 评论输入框
    private LinearLayout bottomStoreLayout;          // 收藏
    private ImageView bottomStoreImage;             // 收藏图标
    private TextView bottomStoreAnimation;                 // 收藏时候动画的显示
    private LinearLayout bottomPraiseLayout;         // 点赞
    private ImageView bottomPraiseImage;                     // 点赞图标
    private TextView bottomPraiseAnimation;                 // 点赞时候动画的显示
    private RelativeLayout bottomCommentLayout;     // 评论
    private TextView bottomCommentNum;              // 评论数量
    private ImageView commentSendButton;           // 发送按钮

    /**
     * Created in initData and used for every article, comment, praise and collect request. It also
     * supplies toInt for count strings and the "done" animations.
     */
    private ChannelLoader presenter;
    private FollowApi followManager;
    private ArticleListAdapter articleAdapter;           // 评论列表adapter
    /**
     * This is the same list instance the AdmireAdapter was built with. The detail callback clears
     * and refills it in place, then calls refresh on the adapter.
     */
    private List<String> admyList;                   // 赞赏头像列表
    /**
     * Shared by reference with ArticleListAdapter. Page 1 clears it, later pages append to it, and
     * every change is followed by notifyDataSetChanged.
     */
    private List<CommentBean> commentList;               // 评论列表数据
    /**
     * Null until the first detail response and then replaced by each later one. The praise and
     * collect clicks do nothing while it is null or its state is empty.
     */
    private ArticleDetail articleDetail;         // 文章详情
    /**
     * Set only by the info callback. The scroll listener shows the title bar avatar and name only
     * when this field and articleDetail are both non-null.
     */
    private ArticleInfo articleInfo;             // 文章头部信息
    private View footerView;                   // footer view
    /**
     * A new dialog is made on every share click that has a share url.
     */
    private ShareDialog sharePopup;         // 分享
    /**
     * Starts as an empty object, so the share click can read it before any response. For sources
     * "0", "2" and "3" the detail callback swaps in the detail's own share object.
     */
    private ShareInfo shareInfo;             // 分享信息

    private List<TagItem> tagItems;
    private AdmireAdapter admireAdapter;
    /**
     * Registered on "indexZan" in initListener and handed back to unregister in onDestroy.
     */
    private rx.Observable<Boolean> zanSubscription;

    /**
     * Time of the last tap on the root layout, used to detect a double tap within 500 ms.
     */
    private long lastTapTime;

    /**
     * Starts from the "rid" extra and is replaced by the detail's rid whenever that is non-empty.
     * It is passed to the web view and to the appreciation screens.
     */
    private String resourceId = "";

    // 标签背景色
    private int[] tagColors = new int[]{R.color.color_E8F6F6, R.color.color_F2F6E9, R.color.color_F9EAEB,
            R.color.color_F2F2F2, R.color.color_F8F2EC};

    //地步输入布局
    private void showCommentEditLayout() {
        // Swaps the bottom bar to the input row, then focuses the input. focusCommentInput posts
        // its work, so it runs after this visibility change.
        commentEditLayout.setVisibility(View.VISIBLE);
        commentOtherLayout.setVisibility(View.GONE);
        focusCommentInput();
    }

    // 收起输入布局
    private void showCommentOtherLayout() {
        // Hides the keyboard while the input still has a window token, then swaps back to the
        // action row.
        hideKeyboard();
        commentEditLayout.setVisibility(View.GONE);
        commentOtherLayout.setVisibility(View.VISIBLE);
    }

    // 收藏点击
    private void toggleCollect(final Boolean isCollect) {
        // The collect module is "2" only when channelId is "2". channelId is never reassigned in
        // this class, so with its initial "1" the module is "0".
        String module = "2".equals(channelId) ? "2" : "0";
        String sourceShare = sourceType;
        // Remaps the source for the request: "2" becomes "0", "3" becomes "1", and any other value
        // passes unchanged. For example, "3" gives "1" and "1" stays "1".
        sourceShare = "2".equals(sourceType) ? "0" : sourceShare;
        sourceShare = "3".equals(sourceType) ? "1" : sourceShare;

        // A true flag means the article is currently collected, so the request carries "cancel".
        // Otherwise it carries an empty action.
        if (isCollect) {
            presenter.collect("0", itemId, module, sourceShare, "cancel", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    articleDetail.setCollectState("0");
                    // Works out the new count locally instead of reloading. For example, a stored
                    // "12" becomes 11, is written back into articleDetail, and is shown in the
                    // header.
                    int unit = presenter.toInt(articleDetail.getCollectCount()) - 1;
                    articleDetail.setCollectCount(unit + "");
                    storeText.setText("收藏 " + unit);
                    bottomStoreImage.setImageResource(R.drawable.shoucang);
                }
            });
        } else {
            // Adding a collect sends an empty action string. On success the state becomes "1", the
            // icon is filled and the "collected" animation plays.
            presenter.collect("0", itemId, module, sourceShare, "", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    articleDetail.setCollectState("1");
                    bottomStoreImage.setImageResource(R.drawable.shoucang_td);
                    presenter.showActionAnimation(IndexArticleDetailActivity.this, "已收藏", bottomStoreAnimation);
                    int unit = presenter.toInt(articleDetail.getCollectCount()) + 1;
                    articleDetail.setCollectCount(unit + "");
                    storeText.setText("收藏 " + unit);
                }
            });
        }
    }

    // 点赞点击
    private void toggleLike(Boolean isLiked) {
        // Applies the same source remapping as collect: "2" becomes "0", "3" becomes "1", and
        // other values pass through.
        String source = "2".equals(sourceType) ? "0" : sourceType;
        source = "3".equals(sourceType) ? "1" : source;
        if (isLiked) {
            // A true flag means the article is already liked, so the request carries "cancel".
            // Only the success callback changes state, count and icon.
            presenter.praise(itemId, channelId, source, "cancel", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    articleDetail.setPraiseState("0");
                    // Updates the count locally; a stored "5" becomes 4. On a failed request the
                    // state and count stay as they were.
                    int unit = presenter.toInt(articleDetail.getPraiseCount()) - 1;
                    articleDetail.setPraiseCount(unit + "");
                    zanText.setText("赞 " + unit);
                    bottomPraiseImage.setImageResource(R.drawable.dianzan);
                }
            });
        } else {
            presenter.praise(itemId, channelId, source, "", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    articleDetail.setPraiseState("1");
                    int unit = presenter.toInt(articleDetail.getPraiseCount()) + 1;
                    articleDetail.setPraiseCount(unit + "");
                    zanText.setText("赞 " + unit);
                    presenter.showActionAnimation(IndexArticleDetailActivity.this, "已点赞", bottomPraiseAnimation);
                    bottomPraiseImage.setImageResource(R.drawable.dianzan_td);
                }
            });
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // setContentView
        setContentView(R.layout.activity_indexnew_article);
        // bind Views
        backButton = (LinearLayout) findViewById(R.id.index_detail_back);
        shareButton = (LinearLayout) findViewById(R.id.index_detail_share);
        titleBarAvatar = (CircleImageView) findViewById(R.id.index_detail_person_iv);
        titleBarTitle = (TextView) findViewById(R.id.index_detail_title);

        // 列表部分
        listView = (XListView) findViewById(R.id.article_listview);
        // Inflated with no parent. initData adds it as a list header, so the body, goods, counter,
        // tag, recommendation and appreciation views below are looked up inside it, not in the
        // activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_indexnew_article_head, null);
        // title头部部分
        titleHeadView = LayoutInflater.from(this).inflate(R.layout.index_detail_head_title_layout, null);
        // The title, author name, time, follow button and author avatar come from a separate
        // header that initData places above the content header.
        titleText = (TextView) titleHeadView.findViewById(R.id.title_tv);
        userNameText = (TextView) titleHeadView.findViewById(R.id.user_name);
        articleTimeText = (TextView) titleHeadView.findViewById(R.id.article_time);
        followButton = (TextView) titleHeadView.findViewById(R.id.guanzhu_tv);

        // Both body views live in the content header. showArticleContent shows one and hides the
        // other based on contentMode.
        contentWebView = (HtmlWebView) headView.findViewById(R.id.articld_webview);
        noteView = (NoteDetailLabelView) headView.findViewById(R.id.articld_noteview);

        goodsImage = (ImageView) headView.findViewById(R.id.goods_iv);
        goodsNameText = (TextView) headView.findViewById(R.id.goods_name);
        goodsPriceText = (TextView) headView.findViewById(R.id.goods_price);

        goodsPriceText = (TextView) headView.findViewById(R.id.goods_price);

        tagListView = (TagListView) headView.findViewById(R.id.detail_feature_tagview);

        storeText = (TextView) headView.findViewById(R.id.store_tv);
        zanText = (TextView) headView.findViewById(R.id.zan_tv);
        noCommentLayout = (LinearLayout) headView.findViewById(R.id.no_comment_layout);
        // 评论输入框
        bottomCommentText = (TextView) findViewById(R.id.bottom_comment_et);
        // The input, send button and the two swappable bottom rows belong to the activity layout,
        // not to a list header.
        commentEditText = (EditText) findViewById(R.id.comment_et);
        commentSendButton = (ImageView) findViewById(R.id.comment_sent);
        commentEditLayout = (LinearLayout) findViewById(R.id.comment_edit_layout);
        commentOtherLayout = (LinearLayout) findViewById(R.id.comment_other_layout);
        bottomCommentLayout = (RelativeLayout) findViewById(R.id.bottom_comment_relayout);
        // 评论数量
        bottomCommentNum = (TextView) findViewById(R.id.bottom_comment_num);
        bottomStoreImage = (ImageView) findViewById(R.id.bottom_store_image);
        bottomStoreLayout = (LinearLayout) findViewById(R.id.bottom_store_layout);
        bottomStoreAnimation = (TextView) findViewById(R.id.bottom_store_animation);
        bottomPraiseImage = (ImageView) findViewById(R.id.bottom_praise_image);
        bottomPraiseLayout = (LinearLayout) findViewById(R.id.bottom_praise_layout);
        bottomPraiseAnimation = (TextView) findViewById(R.id.bottom_praise_animation);

        authorAvatar = (CircleImageView) titleHeadView.findViewById(R.id.person_iv);

        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        recommendLayout = (LinearLayout) headView.findViewById(R.id.recomman_layout);
        adLayout = (LinearLayout) headView.findViewById(R.id.guanggao_layout);
        // Hidden at bind time. Nothing else in this class makes it visible.
        adLayout.setVisibility(View.GONE);
        copyrightHintText = (TextView) headView.findViewById(R.id.copyright_hint_tv);
        readText = (TextView) headView.findViewById(R.id.read_tv);
        // 赞赏
        rootLayout = (LinearLayout) findViewById(R.id.linear_parent);
        // Appreciation views in the content header. The detail callback shows them only when the
        // admire state is "1".
        zanshangLayout = (LinearLayout) headView.findViewById(R.id.detail_zanshang_layout);
        zanshangPeopleText = (TextView) headView.findViewById(R.id.detail_people_zanshang);
        recommendRecyclerView = (RecyclerView) headView.findViewById(R.id.detai_recyclerview);
        zanshangButton = (TextView) headView.findViewById(R.id.detail_zanshang);
        // The bottom appreciation button is in the activity layout and is toggled together with
        // zanshangLayout.
        bottomZanshangLayout = (RelativeLayout) findViewById(R.id.bottom_zanshang_relayout);

        // footer view
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_index_detail_footer, null);
        // The "all loaded" hint lives in the footer. The detail callback shows it when a page has
        // fewer than 10 comments.
        addAllText = (TextView) footerView.findViewById(R.id.add_all_txt);

        // Full-screen empty state, shown when the info has no article id (source "1") or the
        // detail is flagged as deleted.
        emptyLayout = (LinearLayout) findViewById(R.id.article_data_null);
    }

    @Override
    public void initData() {
        // Created before any request so that the share click and the info callback always have an
        // object to read and write.
        shareInfo = new ShareInfo();
        followManager = new FollowApi(this);
        Intent intent = getIntent();
        // These extra keys must match the ones written by start(). A missing extra gives null, and
        // later "x".equals(null) checks treat null as no match.
        itemId = intent.getStringExtra("imtemId");
        sourceType = intent.getStringExtra("source");
        resourceId = intent.getStringExtra("rid");
        // Runs while authorId is still null, so the follow button starts invisible until a
        // response sets an author.
        updateFollowButtonVisibility();
        commentList = new ArrayList<>();
        // new presenter
        presenter = new ChannelLoader(this);
        // 初始化列表
        listView.setPullLoadEnable(false);
        // Both pull gestures start off. The detail callback turns load-more on only when a full
        // page of 10 comments arrives.
        listView.setPullRefreshEnable(false);
        // Header order sets the layout: title header at the top, then the content header, then the
        // comments, then the footer.
        listView.addHeaderView(titleHeadView);
        listView.addHeaderView(headView);
        listView.addFooterView(footerView);
        // The adapter keeps the commentList reference, so later in-place changes need only a
        // notify to redraw.
        articleAdapter = new ArticleListAdapter(commentList, this);
        listView.setAdapter(articleAdapter);

        //init recyclerview
        admyList = new ArrayList();
        // Appreciation avatars are laid out in a grid with 8 columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
        recommendRecyclerView.setLayoutManager(layoutManager);
        //填充内容
        admireAdapter = new AdmireAdapter(this, admyList);
        recommendRecyclerView.setAdapter(admireAdapter);

        // 获得文章信息，获得文章详情
        // pageIndex和 contentMode有初始值 从intent获得sourceType值
        if ("1".equals(sourceType)) {

        } else if ("2".equals(sourceType)) {
            // Starting content mode by source: "1" keeps "0", "2" gives "2", and anything else,
            // null included, gives "1". Both response callbacks may overwrite this value before
            // content is drawn.
            contentMode = "2";
        } else {
            contentMode = "1";
        }
        // Both requests start back to back, and each callback may set contentMode, authorId and
        // share data. A rendering change must not assume which callback runs first.
        loadArticleInfo();
        loadArticleDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 更新关注按钮的显示
    private void updateFollowButtonVisibility() {
        // Decides visibility in this order: no author hides the button; a logged-in viewer who is
        // the author hides it; any other logged-in viewer, or any logged-out viewer, sees it.
        if (TextUtils.isEmpty(authorId)) {
            followButton.setVisibility(View.INVISIBLE);
        } else if (LoginHelper.isLoggedIn()) {
            if (authorId.equals(ClientApplication.getInstance().getUserInfo().getUserId())) {
                followButton.setVisibility(View.INVISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadArticleInfo() {
        // The view found by R.id.view is passed to the request unchanged, together with the item
        // id.
        presenter.requestArticleInfo(itemId, findViewById(R.id.view), new ResultCallback<ArticleInfo>() {
            @Override
            public void onSuccess(ArticleInfo articleInfo) {
                super.onSuccess(articleInfo);
                // Only source "1" uses the info response to choose between the empty state and the
                // share button. For the other sources the detail's deleted flag decides.
                if ("1".equals(sourceType)) {
                    if (TextUtils.isEmpty(articleInfo.getArticleId())) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
                // The version type goes through presenter.toInt. A value of 0 selects the HTML
                // body ("0"), and any other value selects the note body ("1").
                if (presenter.toInt(articleInfo.getVersionType()) == 0) {
                    // 使用新的模式，只加载html格式的子内容
                    contentMode = "0";
                } else {
                    // 使用老的模式，只加载ISee类型的内容
                    contentMode = "1";
                }
                // Stored for the scroll listener, which needs both this field and articleDetail to
                // fill the title bar.
                IndexArticleDetailActivity.this.articleInfo = articleInfo;
                // Keeps an earlier author id when this response has none. bindArticleInfo, by
                // contrast, overwrites authorId unconditionally.
                if (!TextUtils.isEmpty(IndexArticleDetailActivity.this.articleInfo.getUserId())) {
                    authorId = IndexArticleDetailActivity.this.articleInfo.getUserId();
                }
                // For sources "0", "2" and "3" only tags and recommendations come from the info;
                // the detail callback binds the header and share data. Any other source also fills
                // share fields and binds the header from here.
                if ("0".equals(sourceType) || "2".equals(sourceType) || "3".equals(sourceType)) {
                    bindRecommendations(IndexArticleDetailActivity.this.articleInfo.getRecommendList(),
                            articleInfo.getTags());
                } else {
                    if (!TextUtils.isEmpty(IndexArticleDetailActivity.this.articleInfo.getShareTitle())) {
                        shareInfo.setFeaturedTitle(IndexArticleDetailActivity.this.articleInfo.getShareTitle());
                    }
                    shareInfo.setSummaryContent(IndexArticleDetailActivity.this.articleInfo.getTitle());
                    // The share logo is replaced only by a non-empty image, so an earlier value
                    // survives an empty one.
                    if (!TextUtils.isEmpty(IndexArticleDetailActivity.this.articleInfo.getShareImage()))
                        shareInfo.setLogoUrl(IndexArticleDetailActivity.this.articleInfo.getShareImage());
                    bindArticleInfo(IndexArticleDetailActivity.this.articleInfo);

                    bindRecommendations(IndexArticleDetailActivity.this.articleInfo.getRecommendList(),
                            articleInfo.getTags());
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

    private void showArticleContent(String content) {
        // Empty or null content leaves both body views as they are.
        if (!TextUtils.isEmpty(content)) {
            // Mode "1" feeds the string to the note view as JSON. Any other mode ("0" or "2")
            // loads it into the web view, tagged with the current resourceId.
            if ("1".equals(contentMode)) {
                noteView.setVisibility(View.VISIBLE);
                noteView.setJsonStr(content);
                contentWebView.setVisibility(View.GONE);
            } else {
                contentWebView.setVisibility(View.VISIBLE);
                noteView.setVisibility(View.GONE);
                contentWebView.loadHtmlWithTag(content,resourceId);
            }
        }
    }

    // 绑定文章信息
    private void bindArticleInfo(final ArticleInfo articleInfo) {
        // 来源为1且版本类型为0时显示版权信息
        if ("1".equals(sourceType) && presenter.toInt(articleInfo.getVersionType()) == 0) {
            if (!TextUtils.isEmpty(articleInfo.getCopyright())) {
                copyrightHintText.setVisibility(View.VISIBLE);
                copyrightHintText.setText(presenter.formatCopyright(articleInfo.getCopyright()));
            }
            ImageLoader2.displayImage(this, articleInfo.getAvatar(), authorAvatar, R.drawable.xx_index_touxiang, R.drawable.xx_index_touxiang);
        } else {
            ImageLoader2.displayImage(this, articleInfo.getAvatar(), authorAvatar, R.drawable.user_head, R.drawable.user_head);
            // On every other branch a tap on the author avatar opens the author's personal page
            // using the user id from this info object.
            authorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalDetailActivity.start(IndexArticleDetailActivity.this, articleInfo.getUserId());
                }
            });
        }

        // Body rendering depends on contentMode, so callers set contentMode before calling this
        // method.
        showArticleContent(articleInfo.getContent());
        // 显示关注按钮
        followState = articleInfo.getFollowState();
        // Takes the follow state from the bound info and updates the button text and background.
        // Visibility is handled separately below.
        updateFollowButton();

        titleText.setText(articleInfo.getTitle());
        userNameText.setText(articleInfo.getUserName());
        articleTimeText.setText(articleInfo.getTime());

        // Unlike the info callback, this overwrites authorId even when the id is empty, and then
        // recalculates whether the follow button shows.
        authorId = articleInfo.getUserId();
        updateFollowButtonVisibility();


        // Redraws the comment list, which also redraws the header views it holds.
        articleAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定推荐内容
     *
     * @param list
     */
    private void bindRecommendations(final List<RecommendArticle> list, String tags) {
        // Tags are comma separated; "a,b" gives two tags. A value such as "," splits into an empty
        // array, so bindTags is skipped and the tag view keeps its current visibility.
        if (!TextUtils.isEmpty(tags)) {
            String[] tagStr = tags.split(",");
            if (tagStr.length > 0) {
                bindTags(tagStr);
            }
        } else {
            tagListView.setVisibility(View.GONE);
        }
        // Clears the old rows first, because this method runs on every info response and would
        // otherwise add duplicate rows.
        recommendLayout.removeAllViews();
        // The list must be non-null, since size() is called on it directly. An empty list leaves
        // the section with no rows.
        for (int i = 0; i < list.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.indexnew_article_remend_item, null);
            TextView text = (TextView) item.findViewById(R.id.item_text_remend);
            View line = item.findViewById(R.id.item_text_remend_line);
            // The divider is hidden on the last row only; with 3 items, index 2 has no line.
            if (i == list.size() - 1) {
                line.setVisibility(View.GONE);
            }
            final RecommendArticle article = list.get(i);
            text.setText(article.getTitle());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens the video page with the remapped source ("2" becomes "0", "3"
                    // becomes "1"). Any other type reopens this screen with source "3" when a rid
                    // exists, or "1" when it does not.
                    if ("1".equals(article.getType())) {
                        String sourceIds = sourceType;
                        if ("2".equals(sourceType)) {
                            sourceIds = "0";
                        } else if ("3".equals(sourceType)) {
                            sourceIds = "1";
                        }
                        // 视频文章打开视频播放页面
                        IndexVideoDetailActivity.launchWithUrl(IndexArticleDetailActivity.this,
                                article.getVideoUrl(), article.getId(), sourceIds, channelId, article.getRid());
                    } else {
                        // 文章内容打开文章详情页
                        if (!TextUtils.isEmpty(article.getRid())) {
                            IndexArticleDetailActivity.start(IndexArticleDetailActivity.this, article.getId(), "3", article.getRid());
                        } else {
                            IndexArticleDetailActivity.start(IndexArticleDetailActivity.this, article.getId(), "1", article.getRid());
                        }
                    }
                    // This page closes after either launch, so the new detail replaces it rather
                    // than stacking on it.
                    finish();

                }
            });
            recommendLayout.addView(item);
        }
    }

    private void loadArticleDetail() {
        loadArticleDetail(false);
    }

    private void loadArticleDetail(final boolean loadMore) {
        // Remaps the source for the request: "2" becomes "0", "3" becomes "1", and other values
        // pass through.
        String type = "2".equals(sourceType) ? "0" : sourceType;
        type = "3".equals(sourceType) ? "1" : type;
        // Sends the current pageIndex as a string, so callers set the page before calling. The
        // third argument is always null here.
        presenter.getArticleDetail(itemId, pageIndex + "", null, type, resourceId, new ResultCallback<ArticleDetail>() {
            // Each request has its own flag, set in onSuccess and read in onFinish to decide
            // whether to roll the page back.
            private boolean succeeded = false;

            @Override
            public void onSuccess(ArticleDetail articleDetail) {
                super.onSuccess(articleDetail);
                succeeded = true;
                IndexArticleDetailActivity.this.articleDetail = null;
                // The whole detail object is replaced, so the praise and collect clicks read the
                // states from the latest response.
                IndexArticleDetailActivity.this.articleDetail = articleDetail;
                // A non-empty rid from the detail replaces resourceId, which the web view and the
                // appreciation screens use later.
                if (!TextUtils.isEmpty(articleDetail.getRid())) {
                    resourceId = articleDetail.getRid();
                }

                // The detail's share object must be non-null. Its url is copied only when
                // non-empty.
                if (!TextUtils.isEmpty(articleDetail.getShareInfo().getShareUrl())) {
                    shareInfo.setShareUrl(articleDetail.getShareInfo().getShareUrl());
                }

                // 显示内容
                if (pageIndex == 1) {
                    // Page 1 replaces the comments; any higher page appends to them.
                    commentList.clear();
                }
                commentList.addAll(IndexArticleDetailActivity.this.articleDetail.getCommentList());
                // A page size of 10 decides paging. For example, 7 comments disable load-more and
                // show the "all loaded" hint, while exactly 10 enable load-more even if no more
                // exist.
                if (IndexArticleDetailActivity.this.articleDetail.getCommentList().size() < 10) {
                    listView.setPullLoadEnable(false);          // 不可以加载
                    addAllText.setVisibility(View.VISIBLE);
                } else {
                    listView.setPullLoadEnable(true);
                    addAllText.setVisibility(View.GONE);
                }
                // Must come after the hint is set above: with an empty list this hides the hint
                // again and shows the no-comment layout instead.
                refreshListState();
                // 显示收藏、点赞、阅读数量
                storeText.setText("收藏 " + IndexArticleDetailActivity.this.articleDetail.getCollectCount());
                zanText.setText("赞 " + IndexArticleDetailActivity.this.articleDetail.getPraiseCount());
                readText.setText("阅读 " + IndexArticleDetailActivity.this.articleDetail.getReadCount());

                updateCommentCount();

                // A state of "1" shows the filled icon; any other value, null included, shows the
                // outline icon.
                if ("1".equals(IndexArticleDetailActivity.this.articleDetail.getCollectState())) {
                    bottomStoreImage.setImageResource(R.drawable.shoucang_td);
                } else {
                    bottomStoreImage.setImageResource(R.drawable.shoucang);
                }
                if ("1".equals(IndexArticleDetailActivity.this.articleDetail.getPraiseState())) {
                    bottomPraiseImage.setImageResource(R.drawable.dianzan_td);
                } else {
                    bottomPraiseImage.setImageResource(R.drawable.dianzan);
                }
                // 赞赏
                if ("1".equals(IndexArticleDetailActivity.this.articleDetail.getAdmireState())) {
                    // Admire state "1" shows both appreciation entries and reloads the avatars in
                    // place. The avatar list must be non-null because its size is read directly.
                    zanshangLayout.setVisibility(View.VISIBLE);
                    bottomZanshangLayout.setVisibility(View.VISIBLE);
                    zanshangPeopleText.setText(IndexArticleDetailActivity.this.articleDetail.getAdmireCount() + "人赞赏");
                    admyList.clear();
                    if (IndexArticleDetailActivity.this.articleDetail.getAdmireAvatars().size() > 0) {
                        admyList.addAll(IndexArticleDetailActivity.this.articleDetail.getAdmireAvatars());
                    }
                    admireAdapter.refresh();

                } else {
                    zanshangLayout.setVisibility(View.GONE);
                    bottomZanshangLayout.setVisibility(View.GONE);
                }
                // An empty deleted flag leaves the empty state and share button untouched. "1"
                // shows the empty state, and any other value shows the share button.
                if (!TextUtils.isEmpty(IndexArticleDetailActivity.this.articleDetail.getDeleted())) {
                    if ("1".equals(IndexArticleDetailActivity.this.articleDetail.getDeleted())) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
                // For these sources the header is built from the detail, because the info callback
                // does not bind it for them.
                if ("0".equals(sourceType) || "2".equals(sourceType) || "3".equals(sourceType)) {

                    if (!TextUtils.isEmpty(articleDetail.getShareInfo().getFeaturedTitle())) {
                        shareInfo.setFeaturedTitle(articleDetail.getShareInfo().getFeaturedTitle());
                    }
                    if (!TextUtils.isEmpty(articleDetail.getShareInfo().getLogoUrl())) {
                        shareInfo.setLogoUrl(articleDetail.getShareInfo().getLogoUrl());
                    }
                    if (!TextUtils.isEmpty(articleDetail.getShareInfo().getSummaryContent())) {
                        shareInfo.setSummaryContent(articleDetail.getShareInfo().getSummaryContent());
                    }
                    // From here the share click uses the detail's own share object, url included.
                    shareInfo = articleDetail.getShareInfo();
                    // A local ArticleInfo used only for binding. The articleInfo field used by the
                    // scroll listener keeps the value from the info callback.
                    ArticleInfo articleInfo = new ArticleInfo();
                    articleInfo.setTitle(IndexArticleDetailActivity.this.articleDetail.getTitle());
                    articleInfo.setAvatar(IndexArticleDetailActivity.this.articleDetail.getAvatar());
                    articleInfo.setUserName(IndexArticleDetailActivity.this.articleDetail.getUserName());
                    articleInfo.setTime(TimeUtils.formatTime(IndexArticleDetailActivity.this.articleDetail.getCreateTime()));
                    articleInfo.setFollowState(IndexArticleDetailActivity.this.articleDetail.getFollowState());

                    // With a version type present: exactly one content item and version "1" use
                    // the HTML body with mode "0"; anything else uses the note body with mode "1".
                    // An empty version type leaves content null, so nothing is drawn.
                    if (!TextUtils.isEmpty(IndexArticleDetailActivity.this.articleDetail.getVersionType())) {

                        if (IndexArticleDetailActivity.this.articleDetail.getContentList().size() == 1
                                && IndexArticleDetailActivity.this.articleDetail.getVersionType().equals("1")) {
                            // 使用新的模式，只加载html格式的子内容
                            articleInfo.setContent(IndexArticleDetailActivity.this.articleDetail.getHtmlContent());
                            contentMode = "0";
                        } else {
                            // 使用老的模式，只加载ISee类型的内容
                            articleInfo.setContent(IndexArticleDetailActivity.this.articleDetail.getNoteContent());
                            contentMode = "1";
                        }
                    }
                    // bindArticleInfo copies this id into authorId, even when it is empty.
                    articleInfo.setUserId(IndexArticleDetailActivity.this.articleDetail.getUserId());

                    bindArticleInfo(articleInfo);
                }

            }

            @Override
            public void onFinish() {
                // When a load-more request ends without success, the page counter goes back one
                // step so the next pull asks for the same page again; a failed page 3 resets
                // pageIndex to 2. Page 1 is never reduced.
                if (loadMore && !succeeded && pageIndex > 1)
                    pageIndex--;// 加载失败回退页码
            }
        });
    }

    /**
     * Redraws the comments and ends any running refresh or load-more animation. An empty list
     * shows the no-comment layout and hides the "all loaded" hint.
     */
    public void refreshListState() {
        articleAdapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (commentList.size() == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
            addAllText.setVisibility(View.GONE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新评论的实时数量.
     */
    private void updateCommentCount() {
        // A missing or non-numeric count falls back to 0, which hides the badge. Above 10000 a
        // capped label is shown: 10000 displays "10000" and 10001 displays the cap.
        int commentCount = 0;
        try {
            commentCount = Integer.parseInt(articleDetail.getCommentCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commentCount == 0) {
            bottomCommentNum.setVisibility(View.GONE);
        } else {
            bottomCommentNum.setVisibility(View.VISIBLE);
            String countString = commentCount + "";
            if (commentCount > 10000) {
                countString = "1万+";
            }
            bottomCommentNum.setText(countString);
        }
    }


    @Override
    public void initListener() {
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first visible position is past 1, the title bar shows an avatar and
                // name. Each prefers the info value and falls back to the detail value when the
                // info value is empty. Scrolling back hides the avatar and clears the name.
                if (firstVisibleItem > 1) {
                    titleBarAvatar.setVisibility(View.VISIBLE);
                    if (articleInfo != null && articleDetail != null) {
                        ImageLoader2.displayImage(IndexArticleDetailActivity.this, TextUtils.isEmpty(articleInfo.getAvatar()) ? articleDetail.getAvatar() : articleInfo.getAvatar(), titleBarAvatar, R.drawable.user_head, R.drawable.user_head);
                    }
                    if (articleInfo != null && articleDetail != null) {
                        titleBarTitle.setText(TextUtils.isEmpty(articleInfo.getUserName()) ? articleDetail.getUserName() : articleInfo.getUserName());
                    }
                } else {
                    titleBarAvatar.setVisibility(View.GONE);
                    titleBarTitle.setText("");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a share url is known. A comma-separated logo keeps
                // only its first entry, so "a.png,b.png" becomes "a.png". The logo string must be
                // non-null.
                if (!TextUtils.isEmpty(shareInfo.getShareUrl())) {
                    if (shareInfo.getLogoUrl().contains(",")) {
                        String[] temp = shareInfo.getLogoUrl().split(",");
                        shareInfo.setLogoUrl(temp[0]);
                    }

                    sharePopup = new ShareDialog(IndexArticleDetailActivity.this, v);
                    sharePopup.showShare(shareInfo.getSummaryContent(), shareInfo.getFeaturedTitle(), shareInfo.getShareUrl(), shareInfo.getLogoUrl());
                }
            }
        });

        bottomPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a detail with a non-empty praise state has loaded. "0" sends a
                // like, and any other value sends a cancel.
                String isLike = articleDetail != null ? articleDetail.getPraiseState() : null;
                if (!TextUtils.isEmpty(isLike)) {
                    if ("0".equals(articleDetail.getPraiseState())) {
                        toggleLike(false);
                    } else {
                        toggleLike(true);
                    }
                }
            }
        });
        bottomStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a detail with a non-empty collect state has loaded. "0" collects,
                // and any other value cancels.
                String isCollected = articleDetail != null ? articleDetail.getCollectState() : null;
                if (!TextUtils.isEmpty(isCollected)) {
                    if ("0".equals(articleDetail.getCollectState())) {
                        toggleCollect(false);
                    } else {
                        toggleCollect(true);
                    }
                }
            }
        });
        bottomCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无评论时直接进入输入, 否则在评论区与顶部之间跳转
                if (commentList.size() == 0) {
                    commentMode = true;// 设置回复模式
                    showCommentEditLayout();
                } else {
                    if (listView.getFirstVisiblePosition() == 0) {
                        listView.setSelection(5);
                        listView.smoothScrollToPosition(5);
                    } else {
                        listView.setSelectionAfterHeaderView();
                        listView.setSelection(0);
                        listView.smoothScrollToPosition(0);
                    }
                }

            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新  当前加载  并不需要请求接口
                pageIndex = 1;
            }

            @Override
            public void onLoadMore() {
                // 上拉加载
                pageIndex += 1;
                // The page is incremented before the request, and onFinish rolls it back if the
                // request fails.
                loadArticleDetail(true);
            }
        });
        // 点击没有评论的评论布局，进行回复
        noCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentMode = true;
                showCommentEditLayout();
            }
        });
        // 监听详情布局的改变状态
        detailLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // When the detail layout's bottom grows by more than 50 with both values non-zero, the
            // input row collapses and reply mode ends. For example, 1200 to 1800 collapses it,
            // while an old bottom of 0 is ignored.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 新旧bottom都不为0，且bottom比之前增大超过50时收起输入布局
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 50) {
                    commentEditLayout.setVisibility(View.GONE);
                    commentOtherLayout.setVisibility(View.VISIBLE);
                    commentMode = false;
                }
            }
        });
        // 点击文字部分就进入输入信息
        bottomCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the input without touching commentMode, so it sends a plain comment unless
                // reply mode was already set.
                showCommentEditLayout();
            }
        });
        // 评论弹框的发送按键
        commentSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaps the source for the comment request: "2" becomes "0", "3" becomes "1", and
                // other values pass through.
                String type = "2".equals(sourceType) ? "0" : sourceType;
                type = "3".equals(sourceType) ? "1" : type;
                // Reply mode is cleared before the request goes out, so the next send is a plain
                // comment unless something sets the mode again. replyToId itself is kept.
                if (commentMode) { // 回复情况下的提交
                    commentMode = false; // 初始化
                    presenter.sendComment(itemId, commentEditText.getText().toString(), type, replyToId, channelId, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String aVoid) {
                            super.onSuccess(aVoid);
                            // After a successful send the list reloads from page 1, which clears
                            // and refills the comments.
                            pageIndex = 1;
                            loadArticleDetail(); // 评论成功之后刷新
                        }
                    });
                } else {
                    presenter.sendComment(itemId, commentEditText.getText().toString(), type, channelId, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            ToastUtil.show(IndexArticleDetailActivity.this, "评论成功", Toast.LENGTH_LONG);
                            // 评论成功之后刷新
                            pageIndex = 1;
                            loadArticleDetail();
                        }
                    });
                }
                // Collapses the input right after the request starts, without waiting for the
                // result.
                showCommentOtherLayout();
            }
        });
        // 关注或者取消关注按钮的响应
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unknown author is sent as "0" and stays stored in authorId.
                if (TextUtils.isEmpty(authorId)) {
                    authorId = "0";
                }
                // 判断是否登录，如果登录，操作
                // 没有登陆就到登陆界面
                HashMap<String, String> json = new HashMap();
                // Logged-in users send their own id, the author id, and action "0" when not yet
                // following or "1" otherwise. Success flips followState and redraws the button;
                // failure shows the error text.
                if (LoginHelper.isLoggedIn()) {
                    json.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
                    json.put("other_id", authorId);
                    if ("0".equals(followState)) {
                        json.put("action", "0");//未关注状态
                    } else {
                        json.put("action", "1");
                    }
                    followManager.changeFollow(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            if ("0".equals(followState)) {
                                followState = "1";
                            } else {
                                followState = "0";
                            }
                            updateFollowButton();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            super.onFailure(errorMessage);
                            ToastUtil.show(IndexArticleDetailActivity.this, errorMessage, Toast.LENGTH_LONG);
                        }
                    }, json);
                } else {
                    // Logged-out users are sent to the login screen and no request is made.
                    LoginNavigator.toLogin(IndexArticleDetailActivity.this);
                }


            }
        });
        contentWebView.setWebViewClient(new WebViewClient() {
            //截获跳转操作，拦截外链接跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation inside the body opens a ShareNetWebview screen with that
                // url. Returning true stops the body view from loading it itself.
                Intent intent = new Intent(IndexArticleDetailActivity.this, ShareNetWebview.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load so the HTML body gets its image-click hook and its
                // source is handed to loadPageSource.
                contentWebView.injectImageClick();
                contentWebView.loadPageSource(view);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    request.getUrl();
                }
                // Returns the default result, so resource requests load as usual.
                return super.shouldInterceptRequest(view, request);
            }
        });

        // 赞赏点击跳转
        admireAdapter.setOnItemClickListener(new AdmireAdapter.AdmireItemListener() {
            @Override
            public void onItemClick() {
                // Tapping any appreciation avatar opens the appreciation list for the current
                // resourceId, with a slide-in animation.
                AdmireActivity.start(IndexArticleDetailActivity.this,resourceId);
                overridePendingTransition(R.anim.pop_activity_anim_in,0);
            }
        });
        zanshangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying an appreciation requires login; the pay screen gets the current
                // resourceId.
                if (LoginHelper.isLoggedIn()) {
                    AppreciatePayActivity.start(IndexArticleDetailActivity.this, resourceId);
                } else {
                    LoginNavigator.toLogin(IndexArticleDetailActivity.this);
                }
            }
        });
        bottomZanshangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom appreciation button follows the same login rule and target as the one
                // in the content header.
                if (LoginHelper.isLoggedIn()) {
                    AppreciatePayActivity.start(IndexArticleDetailActivity.this, resourceId);
                } else {
                    LoginNavigator.toLogin(IndexArticleDetailActivity.this);
                }
            }
        });
        // Registered under the "indexZan" key, and onDestroy unregisters the same key. A true
        // event reloads the detail with the current page and shows a thank-you dialog; false
        // events are ignored.
        zanSubscription = EventBus.getInstance().register("indexZan");
        zanSubscription.subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    loadArticleDetail();
                    DialogUtils.createConfirmDialog(IndexArticleDetailActivity.this, "赞赏成功",
                            "感谢您的关心和鼓励", "关闭", "赞赏记录",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // The dialog's confirm button opens the appreciation record
                                    // screen; the cancel button only closes the dialog.
                                    AdmireRecordActivity.start(IndexArticleDetailActivity.this);
                                }
                            }).show();
                }
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击回到顶部
                if ((System.currentTimeMillis() - lastTapTime) < 500 && listView.getFirstVisiblePosition() != 0) {
                    listView.setSelectionAfterHeaderView();
                    listView.setSelection(0);
                    listView.smoothScrollToPosition(0);
                }
                lastTapTime = System.currentTimeMillis();

            }
        });
    }

    /**
     * 更新关注按钮的显示
     */
    private void updateFollowButton() {
        // Only "1" shows the followed text and background; any other state shows the follow
        // prompt.
        if ("1".equals(followState)) {
            followButton.setText("已关注");
            followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_guanzhu_bg_corners2));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_guanzhu_bg_corners));
        }
    }

    /**
     * 绑定标签.
     */
    private void bindTags(String[] result) {
        // Builds a new tag list on each call, with one inflated TextView per tag. Colors cycle
        // through the five entries by index, so tag 6 uses entry 1.
        tagItems = new ArrayList<>();
        List<TextView> tags = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            tags.add((TextView) LayoutInflater.from(this).inflate(R.layout.activity_indexnew_head_flag, null));
            TagItem item = new TagItem();
            item.setId(i);
            item.setSelected(false);
            item.setTitle(result[i]);
            item.setBackgroundColor(getResources().getColor(tagColors[i % 5]));
            tagItems.add(item);
        }
        // The list is empty only when the input array is empty; then the tag view is hidden but
        // still receives the empty lists.
        if (tagItems.size() == 0) {
            tagListView.setVisibility(View.GONE);
        }
        tagListView.setTagViews(tags, false);
        tagListView.setTags(tagItems);
    }


    /**
     * 请求焦点，展开输入键盘.
     */
    public void focusCommentInput() {
        if (commentEditText != null) {
            // Posted so it runs after the input row becomes visible. It clears earlier text, takes
            // focus and toggles the soft keyboard.
            commentEditText.post(new Runnable() {
                @Override
                public void run() {
                    commentEditText.setText("");
                    commentEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }

    /**
     * 隐藏键盘.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so it needs commentEditText to be bound.
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }


    /**
     * Opens the input, then turns on reply mode with the given comment id. The next send goes to
     * the reply request with that id.
     */
    public void setReplyTarget(String commentId) {
        showCommentEditLayout();
        commentMode = true;
        replyToId = commentId;
    }

    /**
     * 打开评论详情页.
     */
    public void openComments(String cid) {
        // Applies the same source remapping before opening the comment detail screen for this
        // item.
        String Type = "2".equals(sourceType) ? "0" : sourceType;
        Type = "3".equals(sourceType) ? "1" : Type;
        CommentsDetailActivity.start(this, itemId, cid, Type, channelId);
    }


    /**
     * On success it flips the comment's own state and count, using the state held before the
     * request. For example, "0" with "3" becomes "1" with "4", and "1" with "4" becomes "0" with
     * "3". The list is then redrawn.
     */
    public void toggleCommentLike(String commentId, final String type, final CommentBean comment) {
        presenter.praiseComment(commentId, type, channelId, new DataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if ("0".equals(comment.getPraiseState())) {
                    // 点赞
                    comment.setPraiseState("1");
                    int count = presenter.toInt(comment.getPraiseCount()) + 1;
                    comment.setPraiseCount(count + "");
                } else {
                    // 取消点赞
                    comment.setPraiseState("0");
                    int count = presenter.toInt(comment.getPraiseCount()) - 1;
                    comment.setPraiseCount(count + "");
                }
                articleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes the same extra keys that initData reads, including the "imtemId" spelling.
     */
    public static void start(Context context, String itemId, String sourceType, String rid) {
        Intent intent = new Intent(context, IndexArticleDetailActivity.class);
        intent.putExtra("imtemId", itemId);
        intent.putExtra("source", sourceType);
        intent.putExtra("rid", rid);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1001 with RESULT_OK triggers a reload. The reload uses the current
        // pageIndex, which may be above 1 after load-more.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadArticleDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the "indexZan" subscription taken in initListener and clears the application-wide
        // detailPageOpen flag.
        EventBus.getInstance().unregister("indexZan", zanSubscription);
        ClientApplication.detailPageOpen = false;
    }
}
