/*
 * Shows the purchase list, with business, project and price filters, pull-to-refresh and an
 * empty-state background. initView binds the views, and initData creates the list, disables
 * load-more and starts the first load through loadData using the top container. The filter state
 * in businessId, projectId, priceSort and page is passed on each OrderNetRequest. Click and
 * refresh handling lives in listener classes that are each built with this activity.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class BuyingCenterActivity extends BaseActivity {
    List cachedItems;
    OrderNetRequest loader;
    LinearLayout rootLayout;
    private LinearLayout emptyLayout;
    XListView listView;
    BuyingAdapter adapter;
    List items;
    boolean isLoading = false;
    TextView businessText;
    FilterSelector businessFilter;
    FilterSelector projectFilter;
    TextView projectText;
    private LinearLayout businessLayout;
    private LinearLayout projectLayout;
    private LinearLayout priceLayout;
    /**
     * The three filter values start empty and are passed to request unchanged.
     */
    String businessId = "";
    String priceSort = "";
    String projectId = "";
    /**
     * One-based page number, sent to request as a string.
     */
    int page = 1;
    ImageView businessImage;
    ImageView projectImage;
    List tempItems;
    View showView;
    ImageView priceUpImage;
    ImageView priceDownImage;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_buying_center);
        TitleBarHelper.setTitleWithBack(this, "\u91c7\u8d2d\u4e2d\u5fc3", new BackListener(this));
        rootLayout = (LinearLayout) findViewById(R.id.buying_center_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.message_list_bg);
        listView = (XListView) findViewById(R.id.pop_buying_center_listview);
        showView = findViewById(R.id.buying_center_showview);
        businessLayout = (LinearLayout) findViewById(R.id.buying_center_business);
        projectLayout = (LinearLayout) findViewById(R.id.buying_center_project);
        priceLayout = (LinearLayout) findViewById(R.id.buying_center_price);
        businessText = (TextView) findViewById(R.id.buying_center_business_text);
        projectText = (TextView) findViewById(R.id.buying_center_project_text);
        businessImage = (ImageView) findViewById(R.id.buying_center_business_image);
        projectImage = (ImageView) findViewById(R.id.buying_center_project_image);
        priceUpImage = (ImageView) findViewById(R.id.buying_center_price_upimage);
        priceDownImage = (ImageView) findViewById(R.id.buying_center_price_downimage);

    }

    @Override
    public void initData() {
        // The root layout starts hidden.
        rootLayout.setVisibility(View.GONE);
        items = new ArrayList();
        cachedItems = new ArrayList();
        tempItems = new ArrayList();
        adapter = new BuyingAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled at first. Load-more starts off.
        listView.setPullLoadEnable(false);
        loadData(true, findViewById(R.id.loPSCTop));

    }

    @Override
    public void initListener() {
        // set listener
        businessLayout.setOnClickListener(new BusinessClickListener(this));
        projectLayout.setOnClickListener(new ProjectClickListener(this));
        priceLayout.setOnClickListener(new PriceClickListener(this));
        listView.setOnItemClickListener(new BuyingItemClickListener(this));
        listView.setXListViewListener(new RefreshListener(this));
    }


    /**
     * Creates a new OrderNetRequest on every call, with a LoadCallback that carries the tip flag
     * and the container, and attaches it to this activity. With no container the request is sent
     * at once with a null last argument. Otherwise ShowViewRunnable is posted to the container's
     * message queue and runs later on the UI thread.
     */
    public void loadData(boolean enableLoadingTip, View loadingContainer) {
        loader = new OrderNetRequest(new LoadCallback(this, enableLoadingTip, loadingContainer));

        loader.attach(this);

        if (loadingContainer == null) {
            loader.request(businessId, projectId, priceSort, page + "", enableLoadingTip, null);
        } else {
            //交给 loadingContainer 延后执行
            loadingContainer.post(new ShowViewRunnable(this,enableLoadingTip, loadingContainer));

        }
    }


    /**
     * Shows the empty background only when items holds no entries.
     */
    public void updateEmptyView() {
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
