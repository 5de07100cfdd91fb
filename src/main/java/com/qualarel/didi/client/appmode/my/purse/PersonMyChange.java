/*
 * Shows the change balance and its record list. initLayout builds an empty list and adapter once
 * and posts a RefreshChangeTask 5 ms later. loadData hands results to MyChangeResponseHandler, and
 * refreshListView then updates the adapter, the empty view and the XListView state and clears
 * isLoading. The static isNeedRefresh makes onResume rebuild the list and reload from the first
 * page, and initData marks the wallet page for refresh.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PersonPurseRecordBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：零钱
 */
public class PersonMyChange extends BaseActivity {
    /**
     * A new client is made for each load, and this field holds only the latest one.
     */
    MyPurseApiClient request;

    LinearLayout globalLayout;
    XListView listView;
    PersonPurseRecordAdapter adapter;
    /**
     * Shared with the adapter, so rows added here appear after notifyDataSetChanged. This page
     * passes adapter type 2, while the MT and card pages pass 1 and 3.
     */
    List dataList;

    /**
     * Static, so every instance shares it. onDestroy sets it back to false.
     */
    public static boolean isNeedRefresh = false;

    boolean isLoading = false;
    /**
     * "0" asks for the first page. Fresh loads always send "0" whatever this field holds.
     */
    String lastId = "0";
    String pageCursor = "";
    String pageTag = "";

    private TextView balanceText;
    private RelativeLayout withdrawLayout;
    private LinearLayout emptyLayout;
    private View topView;
    private Handler handler = new Handler();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_mychange);
        CommonTitleBar.addSimpleTitle(this, "我的零钱", new FinishChangeClickListener(this));

        balanceText = (TextView) findViewById(R.id.lingqian_tv);
        withdrawLayout = (RelativeLayout) findViewById(R.id.tiqucrash);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
        topView = findViewById(R.id.loPSCTop);

        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        globalLayout.setVisibility(View.GONE);

        listView = (XListView) findViewById(R.id.purse_list);
        listView.setPullLoadEnable(false);

        // Only the first initLayout of an instance finds dataList null, so the first load is
        // scheduled once.
        if (dataList == null) {
            dataList = new ArrayList();
            adapter = new PersonPurseRecordAdapter(PersonMyChange.this, dataList, 2);
            adapter.notifyDataSetChanged();

            if (!isLoading) {
                isLoading = true;
                // The 5 ms delay runs the load on a later main-thread turn instead of inside
                // initLayout.
                handler.postDelayed(new RefreshChangeTask(this), 5);
            }
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        PersonMyPurse.isNeedRefresh = true;
    }

    @Override
    public void initEvents() {
        withdrawLayout.setOnClickListener(new WithdrawClickListener(this));
        listView.setXListViewListener(new MyChangeRefreshListener(this));
    }

    @Override
    protected void onResume() {
        if (isNeedRefresh) {
            // Clears the list the old adapter still holds before a new list and adapter replace
            // them.
            dataList.clear();
            lastId = "0";
            dataList = new ArrayList();
            adapter = new PersonPurseRecordAdapter(PersonMyChange.this, dataList, 2);
            listView.setAdapter(adapter);

            isLoading = true;
            loadData(true, true);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isNeedRefresh = false;
        super.onDestroy();
    }

    /**
     * 加载零钱记录
     */
    public void loadData(boolean isFresh, boolean isNeedLoading) {
        request = new MyPurseApiClient(new MyChangeResponseHandler(this, isFresh, isNeedLoading));
        request.setActivity(PersonMyChange.this);
        request.setLoadingMessage("正努力加载中...");

        // isFresh picks the page id ("0" or lastId), and isNeedLoading picks whether topView is
        // shown as the loading view. The last argument is true in all four calls.
        if (!isFresh) {
            if (isNeedLoading) {
                request.loadWallet(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, topView, true);
            } else {
                request.loadWallet(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, null, true);
            }
        } else {
            if (isNeedLoading) {
                request.loadWallet(ClientApplication.getInstance().getLoginInfo().getUserId(), "0", topView, true);
            } else {
                request.loadWallet(ClientApplication.getInstance().getLoginInfo().getUserId(), "0", null, true);
            }
        }

    }

    /**
     * 更新列表的方法
     */
    final void refreshListView() {

        // Meant to run after new records are in dataList. Resetting isLoading at the end lets the
        // next load start.
        if (adapter != null) {
            Logger.logDebug("PersonMyChange", "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }

        // An empty list after a load shows the empty-state layout.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        listView.stopRefresh();
        listView.stopLoadMore();

        isLoading = false;

    }

    public void showBalance(PersonPurseRecordBean wallet) {
        // Prefixes the balance with the yuan sign and applies no other formatting.
        balanceText.setText("¥" + wallet.getBalance());
    }
}
