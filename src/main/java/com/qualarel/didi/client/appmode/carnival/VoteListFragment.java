package com.qualarel.didi.client.appmode.carnival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.VoteAdapter;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.carnival.bean.VotePage;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人气选手投票：参数 "aid" 的选手列表，点“投票”给选手投票，投票成功后转到排行榜（CarnivalVoteActivity.showRankList）。
 * 规则页地址与能否上传投票图片随列表取回
 */
public class VoteListFragment extends Fragment {
    private View emptyView;
    private List<VotePage.Player> players;
    private VoteAdapter adapter;
    private CarnivalApi api;
    private String activityId;
    private String ruleUrl = "";
    private String uploadStatus = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.vote_list);
        emptyView = view.findViewById(R.id.vote_list_empty);
        activityId = getArguments() == null ? null : getArguments().getString("aid");
        players = new ArrayList<>();
        adapter = new VoteAdapter(getActivity(), players, this, isRanking());
        listView.setAdapter(adapter);
        api = new CarnivalApi(getActivity());
        loadPlayers();
        return view;
    }

    /** 排行榜（VoteRankFragment）为 true：取排行，行上显示名次、不能投票 */
    protected boolean isRanking() {
        return false;
    }

    private void loadPlayers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", activityId);
        api.getVoteList(isRanking(), params, new ResultCallback<VotePage>() {
            @Override
            public void onSuccess(VotePage result) {
                ruleUrl = result.getRuleUrl();
                uploadStatus = result.getUploadStatus();
                players.clear();
                players.addAll(result.getPlayers());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinish() {
                emptyView.setVisibility(players.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void vote(VotePage.Player player) {
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", activityId);
        params.put("playerid", player.getId());
        api.vote(params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity(), msg, Toast.LENGTH_SHORT);
                ((CarnivalVoteActivity) getActivity()).showRankList();
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }
}
