package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.shop.start._adapter.ShopAdapter;
import com.qualarel.didi.client.appmode.shop.start.bean.ShopItem;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索的店铺结果；点一行打开店铺主页
 */
public class ShopSearchFragment extends Fragment {
    private XListView listView;
    private List<ShopItem> shops = new ArrayList<>();
    private ShopAdapter adapter;
    private ShopRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        listView = (XListView) view.findViewById(R.id.goods_list_view);
        adapter = new ShopAdapter(getActivity(), shops);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ShopItem) {
                    ShopMerchantActivity.start(getActivity(), ((ShopItem) item).getId(), ((ShopItem) item).getName());
                }
            }
        });
        return view;
    }

    public void search(String keyword, final LoadCallback callback) {
        if (request == null) {
            request = new ShopRequest(getActivity());
        }
        request.searchShops(keyword, new ResultCallback<List<ShopItem>>() {
            @Override
            public void onSuccess(List<ShopItem> result) {
                shops.clear();
                shops.addAll(result);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public void clearResult() {
        shops.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
