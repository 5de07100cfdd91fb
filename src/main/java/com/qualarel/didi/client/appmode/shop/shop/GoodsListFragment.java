package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop.adapter.ShopItemAdapter;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表页（list_id 与 list_fragment：0/1 商城列表，2 店铺全部商品，3 店铺众筹）；上拉加载下一页，
 * 下拉刷新由所在页面调 setPage(1) + loadGoods。在 ShopListActivity 里时把列表头图放进它的 theme 图
 */
public class GoodsListFragment extends Fragment {
    private String listId;
    private int listType;
    private int page = 1;
    private XListView listView;
    private List<GoodsBean.GoodsItem> items = new ArrayList<>();
    private ShopItemAdapter adapter;
    private ShopRequest request;
    private GoodsBean.ShareInfo shareData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        if (getArguments() != null) {
            listId = getArguments().getString("list_id");
            listType = getArguments().getInt("list_fragment", 0);
        }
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
                loadGoods(null, null, true);
            }
        });
        request = new ShopRequest(getActivity());
        loadGoods(view, null, false);
        return view;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public GoodsBean.ShareInfo getShareData() {
        return shareData;
    }

    /** loadMore 为 true 时接在已有商品后面，否则替换 */
    public void loadGoods(View lockView, final LoadCallback callback, final boolean loadMore) {
        if (request == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("list_id", listId == null ? "" : listId);
        params.put("type", "" + listType);
        params.put("page", "" + page);
        final boolean[] loaded = {false};
        request.getGoodsList(new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean bean) {
                loaded[0] = true;
                shareData = bean.getShareInfo();
                if (getActivity() instanceof ShopListActivity && !TextUtils.isEmpty(bean.getImageUrl())) {
                    ImageLoader2.load(getActivity(), bean.getImageUrl(), ((ShopListActivity) getActivity()).getThemeImage());
                }
                if (!loadMore) {
                    items.clear();
                }
                items.addAll(bean.getItems());
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(bean.getItems().size() >= 10);
            }

            @Override
            public void onFinish() {
                if (loadMore && !loaded[0]) {
                    page--;
                }
                listView.stopLoadMore();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, params, lockView);
    }
}
