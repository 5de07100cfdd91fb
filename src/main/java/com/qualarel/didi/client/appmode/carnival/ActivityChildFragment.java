package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CarnivalListAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalItem;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 我的活动的一页：参数 "index" 为 0 时是参与的活动，为 1 时是发布的活动。下拉刷新、上拉加载（每页满 10 条才有下一页），
 * 收到 EventBus 的 "ActivityChildFragment" 为 true 时重新加载
 */
public class ActivityChildFragment extends Fragment {
    private XListView listView;
    private View emptyView;
    private List<CarnivalItem> items;
    private CarnivalListAdapter adapter;
    private CarnivalApi api;
    private Observable<Boolean> refreshSubscription;
    private int index;
    private int page = 1;
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_child, container, false);
        listView = (XListView) view.findViewById(R.id.activity_child_list);
        emptyView = view.findViewById(R.id.activity_child_empty);
        index = getArguments() == null ? 0 : getArguments().getInt("index");
        items = new ArrayList<>();
        adapter = new CarnivalListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    page = 1;
                    loadActivities();
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    page++;
                    loadActivities();
                }
            }
        });
        api = new CarnivalApi(getActivity());
        refreshSubscription = EventBus.getInstance().register("ActivityChildFragment");
        refreshSubscription.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean refresh) {
                if (refresh) {
                    page = 1;
                    loadActivities();
                }
            }
        });
        loadActivities();
        return view;
    }

    private void loadActivities() {
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("page", String.valueOf(page));
        api.getMyActivities(index == 1, params, new ResultCallback<List<CarnivalItem>>() {
            @Override
            public void onSuccess(List<CarnivalItem> result) {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(result);
                listView.setPullLoadEnable(result.size() >= 10);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister("ActivityChildFragment", refreshSubscription);
    }
}
