package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.RankAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赛事成绩（RankListActivity）的分组页：一个分组的成绩排名，行同积分榜（点击进入参赛记录）
 */
public class RankImageUtils {

    public static Fragment createImage(String activityId, String groupId) {
        RankGroupFragment fragment = new RankGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class RankGroupFragment extends Fragment {
        private List<RankPage.RankItem> items;
        private RankAdapter adapter;
        private CarnivalApi api;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_vote_list, container, false);
            ListView listView = (ListView) view.findViewById(R.id.vote_list);
            items = new ArrayList<>();
            adapter = new RankAdapter(getActivity(), items);
            listView.setAdapter(adapter);
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "1");
            params.put("activityid", getArguments().getString("activityId"));
            params.put("groupid", getArguments().getString("groupId"));
            params.put("type", "-1");
            api = new CarnivalApi(getActivity());
            api.getRankList(params, false, new ResultCallback<RankPage>() {
                @Override
                public void onSuccess(RankPage result) {
                    items.clear();
                    items.addAll(result.getItems());
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
