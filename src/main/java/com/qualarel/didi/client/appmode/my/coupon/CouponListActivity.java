/*
 * Shows the current shop's coupons in a paged pull-to-refresh list and opens AddCouponActivity to
 * create more. initData sets up the adapter over the coupons list and requests page 1. couponList
 * sends the page and shop id to CouponRequest.getCouponList, and its callback replaces the list on
 * page 1 or appends to it otherwise. The loading flag and page counter are shared by the refresh
 * and load-more handlers; onFinish clears the flag and rolls the page back when a later page
 * fails. Returning from the add screen with addSuccess reloads page 1.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.adapter.CouponAdapter;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺优惠券
 */
public class CouponListActivity extends BaseActivity {
    private View topBarView;
    private XListView couponListView;
    private LinearLayout listLayout, emptyLayout;
    private Button addButton;
    private ImageView titleImage;
    /**
     * The adapter holds this same list, which is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees each change.
     */
    private List<Coupon> coupons;
    private CouponAdapter couponAdapter;
    private CouponRequest couponApi;

    /**
     * True while a refresh or load-more request started by the list is running; it blocks another
     * until onFinish.
     */
    private boolean loading = false;
    /**
     * Page to request, starting at 1. It is raised before load-more and rolled back if that load
     * fails.
     */
    private int page = 1;


    @Override
    public void initView() {
        setContentView(R.layout.activity_coupon_list);

        TitleBarHelper.initTitleBar(this, "店铺优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping add does nothing while no shop id is set.
                if (!TextUtils.isEmpty(ShopManagerActivity.shopId)) {
                    startActivityForResult(new Intent(CouponListActivity.this, AddCouponActivity.class), 1001);
                }
            }
        });
        titleImage = (ImageView) findViewById(R.id.im_title_img);
        couponListView = (XListView) findViewById(R.id.coupon_list);
        topBarView = findViewById(R.id.topBarLayout);
        listLayout = (LinearLayout) findViewById(R.id.coupon_list_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.coupon_list_bg);
        addButton = (Button) findViewById(R.id.add_button);

    }

    @Override
    public void initData() {
        // The list stays hidden until the first successful reply; updateEmptyState still controls
        // the empty view.
        listLayout.setVisibility(View.GONE);// 待网络返回成功时显示列表
        titleImage.setVisibility(View.GONE);
        couponApi = new CouponRequest(this);

        coupons = new ArrayList<Coupon>();
        couponAdapter = new CouponAdapter(this, coupons);
        couponListView.setAdapter(couponAdapter);

        couponListView.setPullRefreshEnable(true);
        couponListView.setPullLoadEnable(false);// 初始不允许加载更多，返回满10条时才允许
        couponListView.setVerticalScrollBarEnabled(false);

        updateEmptyState();
        // The first load passes topBarView as the load view, while pull actions pass null.
        couponList(topBarView);
    }


    /**
     * 优惠券列表
     */
    public void couponList(View loadView) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("page", "" + page);
        // sid is put into the request only for a logged-in user.
        if (LoginHelper.isLoggedIn())
            para.put("sid", ShopManagerActivity.shopId);

        couponApi.getCouponList(new ResultCallback<List<Coupon>>() {
            // A per-request flag that onFinish reads to tell success from failure.
            private boolean succeeded = false;

            @Override
            public void onSuccess(List<Coupon> couponList) {
                succeeded = true;
                listLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) coupons.clear();
                coupons.addAll(couponList);
                refreshList();
                // A reply of 10 or more enables load-more. A reply of 7 means the last page was
                // reached, so load-more stays off.
                couponListView.setPullLoadEnable(couponList.size() < 10 ? false : true);
            }

            @Override
            public void onFinish() {
                couponListView.stopRefresh();
                couponListView.stopLoadMore();
                // A failed load of page 3 sets page back to 2, so the next load-more asks for 3
                // again. Page 1 is never lowered.
                if (!succeeded && page > 1) page--;
                loading = false;
            }
        }, para, loadView);
    }


    /**
     * 刷新列表
     */
    public void refreshList() {
        couponAdapter.notifyDataSetChanged();
        updateEmptyState();
    }


    /**
     * 刷新空店铺图标状态
     */
    public void updateEmptyState() {
        // With no coupons the empty layout shows and the title icon hides; otherwise the reverse.
        if (coupons.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);// 影藏图标
        } else {
            emptyLayout.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);// 有数据时显示图标
        }
    }


    @Override
    public void initListener() {
        couponListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {   // 下拉刷新时.将加载更多clear
                // Ignored while a request is in flight.
                if (!loading) {
                    page = 1;
                    loading = true;
                    // Load-more stays off until the page-1 reply shows a full page.
                    couponListView.setPullLoadEnable(false);// 先关闭加载更多功能
                    couponList(null);
                }
            }

            @Override
            public void onLoadMore() {   // 加载更多时.不需要clear
                if (!loading) {
                    loading = true;
                    page++;
                    couponList(null);
                }
            }
        });

        // 进入优惠券添加界面
        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!TextUtils.isEmpty(ShopManagerActivity.shopId)) {
                    startActivityForResult(new Intent(CouponListActivity.this, AddCouponActivity.class), 1001);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code and result code play no part here; only the addSuccess extra decides
        // whether to reload.
        if (data != null) {
            boolean addSuccess = data.getBooleanExtra("addSuccess", false);
            if (addSuccess) {
                // Resets to page 1 so the reply replaces the list; the loading flag is not checked
                // on this path.
                page = 1;
                couponList(null);// 刷新一下列表
            }
        }
    }


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
