/*
 * Shows purchase orders in four tabbed list pages (all, awaiting delivery, awaiting receipt,
 * completed) and keeps those lists in step with what a screen started for a result reports back.
 * initData reads whether the screen was opened after a payment and then builds the tabs, fragments
 * and pager. onActivityResult reads the returned "operation" and "id" extras and routes them to
 * methods that update, move or remove the order in the fragments held in fields. When opened after
 * a payment, back navigation returns to ShopManagerActivity instead of simply finishing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These fields are set only in setupTabs, so the update methods below work only after initData
     * has run.
     */
    private PurchaseOrderListFragment allOrdersFragment;
    private PurchaseOrderListFragment deliveryFragment;
    private PurchaseOrderListFragment receiveFragment;
    private PurchaseOrderListFragment completedFragment;
    /**
     * Taken from the "is_from_pay" extra; it decides how onBackPressed leaves the screen.
     */
    private boolean fromPay = false;
    View stateTabView;


    @Override
    public void initView() {
        setContentView(R.layout.purchase_order);
        //设置标题头
        TitleBarHelper.setTitleBar(this, getResources().getString(R.string.purchase_order_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.purchase_order_fragment_tab);
        viewPager = (ViewPager) findViewById(R.id.purchase_order_view_pager);
        // Uses the same id as tabLayout, so both fields refer to the same view.
        stateTabView = findViewById(R.id.purchase_order_fragment_tab);

    }

    @Override
    public void initData() {
        // Missing extra means false, so the normal back behaviour applies.
        fromPay = getIntent().getBooleanExtra("is_from_pay", false);
        setupTabs();


    }



    /**
     * Titles and fragments are built in the same order because the adapter uses one position to
     * index both lists: position 0 is "all" with code "1", through position 3 "completed" with
     * code "4".
     */
    private void setupTabs() {
        final List<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.purchase_order_list_all));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_delivery));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_receive));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_completed));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(3)));

        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(allOrdersFragment = new PurchaseOrderListFragment("1"));
        fragments.add(deliveryFragment = new PurchaseOrderListFragment("2"));
        fragments.add(receiveFragment = new PurchaseOrderListFragment("3"));
        fragments.add(completedFragment = new PurchaseOrderListFragment("4"));

        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The pager's adapter supplies the page titles, so the titles list passed to the adapter
        // decides the labels the tabs show.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void setListeners() {
    }
    /**
     * Marks the order with "3" in the all-orders list and takes it out of the awaiting-receipt
     * list. If the all-orders list returns no bean, the bean removed from the awaiting-receipt
     * list is used instead, and that bean is put at the top of the completed list.
     */
    public void updateAfterReceipt(String orderId) {
        ItemBean orderInfo = allOrdersFragment.updateOrderStatus(orderId, "3");
        ItemBean removedOrder = receiveFragment.removeOrder(orderId);
        if (orderInfo == null) {
            orderInfo = removedOrder;
        }
        completedFragment.insertOrderAtTop(orderInfo, "3");
    }

    /**
     * Marks the order with "1" in the all-orders list and puts the returned bean at the top of the
     * awaiting-delivery list; unlike receipt, there is no fallback bean.
     */
    public void updateAfterPayment(String orderId) {
        ItemBean orderInfo = allOrdersFragment.updateOrderStatus(orderId, "1");
        deliveryFragment.insertOrderAtTop(orderInfo, "1");
    }

    /**
     * Only the all-orders tab is updated on delete.
     */
    public void removeOrder(String orderId) {
        allOrdersFragment.removeOrder(orderId);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP finishes the activities above an existing ShopManagerActivity, this one
        // included, and SINGLE_TOP reuses that instance instead of creating a new one.
        if (fromPay) {
            Intent intent = new Intent(this, ShopManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A missing or empty "operation" is ignored, and so is
        // an operation other than "receipt", "delete" or "pay_finish".
        if (resultCode == Activity.RESULT_OK) {
            String operationType = data.getStringExtra("operation");
            if (!TextUtils.isEmpty(operationType)) {
                final String orderId = data.getStringExtra("id");
                if (operationType.equals("receipt")) {
                    updateAfterReceipt(orderId);
                } else if (operationType.equals("delete")) {
                    removeOrder(orderId);
                } else if (operationType.equals("pay_finish")) {
                    updateAfterPayment(orderId);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean isDebugEnabled() {
        return false;
    }
    /**
     * Pages and titles come from two parallel lists; getCount uses the fragment list, so the
     * titles list must be at least as long.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
