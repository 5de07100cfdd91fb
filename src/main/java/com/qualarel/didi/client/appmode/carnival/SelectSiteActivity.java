/*
 * Lists sites from ActivityRequest.getSiteList and offers an add button that opens AddManagement
 * to create a new address. While this screen exists after an add tap, the shared static
 * AddressForth.addSiteMode is true; onDestroy clears it. When AddManagement returns RESULT_OK, the
 * AddressInfo it sent back under "backADD" is passed to this screen's caller as "backpro", and
 * this screen closes. Both pull gestures are disabled in initData, so only page 1 is requested.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.adapter.SiteAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.SiteItem;
import com.qualarel.didi.client.appmode.carnival.request.ActivityRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressForth;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明
 *
 * 选择场地
 */
public class SelectSiteActivity extends BaseActivity {
    private XListView listView;
    private LinearLayout emptyLayout;
    private LinearLayout listContainer;
    private ImageView addButton;
    private List<SiteItem> sites;
    private SiteAdapter adapter;
    private ActivityRequest api;
    /**
     * Page number starting at 1; loadSites sends it as a string.
     */
    private int page = 1;
    /**
     * Set by a pull gesture before its request and cleared in onSuccess, so overlapping pulls are
     * ignored.
     */
    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_site_activity);
        TitleBarHelper.initTitleBar(this, "设置场地");
        listView = (XListView) findViewById(R.id.site_activity_list);
        emptyLayout = (LinearLayout) findViewById(R.id.site_activity_list_bg);
        listContainer = (LinearLayout) findViewById(R.id.site_activity_list_ll);
        addButton = (ImageView) findViewById(R.id.add_activity_img);
    }

    @Override
    public void initData() {
        sites = new ArrayList<SiteItem>();
        api = new ActivityRequest(this);

        adapter = new SiteAdapter(this, sites);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        loadSites(String.valueOf(page));
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void updateEmptyView() {
        if (sites.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared static flag, set before AddManagement starts and reset in onDestroy.
                AddressForth.addSiteMode = true;
                Intent intent = new Intent();
                AddressInfo data = new AddressInfo();
                // An empty AddressInfo is passed as "address". Request code 101 is not checked in
                // onActivityResult.
                intent.putExtra("address", data);
                intent.setClass(SelectSiteActivity.this, AddManagement.class);
                startActivityForResult(intent, 101);

            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    page = 1;
                    listView.setPullLoadEnable(false);
                    loadSites(String.valueOf(page));
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    page++;
                    loadSites(String.valueOf(page));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        AddressForth.addSiteMode = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from any request code forwards the returned address and closes this screen;
        // any other result leaves it open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            AddressInfo backAddress = (AddressInfo) data.getSerializableExtra("backADD");
            intent.putExtra("backpro", backAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends the returned sites, redraws the list and empty state, clears loading and stops both
     * pull indicators. Only onSuccess is overridden here.
     */
    private void loadSites(String page) {
        api.getSiteList(page, new DataCallback<List<SiteItem>>() {
            @Override
            public void onSuccess(List<SiteItem> data) {
                super.onSuccess(data);
                sites.addAll(data);
                refreshList();
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
