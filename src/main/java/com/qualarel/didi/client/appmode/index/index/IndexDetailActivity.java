/*
 * Shows one article, picked by the "ID" extra, as a list whose header views hold the cover, title,
 * counts, shop card and article body, and whose rows are comments. initView finds the views,
 * initData builds the comment list and adapter and requests page 1, and initListener wires
 * refresh, paging, shop entry, comment sending and the collect and like toggles. loadArticleDetail
 * fills the header only for page 1 and appends comments on every page; articleDetail, kept from
 * page 1, backs sharing, toggling and the result extras. Collect and like requests change
 * articleDetail and the counters locally instead of reloading, and leaving through back hands the
 * like and collect state to the caller.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.index.adapter.IndexCommentAdapter;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail2;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.holiday.ArticleActionClient;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.ContentFilterWatcher;
import com.qualarel.didi.client.common.utils.ImageRatioUtil;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.utils.HtmlWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文章详情界面
 */
public class IndexDetailActivity extends BaseActivity {

    private TextView titleText;//标题
    private LinearLayout contentLayout;//内容展示布局
    /**
     * Height of contentLayout taken once after its first layout; it stays 0 until that posted
     * runnable runs, so any earlier global-layout check falls into the branch that shows the
     * operation row.
     */
    private int contentHeight = 0;

    private XListView listView;
    private LinearLayout bottomLayout;
    private EditText commentEditText;//评论
    private RelativeLayout commentLayout;//评论跳转
    private ImageView commentImage;//评论icon
    private TextView commentNumText;//评论数
    private RelativeLayout collectionLayout;//收藏
    private ImageView collectionImage;//收藏icon
    private TextView collectionAnimText;//收藏动画数字
    private RelativeLayout clickLayout;//点赞
    private ImageView clickImage;//点赞icon
    private TextView clickAnimText;//点赞动画数字
    private LinearLayout operationLayout;//评论、收藏、点赞布局
    private ImageView sendImage;//发送图标

    private ArticleDataLoader dataLoader;
    /**
     * Article data from the latest page-1 response; null until the first load succeeds, which the
     * share button and onBackPressed test for. Later pages never replace it.
     */
    private ArticleDetail2.ArticleInfo articleDetail;
    private IndexCommentAdapter commentAdapter;
    /**
     * Replaced by each page-1 response and only read while building the article body.
     */
    private List<ArticleDetail2.ArticleBlock> articleBlocks;
    /**
     * The same list instance the adapter was built with, so the loader only clears and appends to
     * it in place, then calls notifyDataSetChanged.
     */
    private List<ArticleDetail2.CommentItem> commentItems;
    private String articleId;//文章id
    /**
     * Starts at 1, grows on each load-more, goes back to 1 on refresh or after sending a comment,
     * and drops by one when a later page fails.
     */
    private int pageIndex = 1;//评论分页

    private LinearLayout headLayout;//头部布局
    private ImageView coverImage;//封面图
    private LinearLayout articleLayout;//博文布局
    private TextView articleTitleText;//博文标题
    private TextView publishTimeText;//发布时间
    private TextView collectionsText;//收藏文案
    private TextView clickNumText;//点赞数
    private ImageView shopImage;//店铺图标
    private TextView shopNameText;//店铺名字
    private TextView shopDescText;//店铺描述
    private TextView shopEnterText;//进入店铺
    private TextView noCommentText;//暂无评论

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_index_detail);
        // Back goes through onBackPressed so the result extras are set; the share button works
        // only once articleDetail has loaded, else it shows a wait toast.
        TitleBarHelper.init(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, R.drawable.selector_share_btn_shop, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (articleDetail != null) {
                    ShareDialog dialog = new ShareDialog(IndexDetailActivity.this, view);
                    dialog.showShare(articleDetail.getTitle(), articleDetail.getShopDesc(), articleDetail.getShareUrl(),
                            articleDetail.getImage());
                } else {
                    ToastUtil.show(IndexDetailActivity.this, "稍等后才能分享", Toast.LENGTH_LONG);
                }
            }
        });
        titleText = (TextView) findViewById(5);

        //内容展示布局
        contentLayout = (LinearLayout) findViewById(R.id.indexDetailAll);
        // Runs after the view has been laid out, so getHeight returns the measured size rather
        // than 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = contentLayout.getHeight();
            }
        });

        listView = (XListView) findViewById(R.id.index_detail_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.index_detail_bottom_ll);
        commentEditText = (EditText) findViewById(R.id.index_detail_edit_text);
        commentLayout = (RelativeLayout) findViewById(R.id.index_detail_comment_rl);
        commentImage = (ImageView) findViewById(R.id.index_detail_comment_img);
        commentNumText = (TextView) findViewById(R.id.index_detail_comment_num);
        collectionLayout = (RelativeLayout) findViewById(R.id.index_detail_collection_rl);
        collectionImage = (ImageView) findViewById(R.id.index_detail_collection_img);
        collectionAnimText = (TextView) findViewById(R.id.index_detail_collection_animation);
        clickLayout = (RelativeLayout) findViewById(R.id.index_detail_click_rl);
        clickImage = (ImageView) findViewById(R.id.index_detail_click_img);
        clickAnimText = (TextView) findViewById(R.id.index_detail_click_animation);
        sendImage = (ImageView) findViewById(R.id.sendOutImg);
        operationLayout = (LinearLayout) findViewById(R.id.operationLL);

        //listview头部
        View headView = LayoutInflater.from(IndexDetailActivity.this).inflate(R.layout
                .index_detail_header, null);
        headLayout = (LinearLayout) headView.findViewById(R.id.index_detail_head_ll);
        articleLayout = (LinearLayout) headView.findViewById(R.id.index_detail_article_ll);
        coverImage = (ImageView) headView.findViewById(R.id.index_detail_image1);
        articleTitleText = (TextView) headView.findViewById(R.id.index_detail_title);
        publishTimeText = (TextView) headView.findViewById(R.id.index_detail_time);
        collectionsText = (TextView) headView.findViewById(R.id.index_detail_collections);
        clickNumText = (TextView) headView.findViewById(R.id.index_detail_click_num);
        shopImage = (ImageView) headView.findViewById(R.id.index_detail_shop_image);
        shopNameText = (TextView) headView.findViewById(R.id.index_detail_shop_name);
        shopDescText = (TextView) headView.findViewById(R.id.index_detail_shop_desc);
        shopEnterText = (TextView) headView.findViewById(R.id.index_detail_shop_into);
        // Two headers are added in this order, the article header and then the no-comment text, so
        // both sit above every comment row.
        listView.addHeaderView(headView);

        //暂无评论
        View contextText = LayoutInflater.from(IndexDetailActivity.this).inflate(R.layout
                .index_detail_comment_text, null);
        noCommentText = (TextView) contextText.findViewById(R.id.index_detail_no_comment);
        listView.addHeaderView(contextText);
    }

    @Override
    public void initData() {

        articleId = getIntent().getStringExtra("ID");

        // Until the first response arrives, paging is off, the header and bottom bar are hidden
        // and the send icon is disabled; onSuccess and the text watcher turn them on.
        listView.setPullLoadEnable(false);
        headLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        sendImage.setEnabled(false);

        dataLoader = new ArticleDataLoader(this);
        articleBlocks = new ArrayList<>();
        commentItems = new ArrayList<>();
        commentAdapter = new IndexCommentAdapter(this, commentItems);
        listView.setAdapter(commentAdapter);

        // Only this first load hands a view to the loader; refresh, paging and post-comment
        // reloads pass null.
        loadArticleDetail(findViewById(R.id.loPSCTop));
    }

    @Override
    public void initListener() {
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the current height with the one taken after first layout: if 1920 was
                // recorded and the layout now measures 1100, only the send icon shows; at 1920 or
                // more the comment, collect and like row comes back.
                if (contentHeight > contentLayout.getHeight()) {//显示发送按钮
                    operationLayout.setVisibility(View.GONE);
                    sendImage.setVisibility(View.VISIBLE);
                } else {//显示评论、赞、收藏
                    operationLayout.setVisibility(View.VISIBLE);
                    sendImage.setVisibility(View.GONE);
                }
            }
        });

        //加载
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSuccess rebuild the header and body and clear the comments before
                // adding the new ones.
                pageIndex = 1;
                loadArticleDetail(null);
            }

            @Override
            public void onLoadMore() {
                // If this page fails, onFinish sets pageIndex back so the same page is asked for
                // again next time.
                pageIndex++;
                loadArticleDetail(null);
            }
        });

        //进入店铺
        shopEnterText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Mirrors the label set on load: an article with a shop id opens that shop
                // ("进入店铺"), otherwise the home tab opens ("进入商城").
                if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getShopId())) {
                    ShopMerchantActivity.start(IndexDetailActivity.this, articleDetail.getShopId(),
                            articleDetail.getShopName());
                } else {
                    TabHomeActivity.start(IndexDetailActivity.this);
                }
            }
        });

        //评论
        commentEditText.addTextChangedListener(new ContentFilterWatcher(commentEditText) {
            @Override
            public String filter(String s) {
                // Tests the untrimmed text, so "  " enables the send icon, but sending trims it
                // and shows the empty-comment toast instead.
                if (!TextUtils.isEmpty(s)) {
                    sendImage.setImageResource(R.drawable.fasong_2);
                    sendImage.setEnabled(true);
                } else {
                    sendImage.setImageResource(R.drawable.fasong);
                    sendImage.setEnabled(false);
                }
                return defaultFilter(s);
            }
        });

        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts a comment; the method returns true for every action,
                // so all editor actions are taken here.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND://发送
                        String commentStr = commentEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(commentStr)) {
                            sendComment(commentStr);
                        } else {
                            ToastUtil.show(IndexDetailActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                        }
                        break;
                }
                return true;
            }
        });

        sendImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String commentStr = commentEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentStr)) {
                    sendComment(commentStr);
                } else {
                    ToastUtil.show(IndexDetailActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                }
            }
        });

        //评论跳转
        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listView.setSelection(2);
            }
        });

        //收藏
        collectionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String action = "";
                // Collection state "1" sends "cancel"; any other value sends an empty action,
                // which handleSuccess treats as adding.
                if ("1".equals(articleDetail.getIsCollection())) {
                    action = "cancel";
                } else {
                    action = "";
                }
                toggleCollection(action);
            }
        });

        //点赞
        clickLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String action = "";
                // Same rule as collecting: "1" means liked and sends "cancel", anything else sends
                // an empty action that handleSuccess treats as a like.
                if ("1".equals(articleDetail.getIsClick())) {
                    action = "cancel";
                } else {
                    action = "";
                }
                toggleClick(action);
            }
        });
    }

    /**
     * 功能：返回时回传点赞、收藏状态
     */
	@Override
	public void onBackPressed() {
		// The result is set only after a load has succeeded; otherwise the activity finishes
		// without setting one, so the caller gets RESULT_CANCELED.
		if (articleDetail != null) {
			Intent intent = new Intent();
            intent.putExtra("ID", articleId);
			// The count goes back as the string held in articleDetail, already changed by any like
			// or unlike made here.
			intent.putExtra("CLICK", articleDetail.getClickCount());
			intent.putExtra("IS_CLICK", articleDetail.getIsClick());
			intent.putExtra("IS_COLLECTIONS", articleDetail.getIsCollection());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

    /**
     * 功能：文章详情
     */
    private void loadArticleDetail(final View view) {
        // Takes the page number and a success flag for this request; the one-element array lets
        // the anonymous callback write the flag that onFinish later reads.
        final int requestedPage = pageIndex;
        final boolean[] succeeded = {false};
        dataLoader.loadDetail(articleId, String.valueOf(pageIndex), view, new ResultCallback<ArticleDetail2>() {
            @Override
            public void onSuccess(ArticleDetail2 result) {
                succeeded[0] = true;
                headLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Header, body, noCommentText and the comment reset run only for page 1; later
                // pages go straight to appending comments.
                if (pageIndex == 1) {
                    articleDetail = result.getArticleInfo();
                    titleText.setText(articleDetail.getTitle());
                    float imageRatio = ImageRatioUtil.getRatio(articleDetail.getImage());
                    coverImage.getLayoutParams().width = ScreenUtils.screenWidth;
                    // Cover fills the screen width with its height scaled by the image ratio:
                    // ratio 0.5 on a 1080-wide screen gives 1080×540.
                    coverImage.getLayoutParams().height = (int) (imageRatio * ScreenUtils.screenWidth);
                    ImageLoader2.load(IndexDetailActivity.this, articleDetail.getImage(), coverImage, R
                            .drawable.smdd_place_350, R.drawable.smdd_place_350);
                    articleTitleText.setText(articleDetail.getTitle());
                    publishTimeText.setText(articleDetail.getTime());
                    collectionsText.setText("收藏  " + articleDetail.getCollectionCount());
                    clickNumText.setText("赞  " + articleDetail.getClickCount());
                    ImageLoader2.loadWithSize(IndexDetailActivity.this, articleDetail.getShopImage(), shopImage, ScreenUtils
                            .scaleSize(96), ScreenUtils.scaleSize(96), R.drawable.smdd_place_120);
                    shopNameText.setText(articleDetail.getShopName());
                    shopDescText.setText(articleDetail.getShopDesc());
                    if (!TextUtils.isEmpty(articleDetail.getShopId())) {
                        shopEnterText.setText("进入店铺");
                    } else {
                        shopEnterText.setText("进入商城");
                    }

                    //博文
                    articleLayout.removeAllViews();
                    articleBlocks = result.getArticleBlocks();
                    // For type "1" only the first block is used, its content loaded as HTML in a
                    // new HtmlWebView; with no blocks the body stays empty.
                    if ("1".equals(articleDetail.getArticleType())) {//博文类型 1：纯html  其他：分段
                        if (articleBlocks.size() >= 1) {
                            ArticleDetail2.ArticleBlock block = articleBlocks.get(0);
                            String html = block.getContent();//HTML内容
                            HtmlWebView webView = new HtmlWebView(IndexDetailActivity.this);
                            webView.loadHtml(html);
                            articleLayout.addView(webView);
                        }
                    } else {//分段
                        //循环加入布局
                        for (int i = 0; i < articleBlocks.size(); i++) {
                            ArticleDetail2.ArticleBlock block = articleBlocks.get(i);
                            // Segmented body: block type "1" is text, "2" an image URL, "3" a
                            // goods card; blocks of any other type are skipped.
                            if ("1".equals(block.getType())) {//文字
                                View textView = LayoutInflater.from(IndexDetailActivity.this)
                                        .inflate(R.layout.index_detail_article_text, articleLayout, false);
                                TextView articleContent = (TextView) textView.findViewById(R.id.article_text);
                                articleContent.setText(block.getContent());
                                articleLayout.addView(textView);
                            } else if ("2".equals(block.getType())) {//图片
                                View textView = LayoutInflater.from(IndexDetailActivity.this)
                                        .inflate(R.layout.index_detail_article_image, articleLayout, false);
                                ImageView articleImage = (ImageView) textView.findViewById(R.id.article_image);
                                float blockRatio = ImageRatioUtil.getRatio(block.getContent());
                                // Width is the screen width minus 40 while height is the ratio
                                // times the full screen width: ratio 0.75 on a 1080-wide screen
                                // gives 1040×810.
                                articleImage.getLayoutParams().width = ScreenUtils.screenWidth - 40;
                                articleImage.getLayoutParams().height = (int) (blockRatio * ScreenUtils.screenWidth);
                                ImageLoader2.load(IndexDetailActivity.this, block.getContent(), articleImage, R
                                        .drawable.smdd_place_350, R.drawable.smdd_place_350);
                                articleLayout.addView(textView);
                            } else if ("3".equals(block.getType())) {//商品
                                // The goods card shows the item's name, image and price, with ￥
                                // put in front of the price.
                                ArticleDetail2.GoodsItem goodsItem = block.getGoods();
                                View textView = LayoutInflater.from(IndexDetailActivity.this)
                                        .inflate(R.layout.index_detail_article_good, articleLayout, false);
                                TextView goodTitle = (TextView) textView.findViewById(R.id.article_text);
                                ImageView goodImage = (ImageView) textView.findViewById(R.id.article_image);
                                TextView goodPrice = (TextView) textView.findViewById(R.id.article_price);
                                goodTitle.setText(goodsItem.getName());
                                ImageLoader2.load(IndexDetailActivity.this, goodsItem.getImage(), goodImage, R
                                        .drawable.smdd_place_350, R.drawable.smdd_place_350);
                                goodPrice.setText("￥" + goodsItem.getPrice());
                                articleLayout.addView(textView);
                            }
                        }
                    }

                    //评论
                    commentItems.clear();
                    if (result.getComments().size() == 0) {
                        noCommentText.setVisibility(View.VISIBLE);
                    } else {
                        noCommentText.setVisibility(View.GONE);
                    }
                }
                commentItems.addAll(result.getComments());
                commentAdapter.notifyDataSetChanged();
                // A full page of 10 or more comments allows another load-more; 7 comments means
                // the last page was reached and pulling up is turned off.
                listView.setPullLoadEnable(result.getComments().size() >= 10);

                // Runs for every page using page-1 articleDetail: the badge hides when the count
                // is empty or "0" and otherwise shows it, e.g. "12".
                if (!TextUtils.isEmpty(articleDetail.getCommentCount()) && !"0".equals(articleDetail.getCommentCount())) {
                    commentNumText.setVisibility(View.VISIBLE);
                    commentNumText.setText(articleDetail.getCommentCount());
                } else {
                    commentNumText.setVisibility(View.GONE);
                }

                // The icons follow the "1"/other flags; the toggle handlers later swap these same
                // drawables without reloading.
                if ("1".equals(articleDetail.getIsCollection())) {//已收藏
                    collectionImage.setImageResource(R.drawable.shoucang_td);
                } else {//未收藏
                    collectionImage.setImageResource(R.drawable.shoucang);
                }
                if ("1".equals(articleDetail.getIsClick())) {//已点赞
                    clickImage.setImageResource(R.drawable.dianzan_td);
                } else {//未点赞
                    clickImage.setImageResource(R.drawable.dianzan);
                }
            }

            @Override
            public void onFinish() {
                // Both indicators stop whether the request worked or failed, as only one of them
                // is running at a time.
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed later page returns to the previous page number so it is requested again.
                if (!succeeded[0] && requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 功能：收藏、取消收藏
     */
    private void toggleCollection(final String action) {
        ArticleActionClient actionClient = new ArticleActionClient(this);
        actionClient.collect(articleId, action, new DataCallback() {
            @Override
            public void onSuccess(Object d) {
                handleSuccess((String) d);
            }

            public void handleSuccess(String message) {
                ToastUtil.show(IndexDetailActivity.this, message, Toast.LENGTH_LONG);
                // Cancel sets the flag to "0", takes one from the count and hides the +1 text;
                // adding sets "1", adds one and plays the +1 animation.
                if ("cancel".equals(action)) {
                    articleDetail.setIsCollection("0");
                    articleDetail.setCollectionCount(changeCount(articleDetail.getCollectionCount(), ""));
                    collectionImage.setImageResource(R.drawable.shoucang);
                    collectionAnimText.setVisibility(View.GONE);
                    collectionAnimText.clearAnimation();
                } else {
                    articleDetail.setIsCollection("1");
                    articleDetail.setCollectionCount(changeCount(articleDetail.getCollectionCount(), "add"));
                    collectionImage.setImageResource(R.drawable.shoucang_td);
                    Animation animation = AnimationUtils.loadAnimation(IndexDetailActivity.this,
                            R.anim.add_one_animation);
                    collectionAnimText.setVisibility(View.VISIBLE);
                    collectionAnimText.startAnimation(animation);
                    // Hides the +1 text 1000 ms after it appears; the cancel branch hides it at
                    // once and also clears its animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collectionAnimText.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                // Header text is rebuilt from the changed count, e.g. "收藏  8" becomes "收藏  9"
                // after adding.
                collectionsText.setText("收藏  " + articleDetail.getCollectionCount());
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(IndexDetailActivity.this, errorMsg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 功能：点赞、取消点赞
     */
    private void toggleClick(final String action) {
        ArticleActionClient client = new ArticleActionClient(this);
        client.like(articleId, action, new DataCallback() {
            @Override
            public void onSuccess(Object d) {
                handleSuccess((String) d);
            }

            public void handleSuccess(String message) {
                // Unlike collecting, only a cancel shows the server message; a new like shows the
                // fixed text "已点赞".
                if ("cancel".equals(action)) {
                    ToastUtil.show(IndexDetailActivity.this, message, Toast.LENGTH_LONG);
                    articleDetail.setIsClick("0");
                    articleDetail.setClickCount(changeCount(articleDetail.getClickCount(), ""));
                    clickImage.setImageResource(R.drawable.dianzan);
                    clickAnimText.setVisibility(View.GONE);
                    clickAnimText.clearAnimation();
                } else {
                    ToastUtil.show(IndexDetailActivity.this, "已点赞", Toast.LENGTH_LONG);
                    articleDetail.setIsClick("1");
                    articleDetail.setClickCount(changeCount(articleDetail.getClickCount(), "add"));
                    clickImage.setImageResource(R.drawable.dianzan_td);
                    Animation animation = AnimationUtils.loadAnimation(IndexDetailActivity.this,
                            R.anim.add_one_animation);
                    clickAnimText.setVisibility(View.VISIBLE);
                    clickAnimText.startAnimation(animation);
                    // Hides the like +1 text after 1000 ms, the same timing as the collect
                    // animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickAnimText.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                // The header like count comes from the changed articleDetail, e.g. "赞  4" becomes
                // "赞  3" after a cancel.
                clickNumText.setText("赞  " + articleDetail.getClickCount());
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(IndexDetailActivity.this, errorMsg, Toast.LENGTH_LONG);
            }
        });
    }

    private void sendComment(String comment) {
        ArticleDataLoader loader = new ArticleDataLoader(this);
        loader.sendComment(articleId, comment, new DataCallback() {
            @Override
            public void onSuccess(Object d) {
                handleSuccess((String) d);
            }

            public void handleSuccess(String message) {
                ToastUtil.show(IndexDetailActivity.this, message, Toast.LENGTH_LONG);
                // Back to page 1 so onSuccess clears and refetches the comments and updates the
                // comment badge with the new count.
                pageIndex = 1;
                loadArticleDetail(null);
                commentEditText.setText("");
                hideKeyboard();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(IndexDetailActivity.this, errorMsg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Adds or takes one from a numeric string: ("12", "add") gives "13", and ("12", "") gives
     * "11".
     */
    private String changeCount(String numStr, String operate) {
        String value = numStr;
        try {
            if ("add".equals(operate)) {
                value = String.valueOf((Integer.valueOf(numStr) + 1));
            } else {
                value = String.valueOf((Integer.valueOf(numStr) - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the comment box's window token once the comment has been sent.
        manager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0); //隐藏键盘
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("ID", id);
        // From an Activity it starts for a result with request code 1001, so the caller gets the
        // ID, CLICK, IS_CLICK and IS_COLLECTIONS extras; from any other context it starts with no
        // result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1001);
        } else {
            context.startActivity(intent);
        }
    }
}
