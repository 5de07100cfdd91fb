/*
 * Shows the brand list: it owns the list and its adapter, requests pages through FollowRequest
 * with a BrandListCallback, and shows an empty-state view while no rows are loaded. Load-more
 * comes through TuijianRefreshListener, which advances the page counter, while refresh resets the
 * counter to 1 so the callback replaces the rows instead of appending them.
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
import com.qualarel.didi.client.appmode.index.index.viewutil.FollowRequest;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TuijianFragment extends BaseFragment {
    RecyclerView recyclerView;
    TuijianAdapter adapter;
    List items;
    private View fragmentView;
    private LinearLayout emptyView;
    private FollowRequest request;
    /**
     * One-based number of the page to request next: load-more raises it, a disconnect reply lowers
     * it, and refresh sets it back to 1.
     */
    int page = 1;
    PullToRefreshLayout refreshLayout;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_tab_tuijian, container, false);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) fragmentView.findViewById(R.id.message_list_bg);
        refreshLayout = (PullToRefreshLayout) fragmentView.findViewById(R.id.refresh_ll);
        return fragmentView;
    }

    @Override
    public void initViews() {
        // Pull-down refresh is turned off, and load-more stays off until BrandListCallback gets a
        // full page of 10 rows.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList();
        adapter = new TuijianAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        initialize();
        // The first page is requested with no completion callback, so FinishLoadRunnable is not
        // posted for it.
        loadData(null);
    }

    @Override
    public void initData() {
        // Needs adapter and refreshLayout, so createContentView and initViews must have run first.
        adapter.setItemListener(new NoopItemActionListener(this));
        refreshLayout.setOnRefreshListener(new TuijianRefreshListener(this));
    }

    public void loadData(HomePageActivity.RefreshCallback callback) {
        // When the fragment has no activity, no request is sent and the callback is not run.
        if (null != getActivity()) {
            request = new FollowRequest(new BrandListCallback(this, callback));
            request.setActivity(getActivity());
            request.requestShareLists(page + "");
        }
    }

    public void refresh(HomePageActivity.RefreshCallback callback) {
        page = 1;
        loadData(callback);
    }

    public void initialize() {

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
