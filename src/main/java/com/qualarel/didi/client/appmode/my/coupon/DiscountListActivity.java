/*
 * Lists a shop's timed-discount campaigns with pull-to-refresh and paging, and opens
 * AddDiscountActivity to add one. The shop to query comes from the "sid" intent extra, while the
 * add buttons check the static ShopManagerActivity.shopId instead. DiscountList sends page, sid
 * and type "1" to DiscountRequest.getDiscountList. Its callback clears the list for page 1 or
 * appends otherwise, sets load-more by page size and updates the empty view. Result code 11 from
 * the add screen, which AddDiscountActivity sets only after a successful post, triggers a reload.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.Discount;
import com.qualarel.didi.client.appmode.my.adapter.DiscountAdapter;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 限时折扣
 */
public class DiscountListActivity extends BaseActivity {

    /**
     * Taken from the launching intent's "sid" extra and used for every list request; adding is
     * gated on ShopManagerActivity.shopId instead.
     */
    private String shopId;
    private XListView listView;
    private ImageView iconView;
    private TextView emptyText;
    private View headerView;
    private Button addButton;// 添加折扣按钮
    private LinearLayout emptyLayout, contentLayout;
    private DiscountAdapter discountAdapter;
    /**
     * The adapter shares this list, which is cleared and refilled in place.
     */
    private List<Discount> discounts;
    DiscountRequest discountApi;

    /**
     * Page to request, starting at 1. It is raised before load-more and rolled back in onFinish on
     * failure.
     */
    private int page = 1;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_fullcut_list);
        // 顶部bar
        TitleBarHelper.initTitleBar(this, "店铺折扣设置", new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_add, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!TextUtils.isEmpty(ShopManagerActivity.shopId)) {
                    // Request code 11 is what onActivityResult matches.
                    startActivityForResult(new Intent(DiscountListActivity.this, AddDiscountActivity.class), 11);
                }
            }
        });
        iconView = (ImageView) findViewById(R.id.im_title_img);
        listView = (XListView) findViewById(R.id.shop_fullcut_list_listview);
        emptyText = (TextView) findViewById(R.id.tv_none);
        headerView = findViewById(R.id.loPSCTop);
        emptyLayout = (LinearLayout) findViewById(R.id.discount_list_bg);
        addButton = (Button) findViewById(R.id.add_button);
        contentLayout = (LinearLayout) findViewById(R.id.full_cut_ll);// 内容布局
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a request-11 launch that returns code 11 reloads. Backing out of
        // AddDiscountActivity without posting sets no result, so nothing reloads.
        if (requestCode == 11) {
            switch (resultCode) {
                case 11:
                    // Requests the current value of page; when that is 1, the reply replaces the
                    // list.
                    DiscountList(null);// 创建店铺折扣成功.重刷一下数据
                    break;
            }
        }
    }

    @Override
    public void initData() {
        contentLayout.setVisibility(View.GONE);// 初始无数据.隐藏内容.
        iconView.setVisibility(View.GONE);// 初始隐藏图标

        shopId = getIntent().getStringExtra("sid");// 需要查询的店铺id
        emptyText.setText("暂无数据");
        addButton.setText("添加折扣活动");
        // 初始化discount的api
        discountApi = new DiscountRequest(this);
        // 初始化discount的列表adapter
        discounts = new ArrayList<Discount>();
        discountAdapter = new DiscountAdapter(this, discounts);
        listView.setAdapter(discountAdapter);
        // 初始不允许加载更多
        listView.setPullLoadEnable(false);
        // The first load passes the header view as the load view, while later loads pass null.
        DiscountList(headerView);
    }

    // 刷新空店铺状态
    private void updateEmptyState() {
        // With no discounts the empty layout shows and the title icon hides; otherwise the
        // reverse.
        if (discounts.size() == 0) {//空
            emptyLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {//非空
            emptyLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply replace the list instead of appending.
                page = 1;
                DiscountList(null);
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; onFinish steps back if it fails.
                page++;
                DiscountList(null);
            }
        });

        addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!TextUtils.isEmpty(ShopManagerActivity.shopId)) {
                    startActivityForResult(new Intent(DiscountListActivity.this, AddDiscountActivity.class), 11);
                }
            }
        });
    }


    /**
     * 加载折扣列表
     */
    public void DiscountList(View loadView) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("page", "" + page);
        para.put("sid", shopId);
        para.put("type", "1");

        discountApi.getDiscountList(para, loadView, new ResultCallback<List<Discount>>() {
            // A per-request flag that onFinish reads to decide whether to roll the page back.
            private boolean succeeded = false;

            @Override
            public void onSuccess(List<Discount> discountList) {
                succeeded = true;
                contentLayout.setVisibility(View.VISIBLE);
                if (page == 1)
                    discounts.clear();
                discounts.addAll(discountList);
                // A page of 10 or more keeps load-more on; 6 items, for example, turn it off as
                // the last page.
                if (discountList.size() < 10) {
                    listView.setPullLoadEnable(false);// 不到10件不显示加载更多
                } else {
                    listView.setPullLoadEnable(true);
                }
                // 刷新空状态
                updateEmptyState();
                discountAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(DiscountListActivity.this, msg, 0);
                // On failure the list keeps its earlier items; only the empty view is
                // re-evaluated.
                updateEmptyState();
            }

            @Override
            public void onFinish() {// 无论成功还是失败都要重置上下刷新状态.
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed page 2 returns page to 1, so the next load-more asks for page 2 again.
                if (!succeeded && page > 1)
                    page--;// 加载失败回退页码
            }
        });
    }

}
