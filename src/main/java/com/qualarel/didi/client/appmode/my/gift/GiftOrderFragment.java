package com.qualarel.didi.client.appmode.my.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapters.GiftAdapter;
import com.qualarel.didi.client.appmode.my.purchasemanager.BaseLoadingFragment;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物订单列表（订单页的"礼物"标签、OrderGift 的各状态标签）：与 GiftListFragment 同一布局和行，
 * 但不限定宿主 Activity；参数 "SendGiftGragment" 选列表，"type"、"status" 随请求发出。
 */
public class GiftOrderFragment extends BaseLoadingFragment {

    private XListView listView;
    private LinearLayout emptyView;
    private GiftAdapter adapter;
    private List gifts;
    private GiftRequest giftRequest;
    private int giftType;
    private int page = 1;
    private boolean loading = false;
    private boolean initialized = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.send_gift_fragmengt, null);
        listView = (XListView) rootView.findViewById(R.id.my_gift_xlist);
        emptyView = (LinearLayout) rootView.findViewById(R.id.my_gift_list_bg);
        return rootView;
    }

    @Override
    public void initViews() {
        if (!initialized) {
            initialized = true;
            giftType = getArguments() == null ? 0 : getArguments().getInt("SendGiftGragment");
            gifts = new ArrayList();
            giftRequest = new GiftRequest();
            adapter = new GiftAdapter(activity, gifts, giftType);
            listView.setAdapter(adapter);
            showLoading();
            loadGifts();
        }
    }

    @Override
    public void loadData() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    refresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    page++;
                    loadGifts();
                }
            }
        });
        setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadGifts();
            }
        });
    }

    /** 从第 1 页重新加载 */
    public void refresh() {
        if (giftRequest == null) {
            return;
        }
        gifts.clear();
        listView.setPullLoadEnable(false);
        page = 1;
        loadGifts();
    }

    private void loadGifts() {
        loading = true;
        HashMap map = new HashMap<>();
        if (LoginJudge.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        map.put("page", String.valueOf(page));
        if (getArguments() != null) {
            if (getArguments().getString("type") != null) {
                map.put("type", getArguments().getString("type"));
            }
            if (getArguments().getString("status") != null) {
                map.put("status", getArguments().getString("status"));
            }
        }
        giftRequest.loadGiftList(giftType, map, null, activity, new EmptyCallback() {
            @Override
            public void onResult(Object result) {
                final List list = (List) result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideContent();
                        listView.setPullLoadEnable(list.size() >= 10);
                        gifts.addAll(list);
                        showList();
                    }
                });
            }

            @Override
            public void onError(String info) {
                showEmpty();
            }

            @Override
            public void onWarning(String info) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        showReconnect();
                    }
                });
            }

            @Override
            public void onInfo(String info) {
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideContent();
                showList();
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
        if (gifts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
