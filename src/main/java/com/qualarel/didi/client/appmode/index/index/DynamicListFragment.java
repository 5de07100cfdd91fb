/*
 * Shows a paged list of dynamic messages, ten per page, in a RecyclerView with an empty-state view
 * and a load-more footer. Each fetch runs on a new thread: LoadMessagesTask reloads the first
 * page, LoadMoreTask appends the next, and RefreshTask reloads on request. Each ends on the UI
 * thread in refreshAdapter and setCanLoadMore. The fields messages, page, loading and hasMore are
 * shared with those tasks, the scroll listener and the click handler. initData uses the adapter
 * and views that initViews creates.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.LoginJudge;

import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends BaseFragment {
    DynamicMsgAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Written by MessageScrollListener on each scroll and compared with the adapter's last row.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    private ImageLoader imageLoader = null;
    /**
     * Set by MessageScrollListener before a page fetch and cleared by LoadMoreUiTask, so only one
     * page fetch runs at a time.
     */
    boolean loading = false;
    public List messages = null;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Gates MessageScrollListener; set only through setCanLoadMore so the footer row stays in
     * step.
     */
    boolean hasMore = true;
    /**
     * The number of ten-item pages held; LoadMoreTask fetches from offset page * 10.
     */
    int page = 1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_tab_dongtai, container, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        this.emptyView = (LinearLayout) this.rootView.findViewById(R.id.message_list_bg);
        this.refreshLayout = (PullToRefreshLayout) this.rootView.findViewById(R.id.refresh_ll);
        return this.rootView;
    }

    @Override
    public void initViews() {
        // Pull-to-refresh and the layout's own load-more are switched off; paging is driven by the
        // scroll listener instead.
        this.refreshLayout.setCanRefresh(false);
        this.refreshLayout.setCanLoadmore(false);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.imageLoader = ImageLoader.getInstance();
        this.messages = new ArrayList();
        this.adapter = new DynamicMsgAdapter(getActivity(), this.messages, this);
        this.recyclerView.setAdapter(this.adapter);
        // Must follow adapter creation because setCanLoadMore calls into the adapter; the footer
        // shows until the first load sets it from the unread count.
        setCanLoadMore(true);
        // First load with no completion callback.
        loadData(null);
    }

    @Override
    public void initData() {
        this.adapter.setOnItemClickListener(new ItemClickHandler(this));
        this.refreshLayout.setOnRefreshListener(new RefreshHandler(this));
        this.recyclerView.addOnScrollListener(new MessageScrollListener(this));
    }

    @Override
    public void onDestroy() {
        // Releases the image loader's state and drops the adapter and list so they are not held
        // after the fragment is destroyed.
        if (this.imageLoader != null) {
            this.imageLoader.resetTargetSize();
            this.imageLoader.reset();
        }
        this.adapter = null;
        this.messages = null;
        super.onDestroy();
    }

    public void loadData(HomePageActivity.RefreshCallback callback) {
        // Skipped when detached, because the task later posts through getActivity().runOnUiThread.
        if (getActivity() != null) {
            new Thread(new LoadMessagesTask(this, callback)).start();
        }
    }

    /**
     * Fetches the next page; the scroll listener calls this only after setting loading to true.
     */
    public void initialize() {
        new Thread(new LoadMoreTask(this)).start();
    }

    public void refreshMessages() {
        // Skipped entirely when no user is logged in, so the list is not reloaded.
        if (LoginJudge.isLoggedIn()) {
            new Thread(new RefreshTask(this)).start();
        }
    }

    /**
     * Load tasks may replace messages with a new list, so it is always handed to the adapter
     * again. A missing adapter is rebuilt and attached instead.
     */
    final void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new DynamicMsgAdapter(getActivity(), this.messages, this);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(this.messages);
        }
        updateEmptyView();
    }

    /**
     * Needs a non-null messages list: the empty view shows at size 0 and hides otherwise.
     */
    public void updateEmptyView() {
        if (this.messages.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public void setCanLoadMore(boolean can) {
        this.hasMore = can;
        // The adapter inserts or removes the footer row only when the flag actually changes.
        this.adapter.setShowFooter(can);
    }
}
