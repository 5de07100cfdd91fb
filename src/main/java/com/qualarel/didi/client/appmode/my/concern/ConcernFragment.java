package com.qualarel.didi.client.appmode.my.concern;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.UserProfile;
import com.qualarel.didi.client.appmode.my.my.PersonalDetailActivity;
import com.qualarel.didi.client.appmode.my.probate.FollowApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注的一个标签：用户列表（头像、昵称），点一行进入其个人页；
 * 个人页里关注状态改变时带 "operation"="refresh" 返回，ConcernActivity 再调 refreshData
 */
public class ConcernFragment extends BaseFragment {

    private ListView listView;
    private View emptyView;
    private List<UserProfile> users = new ArrayList<>();
    private UserAdapter adapter;
    private FollowApi followApi;

    public static ConcernFragment newInstance(String type) {
        ConcernFragment fragment = new ConcernFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_concern, null);
        listView = (ListView) view.findViewById(R.id.concern_list);
        emptyView = view.findViewById(R.id.concern_empty);
        return view;
    }

    @Override
    public void initViews() {
        if (adapter == null) {
            adapter = new UserAdapter();
            refreshData();
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                intent.putExtra("userid", users.get(position).getUserId());
                intent.putExtra("from_tag", "concern");
                getActivity().startActivityForResult(intent, 0x03e9);
            }
        });
    }

    public void refreshData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("type", getArguments() == null ? "" : getArguments().getString("type"));
        followApi = new FollowApi(getActivity());
        followApi.getFollowList(new ResultCallback<List<UserProfile>>() {
            @Override
            public void onSuccess(List<UserProfile> result) {
                users.clear();
                users.addAll(result);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, params);
    }

    class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_concern_user, null);
            }
            UserProfile user = users.get(position);
            ((TextView) convertView.findViewById(R.id.concern_user_name)).setText(user.getNickname());
            ImageLoader2.load(getActivity(), user.getAvatar(),
                    (ImageView) convertView.findViewById(R.id.concern_user_avatar), R.drawable.morentouxiang_ico);
            return convertView;
        }
    }
}
