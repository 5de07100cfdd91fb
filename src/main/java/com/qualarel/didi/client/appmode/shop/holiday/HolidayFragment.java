package com.qualarel.didi.client.appmode.shop.holiday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.CarnivalListAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.CarnivalItem;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 假日活动列表，参数 "TYPE" 为列表类型（"3" 神马假日，TYPE_COLLECT 收藏的活动）。下拉刷新、上拉加载（每页满 10 条才有下一页）；
 * setInforms 收到看过的通知（首个为活动 id）后重新加载
 */
public class HolidayFragment extends Fragment {
    public static final String TYPE_COLLECT = "2";

    private XListView listView;
    private View emptyView;
    private final List<CarnivalItem> items = new ArrayList<>();
    private CarnivalListAdapter adapter;
    private CarnivalApi api;
    private String type;
    private int page = 1;
    private boolean loading = false;

    public static HolidayFragment newInstance(String type) {
        HolidayFragment fragment = new HolidayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setInforms(List<String> informs) {
        if (api != null && informs != null && !loading) {
            page = 1;
            loadList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_child, container, false);
        listView = (XListView) view.findViewById(R.id.activity_child_list);
        emptyView = view.findViewById(R.id.activity_child_empty);
        type = getArguments() == null ? null : getArguments().getString("TYPE");
        adapter = new CarnivalListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    page = 1;
                    loadList();
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    page++;
                    loadList();
                }
            }
        });
        api = new CarnivalApi(getActivity());
        loadList();
        return view;
    }

    private void loadList() {
        loading = true;
        api.getHolidayList(type, page, new ResultCallback<List<CarnivalItem>>() {
            private boolean loaded = false;

            @Override
            public void onSuccess(List<CarnivalItem> result) {
                loaded = true;
                if (page == 1) {
                    items.clear();
                }
                items.addAll(result);
                listView.setPullLoadEnable(result.size() >= 10);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                if (!loaded && page > 1) {
                    page--;
                }
                emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
            }
        });
    }
}
