/*
 * Shows a shipment tracking screen for one order. It reads an order id ("ID") or a record id
 * ("rid") from the launching intent and fetches a LogisticsResponse through GiftApi or OrderApi
 * accordingly. It then fills the header texts and a step list. The step list is a field shared
 * with LogisticsAdapter, so a fetch appends steps to it and refreshList notifies the adapter and
 * toggles the empty-list background. initView must run before initData, because initData and both
 * loaders use the views it looks up, and the content area stays hidden until a fetch succeeds.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my._beans.LogisticsResponse;
import com.qualarel.didi.client.appmode.my.adapter.LogisticsAdapter;
import com.qualarel.didi.client.appmode.my.order.OrderApi;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流详情
 */
public class LogisticsDetail extends BaseActivity{
// ------------------------------ FIELDS ------------------------------

    private LinearLayout topLayout;
    private TextView nameText;
    private TextView orderNumText;
    private TextView orderNumValue;
    private TextView statusText;
    private TextView statusValue;
    private LinearLayout logisticLayout;
    private TextView logisticText;
    private ImageView image;
    private ListViewForScrollView listView;
    private LogisticsAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in initData, so adding to it and then
     * calling refreshList is how new steps reach the screen.
     */
    private List<LogisticsResponse.LogisticsInfo.LogisticsStep> items;
    /**
     * Filled only by loadByOrderId, from the response extras.
     */
    private List<LogisticsResponse.LogisticsExtra> logisticsList;

    private String orderId;
    private String recordId;
    private LinearLayout listBackground;
    private LinearLayout contentLayout;
    private View topBar;
    private GiftApi giftApi;
    private OrderApi orderApi;

// -------------------------- STATIC METHODS --------------------------

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, LogisticsDetail.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.logistics_detail);
        TitleBarHelper.initTitleBar(this, getResources().getString(R.string.logistics_detail_title),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },R.drawable.selector_bt_more,new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionMenu.create(LogisticsDetail.this, findViewById(3)).show();
            }
        });

        topLayout = (LinearLayout) findViewById(R.id.logistics_detail_top_ll);
        nameText = (TextView)findViewById(R.id.logistics_detail_name);
        orderNumText = (TextView)findViewById(R.id.logistics_detail_order_num);
        orderNumValue = (TextView)findViewById(R.id.logistics_detail_order_num_tv);
        statusText = (TextView)findViewById(R.id.logistics_detail_status);
        statusValue = (TextView)findViewById(R.id.logistics_detail_status_tv);
        logisticLayout = (LinearLayout)findViewById(R.id.logistics_detail_logistic_ll);
        logisticText = (TextView)findViewById(R.id.logistics_detail_logistic);
        image = (ImageView)findViewById(R.id.logistics_detail_image);
        listView = (ListViewForScrollView)findViewById(R.id.logistics_detail_list);
        topBar = findViewById(R.id.topBarLayout);
        listBackground = (LinearLayout) findViewById(R.id.logistics_detail_list_bg);
        contentLayout = (LinearLayout) findViewById(R.id.logistics_detail_ll);
    }

    @Override
    public void initData() {
        // Stays hidden until one of the loaders succeeds and makes it visible.
        contentLayout.setVisibility(View.GONE);
        applyTextSizes();
        items = new ArrayList<LogisticsResponse.LogisticsInfo.LogisticsStep>();
        logisticsList = new ArrayList<LogisticsResponse.LogisticsExtra>();
        adapter = new LogisticsAdapter(this,items);
        listView.setAdapter(adapter);
        orderId = getIntent().getStringExtra("ID");
        recordId=getIntent().getStringExtra("rid");
        giftApi = new GiftApi(this);
        orderApi = new OrderApi(this);
        // A present "rid" extra wins and loads through OrderApi by record id; otherwise the order
        // id is looked up through GiftApi. Both paths pass topBar as the loading view.
        if (recordId == null) {
            loadByOrderId(topBar);
        }else {
            loadByRecordId(topBar);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

// -------------------------- METHODS --------------------------

    private void applyTextSizes() {
        // Every size here is a ScreenUtils.scale result. The text sizes use COMPLEX_UNIT_PX, so
        // the scaled numbers are applied as raw pixels rather than sp.
        topLayout.getLayoutParams().height = ScreenUtils.scale(168);
        image.getLayoutParams().height = ScreenUtils.scale(128);
        image.getLayoutParams().width = ScreenUtils.scale(128);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(28));
        orderNumValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        statusValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(24));
        logisticText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.scale(28));
        logisticLayout.getLayoutParams().height = ScreenUtils.scale(80);
    }



    /**
     * Fetches logistics by record id, adding "userid" only for a logged-in user. onRetry calls
     * this method again with the same loading view, so the request repeats each time the callback
     * asks for a retry.
     */
    private void loadByRecordId(final View loadingView) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", recordId);
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        orderApi.getLogistics(new DataCallback<LogisticsResponse>() {
            @Override
            public void onSuccess(LogisticsResponse logisticsResponse) {
            	// The header row is hidden first and shown again only when the order number is
            	// non-empty; for example, an empty order number leaves it hidden.
            	topLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Steps are appended to whatever the list already holds; refreshList then notifies
                // the adapter that shares this list.
                items.addAll(logisticsResponse.getInfo().getSteps());
                refreshList();
                nameText.setText(logisticsResponse.getInfo().getName());
                orderNumText.setText(logisticsResponse.getInfo().getOrderNum());
                if (!TextUtils.isEmpty(logisticsResponse.getInfo().getOrderNum())) {
                	topLayout.setVisibility(View.VISIBLE);
                }
                statusText.setText(logisticsResponse.getInfo().getStatus());
            }

            @Override
            public void onRetry(String msg) {
                loadByRecordId(loadingView);
            }
        },params,loadingView);
    }
    
    /**
     * Follows the same flow as loadByRecordId but goes through GiftApi with the order id, and it
     * also collects the response extras into logisticsList.
     */
    private void loadByOrderId(final View loadingView) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        giftApi.getLogistics(new DataCallback<LogisticsResponse>() {
            @Override
            public void onSuccess(LogisticsResponse logisticsResponse) {
            	topLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                items.addAll(logisticsResponse.getInfo().getSteps());
                logisticsList.addAll(logisticsResponse.getExtras());
                refreshList();
                nameText.setText(logisticsResponse.getInfo().getName());
                orderNumText.setText(logisticsResponse.getInfo().getOrderNum());
                if (!TextUtils.isEmpty(logisticsResponse.getInfo().getOrderNum())) {
                	topLayout.setVisibility(View.VISIBLE);
                }
                statusText.setText(logisticsResponse.getInfo().getStatus());
            }

            @Override
            public void onRetry(String msg) {
                loadByOrderId(loadingView);
            }
        },params,loadingView);
    }
    
    

    /**
     * initData always creates the adapter before any load starts, so the usual branch here is
     * notifyDataSetChanged. Either way, the empty background is re-evaluated afterwards.
     */
    public void refreshList() {
        if (adapter == null) adapter = new LogisticsAdapter(LogisticsDetail.this,items);
        else adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView(){
        // Shows the empty background when no step has arrived, for example after a response with
        // zero steps.
        if(items.size() == 0) listBackground.setVisibility(View.VISIBLE);
        else listBackground.setVisibility(View.GONE);
    }

}
