/*
 * Shows one video item: it plays a stream in a SuperPlayer, fills a list header with the title,
 * author, counts, tags and related items, and lists pages of comments below that header. initData
 * reads the intent extras source, type, imtemId and rid and picks one of three load paths: source
 * "0" with type "2" uses loadArticleInfo plus loadArticleDetail, source "0" with type "1" uses
 * loadDetail alone, and any other pair uses loadVideo plus loadDetail. The loaders share mutable
 * fields (detailData, videoUrl, videoInfo, authorId, recordId, page), and whichever callback
 * arrives later overwrites what an earlier one set. initPlayer is called from many paths and
 * returns at once until a URL exists and the continue-play prompt is hidden. The bottom-bar
 * actions (praise, collect, comment, follow, tip) change detailData and the views locally, but
 * only after the server call succeeds.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.qualarel.didi.client.appmode.index.adapter.RelatedVideoAdapter;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail;
import com.qualarel.didi.client.appmode.index.bean.ArticleInfo;
import com.qualarel.didi.client.appmode.index.bean.RecommendArticle;
import android.support.v7.widget.GridLayoutManager;
import com.qualarel.didi.client.appmode.my.probate.FollowApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.utils.NetworkUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.tagview.TagItem;
import com.qualarel.didi.client.common.views.tagview.TagListView;
import com.superplayer.library.SuperPlayer;
import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频详情页
 */
public class IndexVideoDetailActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    /**
     * Hosts headView as its list header and the comment rows through relatedAdapter.
     * Pull-to-refresh stays off, and showComments switches load-more on or off from the size of
     * each page.
     */
    private XListView videoListView;
    private LinearLayout recommendLayout;
    private TextView titleText, userNameText, articleTimeText, storeText, praiseText, readText, seeMoreText;
    private TagListView tagListView;
    private CircleImageView personAvatar;
    private TextView followText;
    private View headView;
    /**
     * Current detail record. loadDetail replaces it whole, loadArticleInfo sets it from the info's
     * nested detail, and loadArticleDetail copies only counts, states and comments into an
     * existing one. The click handlers and showArticleCounts dereference it, so they rely on one
     * of these loads having succeeded first.
     */
    private ArticleDetail detailData;
    private ShareDialog sharePopup;
    /**
     * Share payload. It starts empty in initData and loadArticleInfo replaces it whole. The other
     * loaders copy in only non-empty fields one at a time. The share button does nothing until its
     * URL is non-empty.
     */
    private ShareInfo videoInfo;
    /**
     * videoList backs relatedAdapter and holds the comment rows shown under the header.
     */
    private List<CommentBean> videoList, recommendList;
    private LinearLayout noCommentLayout;
    private LinearLayout detailLayout;
    private TextView bottomCommentText, bottomCommentNum;
    private ImageView bottomStoreImage, bottomPraiseImage, commentSend;
    private TextView bottomStoreAnimation, bottomPraiseAnimation;
    private EditText commentEdit;
    /**
     * Full related list, kept so the "see more" tap can render every item after only the first
     * three were shown.
     */
    private List<RecommendArticle> relatedItems;

    private ChannelLoader channelLoader;
    private RelatedVideoAdapter relatedAdapter;
    private List<TagItem> tagList;

    private SuperPlayer player;
    /**
     * itemId comes from the "imtemId" extra. videoUrl stays empty until that extra or a response
     * supplies one, and initPlayer will not start without it.
     */
    private String itemId, videoUrl;
    private LinearLayout authorInfoLayout;
    private LinearLayout continuePlayLayout;
    private LinearLayout errorLayout;

    private LinearLayout commentEditLayout, commentOtherLayout;
    private RelativeLayout bottomCommentLayout, bottomZanshangLayout;

    /**
     * These defaults only last until initData. getStringExtra returns null for a missing extra, so
     * source and type become null and then fail every "0".equals/"2".equals test, which routes the
     * page to the generic video path.
     */
    private String source = "1";
    private String type = "1";
    /**
     * "1" is drawn as followed and any other value as not followed. It is flipped locally once the
     * follow call succeeds.
     */
    private String followState = "0";
    private String replyId = "0";   //评论的id，默认值为0，用于评论评论
    /**
     * "2" marks the article path and makes onActivityResult reload through loadArticleDetail.
     * loadVideoInfo sets it to "1" or "0" from the parsed rid.
     */
    private String detailMode = "0";
    /**
     * Passed to the tipping screens. Any response that carries a non-empty rid overwrites it.
     */
    private String recordId = "";    //打赏与赞赏记录的id


    /**
     * When true, the send button posts a reply carrying replyId. It is cleared on send, and also
     * when the layout grows by more than 50 px.
     */
    private Boolean commentFocused = false;
    /**
     * Handed to the player's setNetChangeListener. It becomes false once the user taps continue on
     * a non-wifi network.
     */
    private Boolean continuePlay = true;
    private FollowApi followApi;
    /**
     * 1-based comment page. onLoadMore increments it before the request, and the load callbacks'
     * onFinish rolls it back if that request did not succeed.
     */
    private int page = 1;
    /**
     * The follow button is shown only while this is non-empty.
     */
    private String authorId;
    private TextView copyrightHintText;
    private TextView followButton;

    private LinearLayout zanshangLayout;
    private TextView zanshangPeopleText, zanshangText;
    private RecyclerView zanshangRecyclerView;

    private List<String> zanshangUserList;
    private AdmireAdapter zanshangAdapter;
    /**
     * Subscription to the "indexZan" EventBus topic. onDestroy unregisters it with the same topic
     * name.
     */
    private Observable<Boolean> zanSubscription;
    /**
     * The top bar, hidden in landscape so the player can take the screen.
     */
    private View topBarView;

    @Override
    public void initView() {
        // Header views are looked up on headView, which is inflated without a parent and attached
        // as the list header in initData. Bottom-bar views come from the activity layout. initData
        // and initListener both use these references, so this method must run first.
        setContentView(R.layout.activity_index_video);
        TitleBarHelper.initTitleBar(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.x_carnival_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until a URL has arrived. The image field may hold a
                // comma-separated list, and only its first entry is kept. For example
                // "a.jpg,b.jpg" becomes "a.jpg". This is written back into videoInfo, so later
                // taps see the trimmed value.
                if (!TextUtils.isEmpty(videoInfo.getUrl())) {
                    //设置分享内容
                    if (videoInfo.getImage().contains(",")) {//只取逗号前的第一个
                        String[] split = videoInfo.getImage().split(",");
                        videoInfo.setImage(split[0]);
                    }
                    // A new dialog is built on every tap, anchored to the tapped title-bar view.
                    sharePopup = new ShareDialog(IndexVideoDetailActivity.this, v);
                    //下面是开始分享的内容
                    sharePopup.share(videoInfo.getTitle(), videoInfo.getContent(), videoInfo.getUrl(), videoInfo.getImage());
                }
            }
        });
        topBarView = findViewById(R.id.view);
        videoListView = findViewById(R.id.voide_listview);
        headView = LayoutInflater.from(this).inflate(R.layout.index_video_headview, null);
        titleText = headView.findViewById(R.id.title_tv);
        tagListView = headView.findViewById(R.id.detail_feature_tagview);
        storeText = headView.findViewById(R.id.store_tv);
        praiseText = headView.findViewById(R.id.zan_tv);
        readText = headView.findViewById(R.id.read_tv);
        personAvatar = headView.findViewById(R.id.person_iv);
        userNameText = headView.findViewById(R.id.user_name);
        articleTimeText = headView.findViewById(R.id.article_time);
        followText = headView.findViewById(R.id.guanzhu_tv);
        authorInfoLayout = headView.findViewById(R.id.author_info_layout);
        recommendLayout = headView.findViewById(R.id.voide_recommend_list);
        seeMoreText = headView.findViewById(R.id.see_more);
        // Kept hidden until showTagsAndRelated finds more than three related items.
        seeMoreText.setVisibility(View.GONE);
        noCommentLayout = headView.findViewById(R.id.no_comment_layout);

        bottomCommentText = findViewById(R.id.bottom_comment_et);
        commentEdit = findViewById(R.id.comment_et);
        commentSend = findViewById(R.id.comment_sent);
        commentEditLayout = findViewById(R.id.comment_edit_layout);
        commentOtherLayout = findViewById(R.id.comment_other_layout);
        bottomCommentLayout = findViewById(R.id.bottom_comment_relayout);
        bottomCommentNum = findViewById(R.id.bottom_comment_num);
        bottomStoreImage = findViewById(R.id.bottom_store_image);
        bottomStoreLayout = findViewById(R.id.bottom_store_layout);
        bottomStoreAnimation = findViewById(R.id.bottom_store_animation);
        bottomPraiseImage = findViewById(R.id.bottom_praise_image);
        bottomPraiseLayout = findViewById(R.id.bottom_praise_layout);
        bottomPraiseAnimation = findViewById(R.id.bottom_praise_animation);
        bottomLayout = findViewById(R.id.bottom_layout);
        detailLayout = findViewById(R.id.voide_detail_layout);
        continuePlayText = findViewById(R.id.continue_play_text);
        continuePlayLayout = findViewById(R.id.continue_play_layout);
        copyrightHintText = headView.findViewById(R.id.copyright_hint_tv);
        errorLayout = findViewById(R.id.error_layout);

        zanshangLayout = headView.findViewById(R.id.video_detail_zanshang_layout);
        zanshangPeopleText = headView.findViewById(R.id.video_detail_people_zanshang);
        zanshangRecyclerView = headView.findViewById(R.id.video_detai_recyclerview);
        zanshangText = headView.findViewById(R.id.video_detail_zanshang);
        bottomZanshangLayout = findViewById(R.id.bottom_zanshang_relayout);
    }

    @Override
    public void initData() {
        //根据网络情况决定是否显示继续播放布局
        if (NetworkUtils.isWifi(this)) {
            continuePlayLayout.setVisibility(View.GONE);
        } else {
            continuePlayLayout.setVisibility(View.VISIBLE);
        }
        videoInfo = new ShareInfo();
        videoList = new ArrayList<>();
        recommendList = new ArrayList<>();
        channelLoader = new ChannelLoader(this);
        followApi = new FollowApi(this);
        // Both pull gestures start disabled. showComments enables load-more once a full page of
        // comments arrives.
        videoListView.setPullLoadEnable(false);
        videoListView.setPullRefreshEnable(false);
        videoListView.addHeaderView(headView);
        relatedAdapter = new RelatedVideoAdapter(videoList, this);
        videoListView.setAdapter(relatedAdapter);
        zanshangUserList = new ArrayList<>();
        // Tipper avatars are laid out eight per row.
        GridLayoutManager mGridlayoutManager = new GridLayoutManager(this, 8);
        zanshangRecyclerView.setLayoutManager(mGridlayoutManager);
        zanshangAdapter = new AdmireAdapter(this, zanshangUserList);
        zanshangRecyclerView.setAdapter(zanshangAdapter);
        // A missing extra yields null here and replaces the field defaults.
        source = getIntent().getStringExtra("source");
        type = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("imtemId");
        recordId = getIntent().getStringExtra("rid");
        // Article mode: the info request supplies the URL, share data and base detail, and the
        // detail request supplies comments and counts. The author row is hidden.
        if ("0".equals(source) && "2".equals(type)) {
            detailMode = "2";
            loadArticleInfo();
            loadArticleDetail();
            authorInfoLayout.setVisibility(View.GONE);
        } else if ("0".equals(source) && "1".equals(type)) {
            loadDetail();
            detailMode = "1";
        } else {
            followText.setVisibility(View.GONE);
            loadVideo();
            loadDetail();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Related-item clicks also call this to close the current page after opening the next one.
        this.finish();
    }

    /**
     * 加载详情标题内容
     */
    private void loadArticleInfo() {
        channelLoader.requestArticleInfo(itemId, findViewById(R.id.view), new ResultCallback<ArticleInfo>() {
            @Override
            public void onSuccess(ArticleInfo content) {
                super.onSuccess(content);
                // detailData has to be set before showArticleCounts runs, because that method
                // dereferences it. The share info from the response replaces videoInfo entirely.
                detailData = content.getDetail();
                videoUrl = content.getVideoUrl();
                videoInfo = content.getShareInfo();
                initPlayer();
                showArticleCounts();
                showHeader(content);
                showTagsAndRelated(content);
            }
        });
    }

    /**
     * 加载详情与评论
     */
    private void loadArticleDetail() {
        loadArticleDetail(false);
    }

    /**
     * Comment and count request for article mode at the current page. loadMore only matters to the
     * page rollback in onFinish.
     */
    private void loadArticleDetail(final boolean loadMore) {
        channelLoader.loadArticleDetail(itemId, findViewById(R.id.view), page, new ResultCallback<ArticleDetail>() {
            // Per-request flag that lets onFinish know whether onSuccess ran.
            private boolean succeeded = false;

            @Override
            public void onSuccess(ArticleDetail content) {
                super.onSuccess(content);
                succeeded = true;
                // If the info request has not landed yet, this detail becomes the base. Otherwise
                // only praise, collect and comment fields are merged, so the fields supplied by
                // the info request survive.
                if (detailData == null) {
                    detailData = content;
                }
                //只更新点赞、收藏与评论数据
                detailData.setPraiseCount(content.getPraiseCount());
                detailData.setCollectState(content.getCollectState());
                detailData.setCommentCount(content.getCommentCount());
                detailData.setPraiseState(content.getPraiseState());
                detailData.setCollectState(content.getCollectState());
                detailData.setCommentList(content.getCommentList());
                showComments();
                showArticleCounts();
            }

            @Override
            public void onFinish() {
                // Undoes the increment made by onLoadMore when this request did not succeed. For
                // example, a failed request for page 3 sets page back to 2, so the next load-more
                // asks for 3 again. The page > 1 guard keeps the value at 1 or above.
                if (loadMore && !succeeded && page > 1)
                    page--;// 加载失败回退页码
            }
        });
    }

    /**
     * 播放传入的视频链接并加载视频信息
     */
    public void loadVideo() {
        // A URL passed by the caller plays immediately. The info request is always made afterwards
        // to fill the header and related list.
        videoUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(videoUrl)) {
            initPlayer();
        }
        loadVideoInfo();
    }

    /**
     * 加载视频的一些信息
     */
    private void loadVideoInfo() {
        channelLoader.requestArticleInfo(itemId, null, new ResultCallback<ArticleInfo>() {
            @Override
            public void onSuccess(ArticleInfo info) {
                super.onSuccess(info);
                // A rid that parses to a positive number selects mode "1". Anything else,
                // including an empty or unparsable rid when toInt yields 0, selects "0".
                if (channelLoader.toInt(info.getRid()) > 0) {
                    detailMode = "1";
                } else {
                    detailMode = "0";
                }
                if ("1".equals(detailMode)) {
                    // In mode "1" the response URL replaces any passed URL and is played, but only
                    // if it contains "mp4" or "MP4". Otherwise the error layout is shown. For
                    // example "x.m3u8" shows the error layout.
                    if (info.getVideoUrl().contains("mp4") || info.getVideoUrl().contains("MP4")) {
                        videoUrl = info.getVideoUrl();
                        initPlayer();
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In mode "0" a passed URL is kept. The response URL is used, with the same
                    // mp4 check, only when nothing was passed.
                    if (TextUtils.isEmpty(videoUrl)) {//没有传链接时，用接口返回的链接播放
                        videoUrl = info.getVideoUrl();
                        if (videoUrl.contains("mp4") || videoUrl.contains("MP4")) {
                            initPlayer();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Only non-empty values overwrite authorId and recordId, so values from the other
                // load survive.
                if (!TextUtils.isEmpty(info.getUserId())) {
                    authorId = info.getUserId();
                }
                if (!TextUtils.isEmpty(info.getRid())) {
                    recordId = info.getRid();
                }
                // Follow visibility is recomputed after authorId may have changed.
                if (TextUtils.isEmpty(authorId)) {
                    followText.setVisibility(View.GONE);
                } else {
                    followText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(info.getShareContent())) {
                    videoInfo.setContent(info.getShareContent());
                }
                if (!TextUtils.isEmpty(info.getShareImage())) {
                    videoInfo.setImage(info.getShareImage());
                }
                // The title is always copied, even if empty, while content and image are copied
                // only when present.
                videoInfo.setTitle(info.getTitle());
                showHeader(info);
                showTagsAndRelated(info);
            }
        });
    }

    /**
     * 设置头布局样式
     *
     * @param info
     */
    private void showHeader(ArticleInfo info) {
        // The same title is shown both in the header and in the title bar.
        titleText.setText(info.getTitle());
        TextView titlebarTitle = findViewById(R.id.titlebar_title);
        titlebarTitle.setText(info.getTitle());
        if ("0".equals(source) && "2".equals(type)) {
            ImageLoader2.loadAvatar(this, info.getAvatar(), personAvatar, R.drawable.user_head, R.drawable.user_head);
        } else {
            if (channelLoader.toInt(info.getRid()) == 0) {
                ImageLoader2.loadAvatar(this, info.getAvatar(), personAvatar, R.drawable.xx_index_touxiang, R.drawable.xx_index_touxiang);
                if (!TextUtils.isEmpty(info.getCopyright())) {
                    copyrightHintText.setVisibility(View.VISIBLE);
                    copyrightHintText.setText(channelLoader.formatCopyright(info.getCopyright()));
                }
            } else {
                ImageLoader2.loadAvatar(this, info.getAvatar(), personAvatar, R.drawable.user_head, R.drawable.user_head);
            }
        }
        // Follow state comes from the response, and the button is redrawn from it.
        followState = info.getFollowState();
        showFollowState();
        userNameText.setText(info.getUserName());
        articleTimeText.setText(info.getTime());
    }


    /**
     * 设置弹幕
     */
    private void showComments() {
        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            videoList.clear();
        }
        // A null comment list leaves the rows untouched and skips refreshList, so the list's
        // loading indicators are not stopped on that path.
        if (detailData.getCommentList() != null) {
            videoList.addAll(detailData.getCommentList());
            // A page shorter than 10 is taken as the last one. For example 7 comments turn
            // load-more off, while exactly 10 leave it on.
            if (detailData.getCommentList().size() < 10) {
                videoListView.setPullLoadEnable(false);//判断是否还有下一页
            } else {
                videoListView.setPullLoadEnable(true);
            }
            refreshList();
        }
    }

    /**
     * 设置一些文章信息
     */
    private void showArticleCounts() {
        // Needs a non-null detailData. Follow visibility is re-derived from authorId here as well.
        if (TextUtils.isEmpty(authorId)) {
            followText.setVisibility(View.GONE);
        } else {
            followText.setVisibility(View.VISIBLE);
        }
        storeText.setText("收藏 " + detailData.getCollectCount());
        praiseText.setText("赞 " + detailData.getPraiseCount());
        // An empty read count leaves the previous label in place.
        if (!TextUtils.isEmpty(detailData.getReadCount())) {
            readText.setText("阅读 " + detailData.getReadCount());
        }
        showCommentCount();
        // "1" means already collected or praised, and selects the filled icon.
        if ("1".equals(detailData.getCollectState())) {
            bottomStoreImage.setImageResource(R.drawable.shoucang_td);
        } else {
            bottomStoreImage.setImageResource(R.drawable.shoucang);
        }
        if ("1".equals(detailData.getPraiseState())) {
            bottomPraiseImage.setImageResource(R.drawable.dianzan_td);
        } else {
            bottomPraiseImage.setImageResource(R.drawable.dianzan);
        }
    }

    private void showTagsAndRelated(ArticleInfo info) {
        // Empty tags leave tagListView as it was. A string of only commas, such as ",", splits
        // into zero elements and hides the view.
        if (!TextUtils.isEmpty(info.getTags())) {
            String[] tags = info.getTags().split(",");
            if (tags.length > 0) {
                showTags(tags);
            } else {
                tagListView.setVisibility(View.GONE);
            }
        }
        relatedItems = info.getRecommendList();
        // With more than three items, only the first three are rendered and "see more" is shown.
        // For example five items show three, and the tap then renders all five from relatedItems.
        if (relatedItems.size() > 3) {
            seeMoreText.setVisibility(View.VISIBLE);
            List<RecommendArticle> moreData = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                moreData.add(relatedItems.get(i));
            }
            showRelatedItems(moreData);
        } else {
            seeMoreText.setVisibility(View.GONE);
            showRelatedItems(relatedItems);
        }
    }


    /**
     * 显示视频推荐布局
     *
     * @param relatedItems
     */
    private void showRelatedItems(List<RecommendArticle> relatedItems) {
        // Rows are rebuilt from scratch on every call, so "see more" can replace the three rows
        // with the full list.
        recommendLayout.removeAllViews();
        for (int index = 0; index < relatedItems.size(); index++) {
            View recommendView = LayoutInflater.from(this).inflate(R.layout.indexnew_voide_detail_item, null);
            TextView recommendAbout = recommendView.findViewById(R.id.index_one_des);
            TextView recommendTime = recommendView.findViewById(R.id.index_one_time);
            ImageView recommendCover = recommendView.findViewById(R.id.index_one_iv);
            TextView videoTime = recommendView.findViewById(R.id.index_one_video_time);
            RecommendArticle item = relatedItems.get(index);
            recommendAbout.setText(item.getTitle());
            recommendTime.setText(item.getSource() + " " + item.getTime());
            if (!TextUtils.isEmpty(item.getCover())) {
                ImageLoader2.loadImage(this, item.getCover(), recommendCover, R.drawable.smdd_place_180, R.drawable.smdd_place_180);
            }
            // isVideo "0" hides the duration. Otherwise the duration is shown only when present.
            if ("0".equals(item.getIsVideo())) {
                videoTime.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(item.getDuration())) {
                    videoTime.setText(item.getDuration());
                } else {
                    videoTime.setVisibility(View.GONE);
                }
            }
            //点击跳转
            recommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types "1" and "4" open another instance of this activity with the item's
                    // video URL and this page's source and type. Type "2" opens the article page
                    // with source "3". Every other type opens the article page with the current
                    // source. This page then finishes itself.
                    if ("1".equals(item.getType()) || "4".equals(item.getType())) {
                        launchWithUrl(IndexVideoDetailActivity.this, item.getVideoUrl(), item.getId(), source, type, item.getRid());
                    } else if ("2".equals(item.getType())) {
                        IndexArticleDetailActivity.start(IndexVideoDetailActivity.this, item.getId(), "3", item.getRid());
                    } else {
                        IndexArticleDetailActivity.start(IndexVideoDetailActivity.this, item.getId(), source, item.getRid());
                    }
                    onBackPressed();
                }
            });
            recommendLayout.addView(recommendView);
        }
    }

    /**
     * 加载详情与弹幕评论
     */
    public void loadDetail() {
        loadDetail(false);
    }

    private void loadDetail(final boolean loadMore) {
        // The page is sent as a string, and recordId travels with the request, so a rid from the
        // intent or an earlier response is included.
        channelLoader.getArticleDetail(itemId, page + "", null, source, recordId, new ResultCallback<ArticleDetail>() {
            private boolean succeeded = false;

            @Override
            public void onSuccess(ArticleDetail content) {
                super.onSuccess(content);
                succeeded = true;
                // Unlike loadArticleDetail, this replaces detailData whole.
                detailData = content;
                if (page == 1) {
                    videoList.clear();
                }
                // Only non-empty share fields are copied, so values set elsewhere are kept.
                // getShareInfo is dereferenced without a null check.
                if (!TextUtils.isEmpty(content.getShareInfo().getContent())) {
                    videoInfo.setContent(content.getShareInfo().getContent());
                }
                if (!TextUtils.isEmpty(content.getShareInfo().getImage())) {
                    videoInfo.setImage(content.getShareInfo().getImage());
                }
                if (!TextUtils.isEmpty(content.getShareInfo().getUrl())) {
                    videoInfo.setUrl(content.getShareInfo().getUrl());
                }
                if (!TextUtils.isEmpty(content.getShareInfo().getTitle())) {
                    videoInfo.setTitle(content.getShareInfo().getTitle());
                }
                if (!TextUtils.isEmpty(content.getRid())) {
                    recordId = content.getRid();
                }
                if (!TextUtils.isEmpty(content.getUserId())) {
                    authorId = content.getUserId();
                }
                // Admire state "1" shows both tipping areas. The avatar list is rebuilt from the
                // response before the adapter refreshes.
                if ("1".equals(detailData.getAdmireState())) {
                    zanshangLayout.setVisibility(View.VISIBLE);
                    bottomZanshangLayout.setVisibility(View.VISIBLE);
                    zanshangPeopleText.setText(detailData.getAdmireCount() + "人赞赏");
                    zanshangUserList.clear();
                    if (detailData.getAdmireAvatars().size() > 0) {
                        zanshangUserList.addAll(detailData.getAdmireAvatars());
                    }
                    zanshangAdapter.refresh();
                } else {
                    zanshangLayout.setVisibility(View.GONE);
                    bottomZanshangLayout.setVisibility(View.GONE);
                }
                // The detail URL starts the player only if no URL exists yet, so a passed or
                // info-supplied URL takes precedence.
                if (!TextUtils.isEmpty(detailData.getVideoUrl()) && TextUtils.isEmpty(videoUrl)) {
                    videoUrl = detailData.getVideoUrl();
                    initPlayer();
                }
                // This source/type pair makes no info request, so a temporary ArticleInfo is built
                // from the detail fields to fill the header.
                if ("0".equals(source) && "1".equals(type)) {
                    //用详情数据填充头部信息
                    ArticleInfo temp = new ArticleInfo();
                    temp.setTitle(content.getTitle());
                    temp.setAvatar(content.getAvatar());
                    temp.setRid(content.getRid());
                    temp.setUserName(content.getUserName());
                    temp.setTime(content.getTime());
                    temp.setFollowState(content.getFollowState());
                    temp.setUserId(content.getUserId());
                    showHeader(temp);
                }
                showComments();
                showArticleCounts();
            }

            @Override
            public void onFinish() {
                if (loadMore && !succeeded && page > 1)
                    page--;// 加载失败回退页码
            }
        });
    }


    /**
     * 去更新ListView数据
     */
    public void refreshList() {
        // Also stops the list's refresh and load-more indicators, then toggles the empty-comment
        // layout from the row count.
        relatedAdapter.notifyDataSetChanged();
        videoListView.stopRefresh();
        videoListView.stopLoadMore();
        if (videoList.size() == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
    }

    private void showCommentCount() {
        int num = 0;
        try {
            // An unparsable or null count falls back to 0 and hides the badge.
            num = Integer.parseInt(detailData.getCommentCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num == 0) {
            bottomCommentNum.setVisibility(View.GONE);
        } else {
            bottomCommentNum.setVisibility(View.VISIBLE);
            String countText = num + "";
            // Counts above 10000 show a fixed capped label. For example 10001 shows the label,
            // while exactly 10000 shows "10000".
            if (num > 10000) {
                countText = 1 + "万+";
            }
            bottomCommentNum.setText(countText);
        }
    }

    //    事件订阅, 控件绑定事件, 数据回调
    @Override
    public void initListener() {
        //进入赞赏列表打赏页面
        zanshangAdapter.setAdmireItemListener(new AdmireAdapter.AdmireItemListener() {
            @Override
            public void onItemClick() {
                // Opens the tipper list for recordId with a slide-in animation.
                AdmireActivity.start(IndexVideoDetailActivity.this, recordId);
                overridePendingTransition(R.anim.pop_activity_anim_in, 0);
            }
        });
        zanshangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录后才能赞赏
                if (LoginHelper.isLoggedIn()) {
                    AppreciatePayActivity.start(IndexVideoDetailActivity.this, recordId);
                } else {
                    LoginNavigator.toLogin(IndexVideoDetailActivity.this);
                }
            }
        });
        //底部的打赏按钮
        bottomZanshangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录后才能赞赏
                if (LoginHelper.isLoggedIn()) {
                    AppreciatePayActivity.start(IndexVideoDetailActivity.this, recordId);
                } else {
                    LoginNavigator.toLogin(IndexVideoDetailActivity.this);
                }
            }
        });
        // A true event, sent after a successful tip, reloads through loadDetail at the current
        // page and offers a link to the tip records. A false event is ignored.
        zanSubscription = EventBus.getInstance().register("indexZan");
        zanSubscription.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    //成功赞赏之后显示提示框，并且刷新页面数据
                    loadDetail();
                    DialogUtils.createConfirmDialog(IndexVideoDetailActivity.this, "赞赏成功",
                            "感谢您的关心和鼓励",
                            "关闭", "赞赏记录", new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            AdmireRecordActivity.start(IndexVideoDetailActivity.this);
                                        }
                                    }).show();
                }
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: initPlayer hides the error layout and replays the current URL. If the
                // author name or time is still empty, the header never loaded, so both loads run
                // again.
                initPlayer();
                if (TextUtils.isEmpty(userNameText.getText().toString())
                        || TextUtils.isEmpty(articleTimeText.getText().toString())) {
                    loadVideo();
                    loadDetail();
                }
            }
        });

        detailLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The detail pane growing by more than 50 px is treated as the keyboard closing,
                // so the bar returns and reply mode is cleared. For example bottom moving from
                // 1200 to 1800 triggers it. Zero values from the first layout pass are skipped.
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 50) {
                    commentEditLayout.setVisibility(View.GONE);
                    commentOtherLayout.setVisibility(View.VISIBLE);
                    commentFocused = false;
                }
            }
        });


        continuePlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt must be hidden first, because initPlayer returns early while it is
                // visible. Setting continuePlay to false is passed on to the player.
                continuePlayLayout.setVisibility(View.GONE);
                continuePlay = false;
                initPlayer();
                if (TextUtils.isEmpty(userNameText.getText().toString())
                        || TextUtils.isEmpty(articleTimeText.getText().toString())) {
                    loadVideo();
                    loadDetail();
                }
            }
        });

        //查看更多推荐
        seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the link and renders every related item.
                seeMoreText.setVisibility(View.GONE);
                showRelatedItems(relatedItems);
            }
        });

        bottomPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" means not yet praised, so the tap praises. Any other state cancels.
                // detailData must already be loaded.
                if ("0".equals(detailData.getPraiseState())) {
                    togglePraise(false);
                } else {
                    togglePraise(true);
                }
            }
        });

        bottomStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(detailData.getCollectState())) {
                    toggleFavorite(false);
                } else {
                    toggleFavorite(true);
                }
            }
        });

        bottomCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no comments, the tap opens the input in reply mode. Otherwise it toggles
                // between position 5 and the top. The header counts as position 0, so from the top
                // it jumps to position 5.
                if (videoList.size() == 0) {
                    commentFocused = true;
                    showCommentInput();
                } else if (videoListView.getFirstVisiblePosition() == 0) {
                    videoListView.setSelection(5);
                    videoListView.smoothScrollToPosition(5);
                } else {
                    videoListView.setSelectionAfterHeaderView();
                    videoListView.setSelection(0);
                    videoListView.smoothScrollToPosition(0);
                }
            }
        });

        videoListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Only resets the page. No request is made here.
                page = 1;
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request. The loader is chosen with the same
                // source/type test initData uses.
                page++;
                if ("0".equals(source) && "2".equals(type)) {
                    loadArticleDetail(true);
                } else {
                    loadDetail(true);
                }
            }
        });

        noCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentFocused = true;
                showCommentInput();
            }
        });

        bottomCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry point does not set commentFocused, so the send goes out as a plain
                // comment unless reply mode was set earlier.
                showCommentInput();
            }
        });

        commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply mode sends replyId and clears the flag. Plain mode shows a toast. Both
                // reload page 1 through the loader that matches the mode.
                if (commentFocused) {
                    commentFocused = false;
                    channelLoader.sendComment(itemId, commentEdit.getText().toString(), source, replyId, type, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            page = 1;
                            if ("0".equals(source) && "2".equals(type)) {
                                loadArticleDetail();
                            } else {
                                loadDetail();
                            }
                        }
                    });
                } else {
                    channelLoader.sendComment(itemId, commentEdit.getText().toString(), source, type, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            ToastUtil.show(IndexVideoDetailActivity.this, "评论成功", Toast.LENGTH_LONG);
                            // A new comment reloads from page 1 so it appears at the start. The
                            // reply path above does the same.
                            page = 1;
                            if ("0".equals(source) && "2".equals(type)) {
                                loadArticleDetail();
                            } else {
                                loadDetail();
                            }
                        }
                    });
                }
                // The input closes immediately, without waiting for either send call to finish.
                hideCommentInput();
            }
        });

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing author id is sent as "0".
                if (TextUtils.isEmpty(authorId)) {
                    authorId = "0";
                }
                HashMap<String, String> params = new HashMap<>();
                if (LoginHelper.isLoggedIn()) {
                    params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
                    params.put("other_id", authorId);
                    // Action "0" is sent while not following and "1" while following. On success
                    // the local state flips and the button is redrawn.
                    if ("0".equals(followState)) {
                        params.put("action", "0");
                    } else {
                        params.put("action", "1");
                    }

                    followApi.follow(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            if ("0".equals(followState)) {
                                followState = "1";
                            } else {
                                followState = "0";
                            }
                            showFollowState();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            ToastUtil.show(IndexVideoDetailActivity.this, msg, Toast.LENGTH_LONG);
                        }
                    }, params);
                } else {
                    LoginNavigator.toLogin(IndexVideoDetailActivity.this);
                }
            }
        });
    }


    private void showFollowState() {
        // The two states differ only in text and background shape.
        if ("1".equals(followState)) {
            followText.setText("已关注");
            followText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_guanzhu_bg_corners2));
        } else {
            followText.setText("关注");
            followText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_guanzhu_bg_corners));
        }
    }


    /**
     * 显示tag标题
     *
     * @param split
     */
    private void showTags(String[] split) {
        // One TextView per tag, with ids taken from the index and none selected. For example "a,b"
        // gives ids 0 and 1.
        tagList = new ArrayList<>();
        List<TextView> list = new ArrayList<>();

        for (int i = 0; i < split.length; i++) {
            list.add((TextView) LayoutInflater.from(this).inflate(R.layout.activity_indexnew_head_flag, null));
            TagItem item = new TagItem();
            item.setId(i);
            item.setSelected(false);
            item.setTitle(split[i]);
            tagList.add(item);
        }
        tagListView.setTagViews(list, false);
        tagListView.setTags(tagList);
    }

    /**
     * 收藏与取消收藏
     *
     * @param isFavorite
     */
    private void toggleFavorite(Boolean isFavorite) {
        String itemType;
        // Type "2" is sent as item type "2", and every other type as "0".
        if ("2".equals(type)) {
            itemType = "2";
        } else {
            itemType = "0";
        }
        // true means the item is currently collected, so the call sends "cancel". On success the
        // count is adjusted locally with toInt. For example "12" becomes 13 after collecting.
        if (isFavorite) {
            channelLoader.collect("1", itemId, itemType, source, "cancel", new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    detailData.setCollectState("0");
                    int num = channelLoader.toInt(detailData.getCollectCount()) - 1;
                    detailData.setCollectCount(num + "");
                    storeText.setText("收藏 " + num);
                    bottomStoreImage.setImageResource(R.drawable.shoucang);
                }
            });
        } else {
            channelLoader.collect("1", itemId, itemType, source, "", new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    detailData.setCollectState("1");
                    bottomStoreImage.setImageResource(R.drawable.shoucang_td);
                    int num = channelLoader.toInt(detailData.getCollectCount()) + 1;
                    detailData.setCollectCount(num + "");
                    storeText.setText("收藏 " + num);
                }
            });
        }
    }

    /**
     * 点赞与取消点赞
     *
     * @param isFavorite
     */
    private void togglePraise(Boolean isFavorite) {
        // Mirrors toggleFavorite, but passes type unchanged. The local count changes by one only
        // after the call succeeds.
        if (isFavorite) {
            channelLoader.praise(itemId, type, source, "cancel", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    detailData.setPraiseState("0");
                    int zan = channelLoader.toInt(detailData.getPraiseCount()) - 1;
                    detailData.setPraiseCount(zan + "");
                    praiseText.setText("赞 " + zan);
                    bottomPraiseImage.setImageResource(R.drawable.dianzan);
                }
            });
        } else {
            channelLoader.praise(itemId, type, source, "", new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    detailData.setPraiseState("1");
                    int zan = channelLoader.toInt(detailData.getPraiseCount()) + 1;
                    detailData.setPraiseCount(zan + "");
                    praiseText.setText("赞 " + zan);
                    bottomPraiseImage.setImageResource(R.drawable.dianzan_td);
                }
            });
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // No URL, or a visible continue-play prompt, means nothing is played yet. Callers can
        // safely invoke this before either condition is met.
        if (TextUtils.isEmpty(videoUrl)
                || continuePlayLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        errorLayout.setVisibility(View.GONE);
        // The player view is looked up on each call, and the same view replays the current
        // videoUrl.
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setNetChangeListener(continuePlay)
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Playback is stopped at completion rather than looped.
                        player.stop();
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // Errors show the error layout, whose tap retries through initPlayer.
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                })
                .setTitle((CharSequence) "")
                .play(videoUrl);
        player.setScaleType("fitXY");
        // Width 0 is passed with the currently measured height.
        player.setPlayerWH(0, player.getMeasuredHeight());
        player.setShowNavIcon(false);
    }

    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onDisConnect() {
    }

    @Override
    public void onNoAvailable() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // player stays null until initPlayer runs, hence the checks in these lifecycle methods.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Uses the same topic name as the registration in initListener.
        EventBus.getInstance().unregister("indexZan", zanSubscription);//移除订阅信息
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //监听屏幕旋转
        super.onConfigurationChanged(newConfig);
        // With a player, landscape hides the detail pane and top bar so the video fills the
        // screen. Without a player the layout always stays portrait.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showPortraitLayout();
            } else {
                showLandscapeLayout();
            }
        } else {
            showPortraitLayout();
        }
    }

    private void showPortraitLayout() {
        detailLayout.setVisibility(View.VISIBLE);
        topBarView.setVisibility(View.VISIBLE);
        if (player != null) {
            // The player's own top bar stays hidden in portrait, where the activity's top bar is
            // shown.
            player.setShowTop(false);
        }
    }

    private void showLandscapeLayout() {
        detailLayout.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
    }

    /**
     * 带视频链接打开详情页
     *
     * @param url
     * @param id
     */
    public static void launchWithUrl(Context context, String url, String id, String source, String type, String rid) {
        // The extra keys must match those read in initData, including "imtemId".
        Intent intent = new Intent(context, IndexVideoDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("imtemId", id);
        intent.putExtra("source", source);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        context.startActivity(intent);
    }

    /**
     * 按条目id打开详情页
     *
     * @param id
     * @param source
     * @param type
     */
    public static void launchByItemId(Context context, String id, String source, String type) {
        // No url or rid is passed, so initData reads null for both and any playback URL must come
        // from a response.
        Intent intent = new Intent(context, IndexVideoDetailActivity.class);
        intent.putExtra("imtemId", id);
        intent.putExtra("source", source);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private LinearLayout bottomStoreLayout, bottomPraiseLayout, bottomLayout;
    private TextView continuePlayText;

    public void showKeyboard() {
        if (commentEdit != null) {
            // Posted so it runs after the edit layout is shown. The text is cleared on every open,
            // so an unsent draft is lost.
            commentEdit.post(new Runnable() {
                public void run() {
                    commentEdit.setText("");
                    commentEdit.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token to close the keyboard.
        manager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    private void showCommentInput() {
        // The edit row and the action row swap visibility. hideCommentInput reverses this swap.
        commentEditLayout.setVisibility(View.VISIBLE);
        commentOtherLayout.setVisibility(View.GONE);
        showKeyboard();//弹出键盘
    }

    private void hideCommentInput() {
        hideKeyboard();//隐藏键盘
        commentEditLayout.setVisibility(View.GONE);
        commentOtherLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 回复某条弹幕评论
     *
     * @param commentId
     */
    public void replyTo(String commentId) {
        // Sets reply mode so the next send posts this comment id as replyId.
        showCommentInput();
        commentFocused = true;
        replyId = commentId;
    }

    /**
     * 弹幕点击跳转
     *
     * @param commentId
     */
    public void openCommentDetail(String commentId) {
        // Opens the comment detail page with this item's id, source and type.
        CommentsDetailActivity.start(this, itemId, commentId, source, type);
    }

    /**
     * 弹幕点赞按钮点击
     *
     * @param tagetId
     */
    public void toggleCommentPraise(String tagetId, String commentId, CommentBean comment) {
        // The state is flipped based on the comment's state when the call succeeds. "0" becomes
        // "1" with count +1, and any other state becomes "0" with count -1. The adapter then
        // redraws the rows.
        channelLoader.praiseComment(tagetId, commentId, type, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if ("0".equals(comment.getPraiseState())) {
                    comment.setPraiseState("1");
                    int zanCount = channelLoader.toInt(comment.getPraiseCount()) + 1;
                    comment.setPraiseCount(zanCount + "");
                } else {
                    comment.setPraiseState("0");
                    int zanCount = channelLoader.toInt(comment.getPraiseCount()) - 1;
                    comment.setPraiseCount(zanCount + "");
                }
                relatedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 返回结果成功时刷新页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK reloads page 1, using the loader that detailMode
        // selects.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            page = 1;
            if ("2".equals(detailMode)) {
                loadArticleDetail();
            } else {
                loadDetail();
            }
        }
    }
}
