/*
 * Shows a card balance screen: a header with balance and coupon text, and an XListView of records
 * fed by a PurseAdapter over dataList. initView builds the list and adapter once, then schedules
 * the first load after a short Handler delay. loadData starts a BalanceLoader whose
 * PurseLoadCallback reports back through onLoadFinished and showBalance. The loading flag is
 * raised before the first load and cleared only in onLoadFinished, while lastId carries the paging
 * cursor between loads. A static needRefresh flag, cleared in onDestroy, makes onResume rebuild
 * the list from scratch.
 */
package com.qualarel.didi.client.purse;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的嘀卡
 */
public class PersonMyDK extends BaseActivity {

    private RelativeLayout rechargeLayout;
    private RelativeLayout couponLayout;
    private LinearLayout emptyLayout;
    private View topView;

    private TextView couponText;
    private TextView balanceText;

    LinearLayout globalLayout;

    BalanceLoader loader;
    XListView listView;

    boolean loading = false;

    List dataList;
    PurseAdapter adapter;
    /**
     * Paging cursor passed to every load; "0" starts from the first record, and onResume puts it
     * back to "0" on a refresh.
     */
    String lastId="0";


    /**
     * Static, so every instance shares it and it outlives each one; onResume reads it and
     * onDestroy resets it to false.
     */
    public static boolean needRefresh = false;

    private Handler handler = new Handler();

    @Override public boolean isDebugEnabled() { return false; }


    @Override
    public void initView() {
        setContentView(R.layout.activity_person_myddb);
        TitleBarHelper.initTitleBar(this,"我的嘀卡",new PurseTitleListener(this));
        listView = (XListView) findViewById(R.id.purse_list);
        balanceText = (TextView) findViewById(R.id.ddb_tv);
        rechargeLayout = (RelativeLayout) findViewById(R.id.chongzhi);
        couponLayout = (RelativeLayout) findViewById(R.id.youhuicode);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
        couponText = (TextView) findViewById(R.id.youhui);
        topView = findViewById(R.id.loPSCTop);
        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        globalLayout.setVisibility(View.GONE);
        //禁止上拉加载更多
        listView.setPullLoadEnable(false);

        // The guard makes sure the list, the adapter and the delayed first load are each created
        // once, even if initView runs again on this instance.
        if (dataList == null) {
            dataList = new ArrayList();
            adapter = new PurseAdapter(this, dataList, 3);
            adapter.notifyDataSetChanged();

            if (!loading) {
                loading = true;
                // The 5 ms delay lets initView return and finish setting the adapter before the
                // load runnable runs.
                handler.postDelayed(new InitLoadRunnable(this), 5);
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Sets the wallet page's flag, not this class's own needRefresh, so the wallet web page
        // reloads on its next resume.
        PersonMyPurse.needRefresh = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            lastId="0";
            // A fresh list and adapter replace the old ones, so records from an earlier load are
            // not shown beside the reloaded ones.
            dataList = new ArrayList();
            adapter = new PurseAdapter(this, dataList, 3);
            listView.setAdapter(adapter);
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        needRefresh=false;
        super.onDestroy();
    }


    @Override
    public void initListener(){

        listView.setXListViewListener(new PurseListListener(this));
        rechargeLayout.setOnClickListener(new RechargeClickListener(this));
        couponLayout.setOnClickListener(new CouponClickListener(this));

    }

    public void loadData(boolean isFirst) {
        loader = new BalanceLoader(new PurseLoadCallback(this, isFirst));
        loader.setActivity(this);
        loader.setLoadingMessage("正努力加载中...");
        // First loads pass topView and true. Later pages pass null and false; for example,
        // loadData(false) asks for records after lastId with no topView.
        if (isFirst)
            loader.loadDkRecords(ClientApplication.getInstance().getUserInfo().getUserId(), lastId, topView, true);
        else
            loader.loadDkRecords(ClientApplication.getInstance().getUserInfo().getUserId(), lastId, null, false);
    }




    final void onLoadFinished() {
        if (adapter != null) {
            Logger.debug("PersonMyDK", "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }
        // The empty layout is visible exactly when dataList holds no records after the adapter
        // refresh.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        // Cleared last, after the list views have left their refresh and load-more states.
        loading = false;
    }

    public void showBalance(BalanceResult result) {
        // The balance gets a yuan sign in front, e.g. a balance of "12.50" shows as "¥12.50".
        balanceText.setText("¥" + result.getBalance());
        couponText.setText(result.getCoupon());
    }

}
