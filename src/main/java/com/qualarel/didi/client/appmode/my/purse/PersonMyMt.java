/*
 * Shows the MT balance and record list, and offers the exchange action when the last balance
 * allows it. The list and adapter (type 1) are created once per instance and the first load is
 * posted from initLayout. loadData routes results to PersonMyMtResponseHandler, and
 * refreshListView updates the list, the empty view and isLoading. From initEvents until onDestroy
 * the activity receives MsgManager events, and while alive it is reachable through the static
 * context field.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PersonPurseRecordBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener;
import com.qualarel.didi.client.common.chat.manager.MsgManager.MsgListener.MsgEventType;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的马蹄
 */
public class PersonMyMt extends BaseActivity implements MsgListener {
    /**
     * Points at the most recently constructed instance. It is set in the constructor and cleared
     * only by that same instance in onDestroy.
     */
    public static Context context;
    MyPurseApiClient request;
    public static boolean isNeedRefresh = false;

    LinearLayout globalLayout;
    XListView listView;
    PersonPurseRecordAdapter adapter;
    List dataList;

    boolean isLoading = false;
    String lastId = "0";
    /**
     * Holds the balance text from the latest showBalance call.
     */
    String mtAmount;

    private TextView mtText, exchangeText;
    private LinearLayout emptyLayout; //空页面
    private View topView;  // 正在加载页面

    private Handler handler = new Handler();

    public PersonMyMt() {
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initEvents, so the manager stops calling a destroyed activity.
        MsgManager.getInstance().removeListener(this);
        // This check keeps a newer instance's reference when an older one is destroyed after it.
        if (context == this) {
            context = null;
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_mymt);
        CommonTitleBar.addSimpleTitle(this, "我的马蹄", new PersonMyMtCloseListener(this));

        // 加载UI组件
        listView = (XListView) findViewById(R.id.purse_list);
        mtText = (TextView) findViewById(R.id.mt_tv);
        exchangeText = (TextView) findViewById(R.id.exchange);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_purse_no);
        topView = findViewById(R.id.loPSCTop);

        //全局
        globalLayout = (LinearLayout) findViewById(R.id.quanju_ll);
        globalLayout.setVisibility(View.GONE);

        listView.setPullLoadEnable(false);

        // Only the first initLayout of an instance finds dataList null, so setup and the first
        // load happen once.
        if (dataList == null) {
            dataList = new ArrayList();
            adapter = new PersonPurseRecordAdapter(PersonMyMt.this, dataList, 1);
            adapter.notifyDataSetChanged();

            //如果没有加载中，开启刷新线程
            if (!isLoading) {
                // Set before posting the load. refreshListView clears it once results are shown.
                isLoading = true;
                handler.postDelayed(new PersonMyMtLoadRunnable(PersonMyMt.this), 5);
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
        MsgManager.getInstance().addListener(this);
        // 上拉加载，下拉刷新
        listView.setXListViewListener(new PersonMyMtRefreshListener(this));
        //兑换按钮
        exchangeText.setOnClickListener(new PersonMyMtDialogListener(this));
    }

    /**
     * Empties the list before a fresh load with the loading view, so only the new first page
     * remains.
     */
    public void refreshData() {
        dataList.clear();
        loadData(true, true);
    }

    /**
     * 加载数据
     */
    public void loadData(boolean isFresh, boolean isNeedLoading) {
        // Both flags are also handed to the response handler.
        request = new MyPurseApiClient(new PersonMyMtResponseHandler(this, isFresh,isNeedLoading));
        request.setActivity(PersonMyMt.this);
        request.setLoadingMessage("正努力加载中...");

        // 非下拉刷新加载
        if (!isFresh) {
            // Non-fresh loads page from lastId and fresh loads use "0". isNeedLoading chooses
            // topView or no loading view, and the last argument is always true.
            if (isNeedLoading) {
                request.loadMt(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, topView, true);
            } else {
                request.loadMt(ClientApplication.getInstance().getLoginInfo().getUserId(), lastId, null, true);
            }

        } else {
            if (isNeedLoading) {
                request.loadMt(ClientApplication.getInstance().getLoginInfo().getUserId(), "0", topView, true);
            } else {
                request.loadMt(ClientApplication.getInstance().getLoginInfo().getUserId(), "0", null, true);
            }
        }
    }

    /**
     * 更新列表的方法
     */
    final void refreshListView() {

        // Resetting isLoading at the end lets the next load start.
        if (adapter != null) {
            Logger.logDebug("PersonMyMt", "updateAdapter is run");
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
        mtAmount = wallet.getMoney();
        mtText.setText(mtAmount + "MT");

        // 0:隐藏兑换按钮
        if (wallet.getCanExchange().equals("0")) {
            // INVISIBLE keeps the button's space in the layout, so the row does not shift.
            exchangeText.setVisibility(View.INVISIBLE);
        } else {
            exchangeText.setVisibility(View.VISIBLE);
        }
    }

    // 监听消息。。。
    @Override
    public void onMsgEvent(Msg msg, MsgEventType type) {
        // Only received system messages are inspected. Other event types and message kinds are
        // ignored.
        if (MsgEventType.RECEIVE_MSG == type && msg instanceof SystemMsgBean) {
            SystemMsgBean bean = (SystemMsgBean) msg;

            Logger.logDebug("PersonMyMt", "推送=" + bean.getSystemType());

            // Types 316 and 317 are only logged, and nothing is reloaded here.
            if (bean.getSystemType() == 316 || bean.getSystemType() == 317) {
                Logger.logDebug("PersonMyMt", "马蹄数量发生变化。。");
            }
        }
    }
}
