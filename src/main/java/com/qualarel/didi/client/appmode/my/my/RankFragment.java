package com.qualarel.didi.client.appmode.my.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualarel.didi.client.appmode.my._beans.RankItem;
import com.qualarel.didi.client.appmode.my.adapter.RankAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 车队页的战力榜标签：按参数 tid 分页加载，第 1 页替换列表，之后追加
 */
public class RankFragment extends Fragment {

    private List<RankItem> rankItems = new ArrayList<>();
    private RankAdapter adapter;
    private RankPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rankList = new RecyclerView(getActivity());
        rankList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RankAdapter(getActivity(), rankItems);
        rankList.setAdapter(adapter);
        presenter = new RankPresenter(getActivity());
        loadData(null, 1);
        return rankList;
    }

    public List<RankItem> getDataList() {
        return rankItems;
    }

    public void loadData(View loading, final int page) {
        if (presenter == null) {
            return;
        }
        presenter.fetch(loading, new ResultCallback<List<RankItem>>() {
            @Override
            public void onSuccess(List<RankItem> obj) {
                if (page == 1) {
                    rankItems.clear();
                }
                rankItems.addAll(obj);
                adapter.refresh();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }, getArguments() == null ? "" : getArguments().getString("tid"), page);
    }
}
