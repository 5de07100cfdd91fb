package com.qualarel.didi.client.appmode.my.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.ConvoyDetail;
import com.qualarel.didi.client.appmode.my._beans.RankItem;
import com.qualarel.didi.client.appmode.my.adapter.RankAdapter;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车队页的成员标签：按参数 tid 分页加载车队信息，把队名、队标等交给 TeamInfoListener，
 * 成员第 1 页替换列表，之后追加
 */
public class TeamInfoFragment extends Fragment {

    public interface TeamInfoListener {
        void onTeamInfoLoaded(String title, String logo, String address, String teamNum, String contact,
                              String isJoin, String leaderId, String leaderNickname);
    }

    private List<RankItem> members = new ArrayList<>();
    private RankAdapter adapter;
    private GaragePresenter presenter;
    private TeamInfoListener teamInfoListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView memberList = new RecyclerView(getActivity());
        memberList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RankAdapter(getActivity(), members);
        memberList.setAdapter(adapter);
        presenter = new GaragePresenter(getActivity());
        loadData(null, 1);
        return memberList;
    }

    public void setTeamInfoListener(TeamInfoListener listener) {
        this.teamInfoListener = listener;
    }

    public List<RankItem> getDataList() {
        return members;
    }

    public void loadData(View loading, final int page) {
        if (presenter == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", getArguments() == null ? "" : getArguments().getString("tid"));
        map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        map.put("page", String.valueOf(page));
        presenter.requestConvoyInfo(new DataCallback<ConvoyDetail>() {
            @Override
            public void onSuccess(ConvoyDetail data) {
                if (teamInfoListener != null) {
                    teamInfoListener.onTeamInfoLoaded(data.getName(), data.getLogo(), data.getAddress(), data.getTeamNum(),
                            data.getContact(), data.getIsJoin(), data.getLeaderId(), data.getLeaderNickname());
                }
                if (page == 1) {
                    members.clear();
                }
                members.addAll(data.getMembers());
                adapter.refresh();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }, map);
    }
}
