package com.qualarel.didi.client.appmode.shop.discount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop.shop.DiscountApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购专区：轮播图、场次标签、所选场次的商品；分享内容交给所在页面的菜单
 */
public class DiscountFragment extends Fragment {
    private DiscountPagerLayout pagerLayout;
    private DiscountTabView tabView;
    private List<DiscountBeans.DiscountItem> items = new ArrayList<>();
    private ItemAdapter adapter;
    private DiscountApi api;
    private DiscountBeans.ShareInfo shareInfo;
    private int loadSeq;

    /** flag: 调用方都传 true，没有文件说明它切换什么（收下未用） */
    public static DiscountFragment newInstance(boolean flag) {
        DiscountFragment fragment = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DiscountBeans.ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_area, container, false);
        pagerLayout = (DiscountPagerLayout) view.findViewById(R.id.discount_area_pager);
        tabView = (DiscountTabView) view.findViewById(R.id.discount_area_tabs);
        ListView listView = (ListView) view.findViewById(R.id.discount_area_list);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        tabView.setListener(new DiscountTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, DiscountBeans.DiscountPeriod period) {
                loadItems(period);
            }
        });
        api = new DiscountApi(getActivity());
        api.getDiscountArea(new ResultCallback<DiscountBeans>() {
            @Override
            public void onSuccess(DiscountBeans data) {
                shareInfo = data.getShareInfo();
                pagerLayout.setListImage(data.getImages());
                tabView.setListbean(data.getPeriods());
                if (data.getPeriods().size() > 0) {
                    tabView.selectTab(0);
                    loadItems(data.getPeriods().get(0));
                }
            }
        });
        return view;
    }

    private void loadItems(DiscountBeans.DiscountPeriod period) {
        final int seq = ++loadSeq;
        api.getDiscountItems(period.getId(), new ResultCallback<List<DiscountBeans.DiscountItem>>() {
            @Override
            public void onSuccess(List<DiscountBeans.DiscountItem> result) {
                if (seq != loadSeq) {
                    return;
                }
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiscountItemLayout layout = convertView instanceof DiscountItemLayout
                    ? (DiscountItemLayout) convertView : new DiscountItemLayout(getActivity());
            layout.setData(items.get(position));
            return layout;
        }
    }
}
