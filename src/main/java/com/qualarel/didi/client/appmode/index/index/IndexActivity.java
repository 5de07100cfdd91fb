/*
 * Home tab screen that shows a two-column staggered feed, with category, banner and hot-item
 * sections fed into the same adapter, plus a message badge and an ad state icon. initView binds
 * the views, initData builds the ad helpers, loader and adapter and starts four loads, and
 * initListeners adds pull-to-refresh and scroll-driven paging. The fields page, loading, hasMore
 * and feedGeneration are shared by the scroll listener, the refresh handler and the loadFeed
 * callbacks. Message events from MsgManager refresh the unread count and can raise a notice.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.a.IndexFeedAdapter;
import com.qualarel.didi.client.appmode.index.b.BannerBean;
import com.qualarel.didi.client.appmode.index.bean.CategoryBean;
import com.qualarel.didi.client.appmode.index.b.FeedItem;
import com.qualarel.didi.client.appmode.index.ad.AdManager;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my.my.MsgNoticeHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseTabActivity implements MsgManager.MsgListener {


    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noResultLayout;
    private StaggeredGridLayoutManager layoutManager;
    private int firstVisibleItem;
    private ImageView adStateView;
    private AdManager adPresenter;
    /**
     * One-based page number sent to the loader: loadNextPage raises it, a refresh resets it to 1,
     * and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Raised on each refresh; loadFeed captures it so replies to requests started before the
     * refresh are ignored.
     */
    private int feedGeneration;
    /**
     * Built with the activity, so it runs queued next-page loads on the thread that created it; a
     * refresh empties its queue.
     */
    private final Handler handler = new Handler();
    /**
     * True while a feed request is queued or pending; the scroll listener will not start another
     * page while it is set.
     */
    private boolean loading = false;
    /**
     * Turns false once a page returns fewer than 10 items, which stops scroll paging.
     */
    private boolean hasMore = true;
    private IndexFeedAdapter adapter;
    /**
     * The adapter holds this same list, so loadFeed changes it in place and then notifies the
     * adapter.
     */
    private List<FeedItem> items;
    private ArticleDataLoader dataLoader;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_index_new);

        msgIcon = (ImageView) findViewById(R.id.iv_my_msg);
        msgNumView = (TextView) findViewById(R.id.iv_msgNum);

        adStateView = (ImageView) findViewById(R.id.im_ad_state);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.index_pulllayout);
        recyclerView = (RecyclerView) findViewById(R.id.index_recyclerview);
        noResultLayout = (LinearLayout) findViewById(R.id.index_noresult_ll);
    }

    @Override
    public void initData() {
        // Shown until some load returns data; each success path hides it.
        noResultLayout.setVisibility(View.VISIBLE);
        bindMsgIcon(this);

        // Removed again in onDestroy.
        MsgManager.getInstance().addListener(this);

        adPresenter = new AdManager(this, adStateView);
        // The local name shadows the AdManager field, so the field is reached through
        // this.adPresenter.
        AdPresenter adPresenter = new AdPresenter(this, refreshLayout);
        adPresenter.setAdManager(this.adPresenter);

        dataLoader = new ArticleDataLoader(this);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference.
        items = new ArrayList<>();
        adapter = new IndexFeedAdapter(this, items);
        recyclerView.setAdapter(adapter);

        loadCategories();
        loadBanners();
        loadHotItems();
        // First page with no completion callback; page is still 1 here.
        loadFeed(null);
    }

    @Override
    public void initListeners() {
        adStateView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                adPresenter.handleClick();
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Drops a queued next-page runnable so it cannot raise page after the reset below.
                handler.removeCallbacksAndMessages(null);
                feedGeneration++;
                // Blocks scroll paging until this refresh's own onFinish clears the flag.
                loading = true;
                page = 1;
                loadCategories();
                loadBanners();
                loadHotItems();
                // Only the feed load reports completion, so the pull indicator closes when the
                // feed request finishes, whatever the other three sections are doing.
                loadFeed(new LoadCallback() {
                    @Override
                    public void onDone() {
                        pullToRefreshLayout.refreshComplete(0);
                    }
                });
            }

            // Left empty; paging is driven by the scroll listener instead.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passing null lets the layout manager allocate an array with one entry per span;
                // entry 0 is the first column.
                int[] positions = layoutManager.findFirstVisibleItemPositions((int[]) null);
                firstVisibleItem = positions[0];

                int lastVisibleItem = 0;
                // Columns end at different positions, so the largest last position is used; spans
                // reporting 18 and 19 give 19.
                for (int p : layoutManager.findLastVisibleItemPositions((int[]) null)) {
                    lastVisibleItem = Math.max(lastVisibleItem, p);
                }
                if (!hasMore || loading) return;
                // Loads when fewer than three items remain below the last visible one: with 20
                // items and last position 17, 20 - 1 - 17 = 2, so it loads.
                if ((layoutManager.getItemCount() - 1 - lastVisibleItem) < 3) {
                    // Set before the delay so scroll events during the 300 ms wait do not queue
                    // more pages.
                    loading = true;
                    loadNextPage();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgCount();

        adapter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MsgManager.getInstance().removeListener(this);
        ClientApplication.getInstance().setIndexVisible(false);

        adapter.pause();
    }

    @Override
    public void onMsgEvent(final Msg message, final MsgManager.MsgListener.MsgEventType event) {
        // Posted to the UI thread so the badge update and notice run there whichever thread
        // MsgManager calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == event) {
                    refreshMsgCount();
                    // Stays 0 for other message kinds, so they never raise the notice.
                    int type = 0;
                    if (message instanceof SystemMsgBean) {
                        type = ((SystemMsgBean) message).getSystemType();
                    } else if (message instanceof DynamicMsgBean) {
                        type = ((DynamicMsgBean) message).getSystemType();
                    }
                    if (type == 320 || type == 321 || type == 400) {
                        MsgNoticeHelper helper = new MsgNoticeHelper();
                        helper.showNotice(IndexActivity.this);
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        // page is raised only when the runnable runs, so a refresh that empties the handler leaves
        // page at 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                loadFeed(null);
            }
        }, 300);
    }

    private void loadCategories() {
        // Each section load uses a new loader rather than dataLoader; an empty result changes
        // nothing, so noResultLayout keeps its state.
        new ArticleDataLoader(this).loadCategories(new ResultCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(List<CategoryBean> result) {
                if (result.size() >= 1) {
                    noResultLayout.setVisibility(View.GONE);
                    adapter.addCategories(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadBanners() {
        new ArticleDataLoader(this).loadBanners(new ResultCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> result) {
                if (result.size() >= 1) {
                    noResultLayout.setVisibility(View.GONE);
                    adapter.setBanners(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadHotItems() {
        new ArticleDataLoader(this).loadHotItems(new ResultCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(List<CategoryBean> result) {
                if (result.size() >= 1) {
                    noResultLayout.setVisibility(View.GONE);
                    adapter.addHotItems(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadFeed(final LoadCallback callback) {
        // Captured now and compared in each callback to spot replies made stale by a later
        // refresh.
        final int generation = feedGeneration;
        dataLoader.loadFeed(String.valueOf(page), new ResultCallback<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> result) {
                if (generation != feedGeneration) return;
                noResultLayout.setVisibility(View.GONE);
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    items.clear();
                }
                items.addAll(result);
                // A short page means the end: 7 results set hasMore to false until a later
                // success, such as a refresh, returns 10 or more.
                setHasMore(result.size() < 10 ? false : true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String err) {
                if (generation != feedGeneration) return;
                // Steps back so the next scroll retries the same page: page 3 fails, becomes 2,
                // and loadNextPage raises it to 3 again; the guard keeps it from going below 0.
                page = page == 0 ? 0 : page - 1;
            }

            @Override
            public void onFinish() {
                // Runs even for a stale reply, so the refresh indicator that passed this callback
                // is still completed.
                if (callback != null) {
                    callback.onDone();
                }
                // Only the current generation clears loading, so a stale reply cannot reopen
                // paging while a refresh is pending.
                if (generation == feedGeneration) {
                    loading = false;
                }
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Keeps the adapter's flag in step with the one the scroll listener checks.
        adapter.setHasMore(hasMore);
    }

    public void setAdStateVisible(boolean visible) {
        if (visible) {
            adStateView.setVisibility(View.VISIBLE);
        } else {
            adStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller of loadFeed learn when the request has finished; the refresh handler uses it
     * to close the pull indicator.
     */
    public interface LoadCallback {
        void onDone();
    }
}
