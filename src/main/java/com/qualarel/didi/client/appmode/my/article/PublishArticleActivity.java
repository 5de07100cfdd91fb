/*
 * Shows a paged list of articles for the user id passed in the launch intent, with pull-to-refresh
 * and load-more. initView binds the views, initData builds an empty list and adapter and asks for
 * the first page, and the list listener then changes the page number and calls publishArticle
 * again. The page number, the loading flag and the article list are shared between the listener
 * and the request callbacks: a first page replaces the list, later pages are appended, and a
 * failed later page rolls the page number back. The share button uses whatever share info the last
 * successful response carried.
 */
package com.qualarel.didi.client.appmode.my.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ArticlePage;
import com.qualarel.didi.client.appmode.my.probate.FollowApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity - 我的发布文章界面
 */
public class PublishArticleActivity extends BaseActivity {

    // data
    private FollowApi requester;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged in refreshAdapter is
     * enough to show new items.
     */
    private List<ArticlePage.Article> articles;
    private String userId;
    private ArticlePage.ShareInfo shareInfo;
    /**
     * One-based page number: reset to 1 on refresh, incremented on load-more, and decremented
     * again in onFinish when that request did not succeed.
     */
    private int page = 1;
    /**
     * Guards against overlapping refresh and load-more requests. It is set in the list listener
     * before a request and cleared in onFinish; the first request from initData does not set it.
     */
    private boolean loading = false;

    // ui
    private View topBarView;
    private ImageView backButton;
    private ImageView shareButton;
    private LinearLayout contentLayout;
    private XListView listView;
    private LinearLayout emptyView;

    /**
     * A new dialog is built on every tap of the share button.
     */
    private ShareDialog sharePopup;
    private ArticleAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_publish_article);
        listView = (XListView) findViewById(R.id.publish_article_list);
        topBarView = findViewById(R.id.topBarLayout);
        contentLayout = (LinearLayout) findViewById(R.id.publish_article_ll);
        emptyView = (LinearLayout) findViewById(R.id.publish_article_list_bg);
        backButton = (ImageView) findViewById(R.id.backImg);
        shareButton = (ImageView) findViewById(R.id.shareImg);
    }

    @Override
    public void initData() {
        // Content stays hidden until the first successful response makes it visible.
        contentLayout.setVisibility(View.GONE);

        userId = getIntent().getStringExtra("userId");
        articles = new ArrayList<>();
        // A default object is in place so the share button has share info before any response
        // arrives.
        shareInfo = new ArticlePage.ShareInfo();
        requester = new FollowApi(this);
        adapter = new ArticleAdapter(this, articles);

        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        // The first request passes the top bar view, while refresh and load-more pass null.
        publishArticle(topBarView);
        // The list is still empty here, so the empty view is shown until data arrives.
        refreshAdapter();
    }

    /**
     * Sends the user id and the current page number as string parameters. The anonymous callback
     * updates the list on success, shows the error text on failure, and in onFinish ends the
     * list's refresh or load state and releases the loading guard.
     */
    public void publishArticle(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", page +"");
        requester.getPublishedArticles(new ResultCallback<ArticlePage>() {
            // Set per request, so onFinish can tell whether this particular request succeeded
            // before it decides to roll the page back.
            private boolean succeeded = false;

            @Override
            public void onSuccess(ArticlePage object) {
                succeeded = true;
                contentLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the old items, which is how pull-to-refresh discards stale data.
                if (page == 1) {
                    articles.clear();
                }
                articles.addAll(object.getArticles());
                refreshAdapter();
                // Load-more stays enabled only when a full page came back. For example, 10 items
                // keep it on, while 7 items turn it off because no further page is expected.
                listView.setPullLoadEnable(object.getArticles().size() >= 10);
                shareInfo = object.getShareInfo();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.show(PublishArticleActivity.this, errMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
                listView.stopLoadMore();
                // For example, if load-more from page 2 asks for page 3 and fails, page returns to
                // 2, so the next load-more asks for page 3 again.
                if (!succeeded && page > 1) page--;// 加载失败回退页码
                loading = false;
            }
        }, params, view);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                sharePopup = new ShareDialog(PublishArticleActivity.this, v);
                sharePopup.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImage(), shareInfo.getUrl());
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and turns load-more off until the response
                // decides whether more pages exist.
                if (!loading) {
                    page = 1;
                    loading = true;
                    listView.setPullLoadEnable(false);
                    publishArticle(null);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    page ++;
                    publishArticle(null);
                }
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Called after every change to the list, so the empty view always matches the list contents.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView() {
        if (articles.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point that puts the user id into the "userId" extra that initData reads.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
