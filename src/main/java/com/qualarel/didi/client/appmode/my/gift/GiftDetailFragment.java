package com.qualarel.didi.client.appmode.my.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my.adapter.GiftInfoAdapter;
import com.qualarel.didi.client.appmode.my.adapter.ReceiveDetailAdapter;

/**
 * 送礼详情的一页：参数 "GiftDetailFragment" 为 0 时列出领取记录，为 1 时列出退款
 */
public class GiftDetailFragment extends Fragment {
    private GiftDetailBean data;

    public void setData(GiftDetailBean data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        if (data != null) {
            if (getArguments() != null && getArguments().getInt("GiftDetailFragment") == 1) {
                listView.setAdapter(new GiftInfoAdapter(data, getActivity()));
            } else {
                listView.setAdapter(new ReceiveDetailAdapter(data, getActivity()));
            }
        }
        return listView;
    }
}
