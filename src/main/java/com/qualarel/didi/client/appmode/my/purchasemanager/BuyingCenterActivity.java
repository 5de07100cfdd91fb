/*
 * Buying center screen: a pull-to-refresh list of purchasable products that can be filtered by
 * supplier, industry and category and sorted by price. loadData builds a fresh PurchaseApi for
 * each request, and its BuyingCenterResponseHandler carries that request's refresh flag and target
 * view. The filter, sort, item-click and refresh listeners are each given this activity. The
 * content layout starts hidden, and updateEmptyView toggles the empty placeholder from the size of
 * items.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapters.BuyingCenterAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名: BuyingCenterActivity
 * 功 能:采购中心
 */
public class BuyingCenterActivity extends BaseActivity{
    PurchaseApi purchaseApi;
    private LinearLayout emptyLayout;
    List items;
    LinearLayout contentLayout;
    XListView listView;
    BuyingCenterAdapter listAdapter;
    View showView;
    private LinearLayout businessLayout;//供应商
    private LinearLayout projectLayout;//产品
    private LinearLayout priceLayout;//排序控件
    TextView businessText;//供应商 文字
    TextView projectText;//产品文字
    ImageView businessArrow;//供应商箭头
    ImageView projectArrow;//产品箭头
    ImageView priceUpArrow;
    ImageView priceDownArrow;
    /**
     * Never null after initData, because a missing supplier_id extra becomes an empty string.
     */
    String supplierId = "";//供应商ID
    String categoryId = "";//产品ID
    String businessId = "";//行业ID
    /**
     * Sent as a string with each list request, starting at the first page.
     */
    int page = 1;
    boolean isRefreshing = false;
    boolean priceAscending = false;
    List businessList;//行业列表
    List projectList;//产品列表

    BuyingCenterPopupWindow businessFilter;//供应商
    BuyingCenterPopupWindow projectFilter;//产品


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_buying_center);
        CommonTitleBar.addSimpleTitle(this, "采购中心", new BackClickListener(this));

        // 界面元素初始化
        contentLayout = (LinearLayout) findViewById(R.id.buying_center_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.message_list_bg);
        listView = (XListView) findViewById(R.id.pop_buying_center_listview);
        showView = findViewById(R.id.buying_center_showview);
        businessLayout = (LinearLayout) findViewById(R.id.buying_center_business);
        projectLayout = (LinearLayout) findViewById(R.id.buying_center_project);
        priceLayout = (LinearLayout) findViewById(R.id.buying_center_price);
        businessText = (TextView) findViewById(R.id.buying_center_business_text);
        projectText = (TextView) findViewById(R.id.buying_center_project_text);
        businessArrow = (ImageView) findViewById(R.id.buying_center_business_image);
        projectArrow = (ImageView) findViewById(R.id.buying_center_project_image);
        priceUpArrow = (ImageView) findViewById(R.id.buying_center_price_upimage);
        priceDownArrow = (ImageView) findViewById(R.id.buying_center_price_downimage);

    }

    @Override
    public void initData() {
        contentLayout.setVisibility(View.GONE);//初始隐藏
        supplierId = getIntent().getStringExtra("supplier_id") == null ? "" : getIntent().getStringExtra("supplier_id");
        items = new ArrayList();
        businessList = new ArrayList();
        projectList = new ArrayList();
        listAdapter = new BuyingCenterAdapter(this, items);
        listView.setAdapter(listAdapter);
        listView.setPullRefreshEnable(true);//下拉，刷新
        // Only pull-to-refresh is on at start; loading more pages is off.
        listView.setPullLoadEnable(false);//加载更多
        if (Build.MODEL.equals("NX403A")) {//ListView分割线适配
            listView.setDivider(new ColorDrawable(0xffeeeeee));
            listView.setDividerHeight(1);
        }
        // The first load is a refresh posted to the top view.
        loadData(true, findViewById(R.id.loPSCTop));

    }

    /**
     * 数据初始化请求服务器
     */
    public void loadData(boolean refresh, View targetView) {
        // Each call replaces purchaseApi, so every response handler stays bound to the refresh
        // flag and view of the request that created it.
        purchaseApi = new PurchaseApi(new BuyingCenterResponseHandler(this, refresh, targetView));
        purchaseApi.setActivity(this);
        // With no view, the request goes out at once with the current filters and page. Otherwise
        // LoadPurchaseListTask is queued through View.post and runs later on the UI thread.
        if (targetView == null) {
            purchaseApi.requestProductList(supplierId, businessId, categoryId, page + "", refresh, null);
        } else {
            targetView.post(new LoadPurchaseListTask(this, refresh, targetView));

        }
    }

    @Override
    public void initEvents() {
        businessLayout.setOnClickListener(new SupplierPopupClickListener(this));//供应商

        projectLayout.setOnClickListener(new ProductTypeClickListener(this));//产品

        priceLayout.setOnClickListener(new SortToggleClickListener(this));//排序
        listView.setOnItemClickListener(new PurchaseItemClickListener(this));
        listView.setXListViewListener(new BuyingCenterRefreshListener(this));

    }

    /**
     * 更新空view
     */
    public void updateEmptyView() {

        // The empty placeholder shows only while items holds nothing, so this must be called after
        // items changes.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
