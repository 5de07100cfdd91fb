/*
 * Shows who has claimed a gift, loaded through GiftApi with the "id" and "merge_no" extras. The
 * header reports claimed over total, and the list comes from a ReceiveDetailAdapter built from
 * each response. Pull-to-refresh repeats the request while the loading flag blocks overlaps;
 * load-more is switched off.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean;
import com.qualarel.didi.client.appmode.my.adapter.ReceiveDetailAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.HashMap;

/**
 * 礼物领取详情
 */
public class GiftReceiveDetail extends BaseActivity {

    private String giftId;
    /**
     * May be absent from the intent; loadData then sends an empty string.
     */
    private String mergeNo;
    private GiftApi api;

    private XListView listView;
    private View showView;
    private ReceiveDetailAdapter adapter;
    private TextView payAgainButton;
    private TextView sendNowButton;

    private GiftHeaderView headerView;
    /**
     * Blocks overlapping pull-to-refresh requests. It is set in onRefresh, and refreshList and
     * onFinish, which follows any answer, clear it.
     */
    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.s_gift_detail);
        TitleBarHelper.setTitle(this, "礼物领取详情");

        listView = (XListView) findViewById(R.id.s_gift_list);
        showView = findViewById(R.id.showView);
        payAgainButton = (TextView) findViewById(R.id.tv_payAgain);
        sendNowButton = (TextView) findViewById(R.id.tv_sendNow);

        headerView = new GiftHeaderView(this);
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(false);
        // The pay-again button is hidden on this screen.
        payAgainButton.setVisibility(View.GONE);
    }

    /**
     * Uses adapter, so it is called only after a successful response has created one.
     */
    private void refreshList() {
        listView.stopLoadMore();
        listView.stopRefresh();
        loading = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        sendNowButton.setText("确认");
        api = new GiftApi(this);
        giftId = getIntent().getStringExtra("id");
        mergeNo = getIntent().getStringExtra("merge_no");

        listView.setPullLoadEnable(false);
        loadData(showView);
    }

    private void loadData(View showView) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        params.put("id", giftId);
        // A missing merge number is sent as "" rather than left out.
        if (mergeNo == null) {
            params.put("merge_no", "");
        } else {
            params.put("merge_no",mergeNo);
        }

        this.api.getGiftReceiveDetail(params, showView, this, new DataCallback<GiftDetailBean>() {
            @Override
            public void onSuccess(final GiftDetailBean bean) {
                // Posted to the UI thread because it replaces the adapter and sets header text.
                GiftReceiveDetail.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each response replaces the adapter, so earlier rows are dropped.
                        adapter = new ReceiveDetailAdapter(bean, GiftReceiveDetail.this);
                        listView.setAdapter(adapter);
                        // For 3 of 5 claimed this reads "已领取：3/5".
                        headerView.setInfo("已领取：" + bean.getReceivedCount() + "/" + bean.getTotalCount(), "");
                        refreshList();
                    }
                });

            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(GiftReceiveDetail.this, info, 0);
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
                // Lets a later pull retry after a failed request.
                loading = false;
            }
        });
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    // Refreshes pass null as the show view, unlike the first load.
                    loadData(null);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
}
