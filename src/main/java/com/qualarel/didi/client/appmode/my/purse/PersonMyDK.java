/*
 * Shows the card balance, a notice text and the recharge record list, following the same pattern
 * as the change page. It builds one list and adapter (type 3) per instance and posts a first load
 * from initLayout. loadData routes results to PersonMyDKResponseHandler, and refreshListView
 * updates the list, the empty view and isLoading. While the static isNeedRefresh is true, onResume
 * reloads from the first page, and initData marks the wallet page for refresh.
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
 * 我的嘀卡
 */
public class PersonMyDK extends BaseActivity {

    MyPurseApiClient request;

    LinearLayout globalLayout;
    XListView listView;
    PersonPurseRecordAdapter adapter;
    List dataList;

    /**
     * Static and shared by every instance. onDestroy resets it to false.
     */
    public static boolean isNeedRefresh = false;

    boolean isLoading = false;
    /**
     * "0" requests the first page. onResume sets it back before a fresh load because loadData
     * sends lastId in both branches.
     */
    String lastId = "0";

    private TextView couponText;
    private TextView ddbText;
    private RelativeLayout rechargeLayout; //充值按钮
    private RelativeLayout couponLayout; //有惠码列表
    private LinearLayout emptyLayout;
    private View topView;

    private Handler handler = new Handler();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_myddb);
        /** 自定义ActionBar */
        CommonTitleBar.addSimpleTitle(this, "我的嘀卡", new PersonMyDKCloseListener(this));

        listView = (XListView) findViewById(R.id.purse_list);
        ddbText = (TextView) findViewById(R.id.ddb_tv);
        rechargeLayout = (RelativeLayout) findViewById(R.id.chongzhi);
        couponLayout = (RelativeLayout) findViewById(R.id.youhuicode);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
        couponText = (TextView) findViewById(R.id.youhui);
        topView = findViewById(R.id.loPSCTop);

        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        globalLayout.setVisibility(View.GONE);

        listView.setPullLoadEnable(false);

        // Only the first initLayout of an instance finds dataList null, so the list, adapter and
        // first load are set up once.
        if (dataList == null) {
            dataList = new ArrayList();
            adapter = new PersonPurseRecordAdapter(PersonMyDK.this, dataList, 3);
            adapter.notifyDataSetChanged();

            if (!isLoading) {
                isLoading = true;
                handler.postDelayed(new PersonMyDKLoadRunnable(PersonMyDK.this), 5);
            }
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        PersonMyPurse.isNeedRefresh = true;
    }

    @Override
    protected void onResume() {
        // Here super.onResume runs before the reload, unlike on the change page.
        super.onResume();

        if (isNeedRefresh) {
            lastId = "0";
            // The old list is replaced without being cleared. The new list and adapter start
            // empty, and isLoading is left as it was.
            dataList = new ArrayList();
            adapter = new PersonPurseRecordAdapter(PersonMyDK.this, dataList, 3);
            listView.setAdapter(adapter);
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        isNeedRefresh = false;
        super.onDestroy();
    }

    @Override
    public void initEvents() {

        listView.setXListViewListener(new PersonMyDKRefreshListener(this));
        rechargeLayout.setOnClickListener(new PersonMyDKRechargeListener(this));

        couponLayout.setOnClickListener(new PersonMyDKYouhuiListener(this));

    }

    public void loadData(boolean isFresh) {
        request = new MyPurseApiClient(new PersonMyDKResponseHandler(this, isFresh));
        request.setActivity(PersonMyDK.this);
        request.setLoadingMessage("正努力加载中...");

        // A fresh load shows topView as its loading view and passes true. Other loads show no
        // loading view and pass false.
        if (isFresh) {
            request.loadRecharge(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, topView, true);
        } else {
            request.loadRecharge(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, null, false);
        }

    }

    /**
     * 更新列表的方法
     */
    final void refreshListView() {

        // Resetting isLoading at the end lets the next load start.
        if (adapter != null) {
            Logger.logDebug("PersonMyDK", "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }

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
        // The recharge amount gets a yuan-sign prefix, and the notice goes to the coupon row as
        // is.
        ddbText.setText("¥" + wallet.getRecharge());
        couponText.setText(wallet.getNotice());
    }

}
