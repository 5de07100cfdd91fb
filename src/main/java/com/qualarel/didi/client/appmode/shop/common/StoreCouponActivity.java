/*
 * Shows the coupons that can be claimed for a brand and goods id, loaded page by page through
 * CouponLoader into an XListView with pull-to-refresh and pull-to-load-more. The page field, the
 * loading flag and the coupons list tie the listeners, getData and its callback together. A
 * listener sets the page and the flag, and getData requests that page. On success, page 1 replaces
 * the list and any later page is appended, and then refreshList clears the flag. A full page of 10
 * coupons turns load-more on.
 */
package com.qualarel.didi.client.appmode.shop.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.shop.adapter.CouponAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券列表
 *
 * @package com.qualarel.didi.client.appmode.shop.common
 */
public class StoreCouponActivity extends BaseActivity {

    private XListView listView;
    private FrameLayout storeListFrame;
    private LinearLayout emptyView;

    /**
     * 1-based page number for the next request. onLoadMore raises it before asking, and onError
     * lowers it again.
     */
    private int page = 1;

    private CouponLoader loader;
    /**
     * Handed to the adapter in initData. All later changes go to this same list and are followed
     * by refreshList.
     */
    private List<Coupon> coupons;
    private CouponAdapter adapter;

    private String brandId = "399";
    private String goodsId = "0";
    /**
     * True only when the last page came back full, which is what turns pull-to-load-more on.
     */
    private boolean hasMore = false;

    private boolean loading = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_store_coupon);
        TitleBarHelper.initTitle(this, "领取优惠卷");
        listView = (XListView) findViewById(R.id.listView);
        storeListFrame = (FrameLayout) findViewById(R.id.store_list_fl);
        emptyView = (LinearLayout) findViewById(R.id.store_list_list_bg);
    }

    @Override
    public void initData() {
        // getStringExtra returns null for a missing extra, which replaces the defaults above. A
        // missing or empty brand id then skips the first load.
        this.brandId = getIntent().getStringExtra("brandid");
        this.goodsId = getIntent().getStringExtra("goodsid");

        coupons = new ArrayList<Coupon>();
        adapter = new CouponAdapter(this, coupons);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(hasMore);
        loader = new CouponLoader(this);
        updateEmptyView();

        // Hidden until the first successful response.
        storeListFrame.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(brandId)) {
            getData(findViewById(R.id.titleBar));
        }
    }

    /**
     * 加载当前页的优惠券列表
     *
     * @param view 传给加载器的View，可以为null
     */
    public void getData(View view) {
        // page is sent as a string and read again when the response arrives, so the listeners set
        // it before calling.
        loader.loadCoupons(view, "" + page, brandId, goodsId, new DataCallback<List<Coupon>>() {
            @Override
            public void onSuccess(final List<Coupon> items) {
                super.onSuccess(items);
                // The list, the adapter and the views are changed on the UI thread.
                StoreCouponActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        storeListFrame.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            coupons.clear();
                        }
                        coupons.addAll(items);
                        // A page of exactly 10 means more may follow. For example, 10 items enable
                        // load-more and 7 disable it.
                        if (items.size() == 10) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        listView.setPullLoadEnable(hasMore);
                        refreshList();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A lost or refused page is asked for again by the next pull.
                if (page > 1) page--;
                listView.stopRefresh();
                listView.stopLoadMore();
                loading = false;
            }
        });
    }

    @Override
    public void setListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Ignores refresh while a request is running. refreshList or a failure clears the
                // flag.
                if (!loading) {
                    loading = true;
                    // Load-more stays off until the response sets hasMore again.
                    listView.setPullLoadEnable(false);
                    page = 1;
                    getData(null);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    page++;
                    getData(null);
                }
            }
        });
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The loading flag is cleared here after a successful response, and in onError after a
        // failed one.
        loading = false;
    }

    /**
     * Also runs in initData, so the empty view shows before the first load.
     */
    public void updateEmptyView() {
        if (coupons.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the ids under the extra keys that initData reads.
     */
    public static void start(Context context, String brandid, String goodsid) {
        Intent t_intent = new Intent(context, StoreCouponActivity.class);
        t_intent.putExtra("brandid", brandid);
        t_intent.putExtra("goodsid", goodsid);
        context.startActivity(t_intent);
    }
}
