/*
 * Lists freight templates in a pull-to-refresh list, with an empty-state layout and an entry that
 * opens the new-template screen. initData binds the adapter to freightItems and fills the list at
 * once through getDataList. finishRefresh then notifies the adapter, updates the empty view and
 * stops the list's indicators. initEvents wires the refresh listener and the add-template click.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FrightBean;
import com.qualarel.didi.client.appmode.my.adapters.FrightListAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理运费模板
 */

public class SetFreightActivity extends BaseActivity {
    private View titleBar;

    XListView freightList;
    private List freightItems;
    private FrightListAdapter freightAdapter;
    private ImageLoader dataCache;
    private LinearLayout emptyLayout;
    private LinearLayout addModelLayout;
    private Button addModelButton;


    /**
     * Load-more stays disabled while this is false.
     */
    private boolean hasMore = false;// 判断当前的数据是否有更多

    boolean isRefreshing = false;// 记录刷新状态
    String logTag = "SetFreightActivity";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_setfreight);
        CommonTitleBar.addSimpleTitle(this,
                this.getResources().getString(
                        R.string.activity_setfreight_title),
                new SetFreightFinishListener(this));
        titleBar = this.findViewById(R.id.setfreight_common_title);
        freightList = (XListView) this
                .findViewById(R.id.activity_setfreight_list);
        emptyLayout = (LinearLayout) this
                .findViewById(R.id.activity_setfreight_list_bg);
        addModelLayout = (LinearLayout) findViewById(R.id.activity_setfreight_addmodel_ll);
        addModelButton = (Button) findViewById(R.id.activity_setfreight_addmodel_bt);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        freightItems = new ArrayList();
        // The adapter shares freightItems, so refilling the list and calling notifyDataSetChanged
        // is enough to update it.
        freightAdapter = new FrightListAdapter(freightItems, this);
        freightList.setAdapter(freightAdapter);
        freightList.setPullRefreshEnable(true);
        freightList.setPullLoadEnable(hasMore);
        freightList.setVerticalScrollBarEnabled(false);
        dataCache = ImageLoader.getInstance();
        // The list is still empty here, so the empty layout shows until getDataList fills the
        // list.
        updateEmptyView();
        getDataList(titleBar);
    }

    /**
     * Shows the empty layout while there are no freight templates, and hides it otherwise.
     */
    public void updateEmptyView() {
        if (freightItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        freightList.setXListViewListener(new SetFreightRefreshListener(this));
        addModelLayout.setOnClickListener(new SetFreightActionListener(this));
    }

    public void openNewFreight() {
        // 打开到"新建运费模板"
        Intent newIntent = new Intent(this, NewFreightModulActivity.class);
        startActivity(newIntent);
    }

    /**
     * Replaces the list with ten locally built entries per call, so repeated calls do not grow it.
     */
    public void getDataList(View v) {
        // 实现加载数据
        freightItems.clear();
        for (int i = 0; i < 10; i++) {
            FrightBean bean = new FrightBean();
            bean.setCode("广东深圳宝安中心" + i);
            bean.setName("番茄炒蛋>>" + i);
            freightItems.add(bean);
        }
        finishRefresh();
    }

    /**
     * Notifies the adapter before updating the empty view, so both reflect the same list. It stops
     * both the refresh and load-more indicators, whichever one was running, and clears
     * isRefreshing.
     */
    private void finishRefresh() {
        if (freightAdapter != null) {
            freightAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
        freightList.stopRefresh();
        freightList.stopLoadMore();
        isRefreshing = false;

    }
}
