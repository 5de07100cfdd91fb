/*
 * Shows a balance counted in "MT" and an XListView of change records, built the same way as the
 * card screen. initView creates the list and adapter once and schedules the first load after a
 * short Handler delay. loadData creates a BalanceLoader with an MtLoadCallback, which reports back
 * through onLoadFinished and showBalance; reloadData empties the list before loading from the
 * start. The activity registers with MessageCenter in initListener and removes itself in
 * onDestroy. It keeps itself in a static instance field for its whole life. Incoming system
 * messages are only logged.
 */
package com.qualarel.didi.client.purse;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.msgcenter.MessageCenter.MessageListener.MessageType;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的马蹄
 */
public class PersonMyMt extends BaseActivity implements MessageCenter.MessageListener{


    private TextView mtText;
    private TextView exchangeText;
    private LinearLayout emptyLayout;
    String balance;
    private View topView;
    LinearLayout globalLayout;

    BalanceLoader loader;
    XListView listView;

    boolean loading = false;

    List dataList;
    PurseAdapter adapter;
    String lastId="0";

    private Handler handler = new Handler();
    public static boolean refreshing = false;

    /**
     * Set in the constructor and cleared in onDestroy; it refers to the live activity, so it must
     * not be used after that activity is destroyed.
     */
    public static Context instance;

    public PersonMyMt(){
        instance = this;
    }

    @Override public boolean isDebugEnabled() { return false; }


    @Override
    public void initView() {
        setContentView(R.layout.activity_person_mymt);
        TitleBarHelper.initTitleBar(this,"我的马蹄",new MtTitleListener(this));
        listView = (XListView) findViewById(R.id.purse_list);
        mtText = (TextView) findViewById(R.id.mt_tv);
        exchangeText = (TextView) findViewById(R.id.exchange);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
        topView = findViewById(R.id.loPSCTop);
        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        globalLayout.setVisibility(View.GONE);
        //禁止上拉加载更多
        listView.setPullLoadEnable(false);

        // The guard makes sure the list, the adapter and the delayed first load are each created
        // once per instance.
        if (dataList == null) {
            dataList = new ArrayList();
            adapter = new PurseAdapter(this, dataList, 1);
            adapter.notifyDataSetChanged();

            if (!loading) {
                loading = true;
                // Posting with a 5 ms delay lets initView return and set the adapter before the
                // first load runs.
                handler.postDelayed(new MtInitRunnable(this), 5);
            }
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void initData() {
        // Raises the wallet page's static flag, so that page reloads its web content when it next
        // resumes.
        PersonMyPurse.needRefresh = true;
    }

    @Override
    public void initListener(){

        // Paired with removeListener in onDestroy; without that call MessageCenter would keep a
        // reference to the destroyed activity.
        MessageCenter.getInstance().addListener(this);

        listView.setXListViewListener(new MtListListener(this));
        exchangeText.setOnClickListener(new ExchangeClickListener(this));

    }

    public void reloadData() {
        // The list is emptied before the reload, so old records are gone when the new ones arrive.
        dataList.clear();
        loadData(true, true);
    }

    /**
     * @param isFirst 是否从头重新加载变更记录
     * @param isRefresh 是否传入顶部视图topView
     */
    public void loadData(boolean isFirst, boolean isRefresh) {
        // isFirst picks the cursor and isRefresh picks whether topView is passed; the last
        // argument is true in all four branches. For example, loadData(false, true) sends lastId
        // with topView, while loadData(true, false) sends "0" with null.
        loader = new BalanceLoader(new MtLoadCallback(this, isFirst, isRefresh));
        loader.setActivity(this);
        loader.setLoadingMessage("正努力加载中...");
        if (!isFirst) {
            if (isRefresh) {
                loader.loadMtRecords(ClientApplication.getInstance().getUserInfo().getUserId(), lastId, topView, true);
            } else {
                loader.loadMtRecords(ClientApplication.getInstance().getUserInfo().getUserId(), lastId, null, true);
            }
        } else {
            if (isRefresh) {
                loader.loadMtRecords(ClientApplication.getInstance().getUserInfo().getUserId(), "0", topView, true);
            } else {
                loader.loadMtRecords(ClientApplication.getInstance().getUserInfo().getUserId(), "0", null, true);
            }
        }
    }


    final void onLoadFinished() {
        if (adapter != null) {
            Logger.debug("PersonMyMt", "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }

        // The empty layout is shown exactly when no records are in dataList after the adapter
        // refresh.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        // Cleared only here, so the flag set in initView stays up until the first load completes.
        loading = false;
    }

    public void showBalance(BalanceResult result) {
        // Stored as the raw count string, e.g. "40" is displayed as "40MT".
        balance = result.getMtCount();
        mtText.setText(balance + "MT");
    }



    @Override
    public void onMessageReceived(Msg msg, MessageType aType) {
        // Only received SystemMsgBean messages are inspected; every other message type or action
        // is ignored.
        if(MessageType.RECEIVE_MSG==aType){
            if(msg instanceof SystemMsgBean){
                SystemMsgBean bean=(SystemMsgBean)msg;
                Logger.debug("PersonMyMt", "推送=" + bean.getSystemType());
                // Types 316 and 317 only add a log line; nothing is reloaded here.
                if(bean.getSystemType() == 316 || bean.getSystemType() == 317){
                    Logger.debug("PersonMyMt", "马蹄数量发生变化。。");
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        MessageCenter.getInstance().removeListener(this);
        // The check stops an older instance, destroyed after a newer one was built, from clearing
        // the newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
