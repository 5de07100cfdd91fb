/*
 * Shows the user's order list in a pull-to-refresh list, with a notice banner above it. initData
 * builds the list and starts the first page load and the notice request. myOrder sends the page
 * number, plus the user id when logged in, through OrderActionHelper and merges the result into
 * orders. refreshList then updates the adapter and the empty view. Pull gestures, onResume when
 * refreshOnResume is set, and certain system messages from MsgManager all reload by resetting or
 * advancing the shared page counter before calling myOrder; the MsgManager listener added in
 * initData is removed in onDestroy.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my.adapter.OrderListAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.XListView;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAllActivity extends BaseActivity implements MsgManager.MsgListener {
    /**
     * Backing data for the list; after initData it is only cleared or appended to in place, never
     * reassigned, so refreshList only has to notify the adapter.
     */
    private List<OrderBean> orders;
    private OrderListAdapter orderAdapter;
    private XListView listView;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    private OrderActionHelper orderPresenter;
    /**
     * Guards against overlapping pull requests: onRefresh and onLoadMore set it, and the request's
     * onFinish clears it. Loads started from initData, onResume or onMsgEvent do not set it.
     */
    private boolean loading = false;
    /**
     * 1-based page number sent with each order request; onLoadMore increments it before loading,
     * and every full reload resets it to 1.
     */
    private int page = 1;

    private LinearLayout bonusLayout;
    private TextView bonusText;
    private View topBarLayout;

    /**
     * Public switch read in onResume; when true, each resume reloads page 1. Nothing in this class
     * sets it.
     */
    public boolean refreshOnResume = false;


    @Override
    public void initView() {
        setContentView(R.layout.activity_order_all_list);
        TitleBarHelper.setupTitleBar(this, "我的订单");
        topBarLayout = findViewById(R.id.topBarLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.order_all_list_bg);
        contentLayout = (LinearLayout) findViewById(R.id.order_all_list_ll);
        listView = (XListView) findViewById(R.id.order_all_list);
        bonusText = (TextView) findViewById(R.id.order_all_bonus_tv);
        bonusLayout = (LinearLayout) findViewById(R.id.order_all_bonus_ll);
    }

    @Override
    public void initData() {
        // Content stays hidden until the first successful order response makes it visible.
        contentLayout.setVisibility(View.GONE);
        orderPresenter=new OrderActionHelper(this);
        orders = new ArrayList<>();
        orderAdapter = new OrderListAdapter(this, orders);
        listView.setAdapter(orderAdapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows a full page (see onSuccess).
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        updateEmptyView();
        // The initial load passes the top bar view to the helper, while every later reload passes
        // null.
        myOrder(topBarLayout);
        loadNotice();

        MsgManager.getInstance().addListener(this);
    }

    /**
     * Requests the page held in page; the view argument is passed unchanged to
     * OrderActionHelper.loadOrders.
     */
    public void myOrder(final View loading) {
        Map<String,String>params=new HashMap<>();

        params.put("page", page+"");
        // The user id is added only for a logged-in user; otherwise the request carries just the
        // page.
        if (LoginHelper.isLoggedIn()){
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }

        ResultCallback<List<OrderBean>> callback = new ResultCallback<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> json) {
                contentLayout.setVisibility(View.VISIBLE);
                // Only page 1 replaces the list; any other page is appended. onResume and
                // onMsgEvent reset page to 1 before reloading.
                if (page == 1) {
                    orders.clear();
                }
                orders.addAll(json);
                refreshList();
                // A page of fewer than 10 orders counts as the last one: 10 returned items keep
                // load-more enabled, while 7 disable it.
                listView.setPullLoadEnable(json.size()<10?false:true);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, ending both pull animations and releasing
                // the loading guard.
                listView.stopRefresh();
                listView.stopLoadMore();
                OrderAllActivity.this.loading = false;
            }

        };

        orderPresenter.loadOrders(callback,params,loading);
    }

    /**
     * Fetches the banner notice for the current login; with no login info no request is sent and
     * the banner text is left unchanged.
     */
    public void loadNotice(){
        OrderRequest back=new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                switch (response.getStatus()) {
                    case OK:
                    {
                        // Only an OK response is forwarded; the body string goes through
                        // noticeHandler so the TextView is updated on the handler's thread rather
                        // than the callback's.
                        Message m=Message.obtain();
                        m.obj=response.getBody();
                        noticeHandler.sendMessage(m);
                    }
                    break;
                }
            }
        });
        if (ClientApplication.getInstance().getLoginInfo()!=null) {
            back.requestNotice(ClientApplication.getInstance().getLoginInfo().getUserId());
        }
    }


    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * activity.
     */
    private Handler noticeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String res= (String) msg.obj;
            try {
                JsonWrapper jsonWrapper=new JsonWrapper(new JSONObject(res));
                // Expects a body shaped as {data:{notice, color}}; a malformed body throws
                // JSONException, which is only logged and leaves the banner as it was.
                JsonWrapper j=new JsonWrapper(jsonWrapper.getJSONObject("data"));
                final String not=j.getString("notice");
                String c=j.getString("color");
                bonusText.setText(not);
                try {
                    // A missing or unparseable colour string makes parseColor throw, and the fixed
                    // fallback colour is used instead.
                    bonusText.setTextColor(Color.parseColor(c));
                }catch (Exception e){
                    bonusText.setTextColor(Color.parseColor("#576B95"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void refreshList() {
        orderAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * 显示空布局
     */
    public void updateEmptyView() {
        // The empty view shows exactly when the list holds no orders; refreshList rechecks it
        // after every list change.
        if (orders.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    page = 1;
                    loading = true;
                    // Turning load-more off during a refresh stops a next page from being
                    // requested until onSuccess checks the page size again.
                    listView.setPullLoadEnable(false);
                    myOrder(null);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    // The page advances before the request, so the first load-more after page 1
                    // asks for page 2.
                    page++;
                    myOrder(null);
                }
            }
        });
        bonusLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent i = new Intent(OrderAllActivity.this, CommonNetWebview.class);
                i.putExtra("url", "https://www.orders.example/web/wechat/whathl.html");
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        // page must be reset before the call because onSuccess clears the list only when page is
        // 1.
        if (refreshOnResume) {
            page = 1;
            myOrder(null);
        }
        super.onResume();
    }

    @Override
    public boolean isDebugEnabled(){return false;}

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType messageEvent) {
        // Only received system messages are handled; each reload is posted with runOnUiThread
        // because it touches views and the shared page counter.
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == messageEvent && msg instanceof SystemMsgBean) {
            switch (((SystemMsgBean) msg).getSystemType()) {
                case 612:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            myOrder(null);
                        }
                    });
                    break;
                case 614:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            myOrder(null);
                        }
                    });
                    break;
                case 617:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            myOrder(null);
                        }
                    });
                    break;
                case 618:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            myOrder(null);
                        }
                    });
                    // no break: the 619 refresh runs as well
                case 619:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            myOrder(null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData so MsgManager stops calling back into this
        // finished activity.
        MsgManager.getInstance().removeListener(this);
    }
}
