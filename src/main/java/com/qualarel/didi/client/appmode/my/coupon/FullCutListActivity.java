/*
 * Lists the shop's 满减 campaigns page by page, using CouponSubmitter.getFullCutList, and opens
 * FullCutEditActivity from the title button or the empty-state button. pageIndex is the page being
 * requested, and loadedPageIndex is the last page that arrived. A page-1 response replaces the
 * list, and later pages are appended. Pull-to-refresh and a RESULT_OK from the editor both restart
 * at page 1. refreshEmptyState swaps the empty layout and the header image according to the list
 * size.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.adapter.CouponAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺满减设置列表
 */
public class FullCutListActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView headerImage;
    private Button addButton;
    private XListView listView;
    private LinearLayout contentLayout;

    /**
     * The success callback reads this to decide between clearing the list and appending to it.
     */
    private int pageIndex = 1;
    /**
     * Last page whose items were loaded into the list, 0 before any page has loaded.
     */
    private int loadedPageIndex = 0;
    private List<Coupon> couponList;
    private CouponAdapter couponAdapter;
    private CouponSubmitter couponSubmitter;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shop_fullcut_list);
        TitleBarHelper.initTitleWithRight(this, "店铺满减设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullCutListActivity.this, FullCutEditActivity.class);
                // Both add entry points use request code 1001.
                startActivityForResult(intent, 1001);
            }
        });
        //该视图的id在代码中设置,不来自R.id
        headerImage = (ImageView) findViewById(3);
        listView = (XListView) findViewById(R.id.shop_fullcut_list_listview);
        emptyText = (TextView) findViewById(R.id.tv_none);
        emptyLayout = (LinearLayout) findViewById(R.id.discount_list_bg);
        addButton = (Button) findViewById(R.id.add_button);
        contentLayout = (LinearLayout) findViewById(R.id.full_cut_ll);
    }

    @Override
    public void initData() {
        // The content area stays hidden until a load succeeds.
        contentLayout.setVisibility(View.GONE);
        headerImage.setVisibility(View.GONE);
        emptyText.setText("暂无数据");
        addButton.setText("添加满减活动");

        couponSubmitter = new CouponSubmitter(this);

        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);

        couponList = new ArrayList<>();
        couponAdapter = new CouponAdapter(FullCutListActivity.this, couponList);
        listView.setAdapter(couponAdapter);
        // Only this first load passes an anchor view. Refresh, load-more and reload pass null.
        loadCoupons(findViewById(R.id.loPSCTop));
        // Runs while the list is still empty, so the empty layout is visible at the start.
        refreshEmptyState();
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCoupons(null);
            }

            @Override
            public void onLoadMore() {
                // Counting from loadedPageIndex keeps a failed load from skipping a page. After
                // page 2 has loaded, a load-more asks for 3, and if 3 fails, the next pull asks
                // for 3 again.
                pageIndex = loadedPageIndex + 1;
                loadCoupons(null);
            }
        });
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(FullCutListActivity.this, FullCutEditActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads from page 1, whatever the request code.
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            loadCoupons(null);
        }
    }

    private void loadCoupons(View anchor) {
        couponSubmitter.getFullCutList(anchor, String.valueOf(pageIndex), new ResultCallback<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> couponList) {
                contentLayout.setVisibility(View.VISIBLE);
                if (pageIndex == 1) {
                    FullCutListActivity.this.couponList.clear();
                }
                FullCutListActivity.this.couponList.addAll(couponList);
                loadedPageIndex = pageIndex;
                couponAdapter.notifyDataSetChanged();
                refreshEmptyState();
                // A page of fewer than 10 items is taken as the last page. With 10 items load-more
                // stays on, and with 7 it turns off.
                listView.setPullLoadEnable(couponList.size() < 10 ? false : true);
            }

            @Override
            public void onComplete() {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    private void refreshEmptyState() {
        if (couponList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
        }
    }
}
