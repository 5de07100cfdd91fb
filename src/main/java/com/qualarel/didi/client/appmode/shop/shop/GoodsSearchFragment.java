package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop.adapter.ShopItemAdapter;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城搜索的商品结果：按关键词和排序（setOrder）分页搜索，上拉加载下一页
 */
public class GoodsSearchFragment extends Fragment {
    private XListView listView;
    private List<GoodsBean.GoodsItem> items = new ArrayList<>();
    private ShopItemAdapter adapter;
    private ShopRequest request;
    private String keyword;
    private String order = "";
    private String direction = "";
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        listView = (XListView) view.findViewById(R.id.goods_list_view);
        adapter = new ShopItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                load(null);
            }
        });
        return view;
    }

    public void setOrder(String order, String direction) {
        this.order = order;
        this.direction = direction;
    }

    public void search(String keyword, LoadCallback callback) {
        this.keyword = keyword;
        page = 1;
        load(callback);
    }

    public void clearResult() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void load(final LoadCallback callback) {
        if (request == null) {
            request = new ShopRequest(getActivity());
        }
        final int loadPage = page;
        final boolean[] loaded = {false};
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("order", order);
        params.put("sort", direction);
        params.put("page", "" + loadPage);
        request.searchGoods(new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean bean) {
                loaded[0] = true;
                if (loadPage == 1) {
                    items.clear();
                }
                items.addAll(bean.getItems());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    listView.setPullLoadEnable(bean.getItems().size() >= 10);
                }
            }

            @Override
            public void onFinish() {
                if (!loaded[0] && loadPage > 1 && page == loadPage) {
                    page--;
                }
                if (listView != null) {
                    listView.stopLoadMore();
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, params, null);
    }
}
