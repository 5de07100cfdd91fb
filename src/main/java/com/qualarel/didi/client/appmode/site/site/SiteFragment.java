package com.qualarel.didi.client.appmode.site.site;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.site.adapter.SiteRowAdapter;
import com.qualarel.didi.client.appmode.site.api.SiteApi;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场地页的一个场地页签：参数 "id" 下的场地（图片、名称），点击进入场地详情（SiteDetailActivity；返回 "refresh" 时
 * SiteActivity 调 refresh 重新加载）。比赛、竞技、场地视频、场地比赛的列表同此，只是接口与点击不同
 */
public class SiteFragment extends Fragment {
    private List<SiteListResponse.SiteItem> items;
    private SiteRowAdapter adapter;
    private View emptyView;
    private SiteApi api;

    public static SiteFragment newInstance(String id) {
        return withId(new SiteFragment(), id);
    }

    protected static <T extends Fragment> T withId(T fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.site_list);
        emptyView = view.findViewById(R.id.site_list_empty);
        items = new ArrayList<>();
        api = new SiteApi(getActivity());
        adapter = new SiteRowAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SiteFragment.this.onItemClick(items.get(position));
            }
        });
        refresh();
        return view;
    }

    protected String path() {
        return "site/sites";
    }

    protected void onItemClick(SiteListResponse.SiteItem item) {
        SiteDetailActivity.start(getActivity(), item.getId(), item.getName());
    }

    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getArguments().getString("id"));
        params.put("page", "1");
        api.getItems(path(), params, new ResultCallback<List<SiteListResponse.SiteItem>>() {
            @Override
            public void onSuccess(List<SiteListResponse.SiteItem> result) {
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
