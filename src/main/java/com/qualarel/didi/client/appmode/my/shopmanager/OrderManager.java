/*
 * Seller-side order list screen. It shows five OrderListFragment pages in a ViewPager, with a
 * horizontal RecyclerView of tab titles that stays in step with the pager in both directions. Each
 * fragment is given an "index" argument when it is added, and fragments and titles share the same
 * order. Results from child screens trigger reloads of selected fragments depending on the result
 * code and the static currentTab. updateOrders lets outside code push a keyword or an order list
 * into specific fragments.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my.adapter.OrderTabAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家端订单列表主页
 */
public class OrderManager extends BaseActivity {
    /**
     * Static, so its value is shared across instances and outlives this activity; this class only
     * reads it, in onActivityResult.
     */
    public static int currentTab = 0;
    //顶栏
    RecyclerView titleRecycler;
    private List<String> titles;
    private OrderTabAdapter tabAdapter;
    //ViewPager
    private View tabView;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * Kept as separate fields, alongside the fragments list, so result handling can reload
     * specific pages by name.
     */
    private OrderListFragment allOrdersFragment, pendingShipFragment, pendingReceiveFragment,
            completedFragment, refundedFragment;
    //Adapter
    private OrderFragmentAdapter pagerAdapter;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.purchase_order);
        TitleBarHelper.setup(this, "订单管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(OrderManager.this, v).show();
            }
        });
        tabView = findViewById(R.id.purchase_order_fragment_tab);
        viewPager = (ViewPager) findViewById(R.id.purchase_order_view_pager);
        titleRecycler = (RecyclerView) findViewById(R.id.purchase_order_fragment_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        // Title order must match the order of the addFragment calls below, because tab position n
        // selects pager page n.
        titles.add("全部");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("已退款");
        fragments = new ArrayList<>();
        allOrdersFragment = new OrderListFragment();
        pendingShipFragment = new OrderListFragment();
        pendingReceiveFragment = new OrderListFragment();
        completedFragment = new OrderListFragment();
        refundedFragment = new OrderListFragment();
        // The index arguments are 0, 2, 3, 4 and 5, so apart from the first page, pager position
        // and index differ: the second page (position 1) carries index 2.
        addFragment(allOrdersFragment, 0);
        addFragment(pendingShipFragment, 2);
        addFragment(pendingReceiveFragment, 3);
        addFragment(completedFragment, 4);
        addFragment(refundedFragment, 5);


        // The adapter keeps the same list reference, so it must be created after all five
        // addFragment calls.
        pagerAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabAdapter = new OrderTabAdapter(titles, OrderManager.this);
        titleRecycler.setAdapter(tabAdapter);
        // Starts with the first tab highlighted, to match the pager's initial page 0.
        titleRecycler.scrollToPosition(0);
        tabAdapter.setSelectedPosition(0);
        tabAdapter.refresh();
    }

    @Override
    public void initListener() {
        // A swipe updates the tab highlight, and a tab tap calls setCurrentItem, which in turn
        // fires onPageSelected; this keeps the two views in step.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleRecycler.scrollToPosition(position);
                tabAdapter.setSelectedPosition(position);
                tabAdapter.refresh();
            }
        });

        tabAdapter.setOnTabClickListener(new OrderTabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is checked before RESULT_OK. When currentTab is 0 it reloads the first two
        // pages, when it is 2 it reloads the first three, and for any other value nothing is
        // reloaded.
        if (resultCode == 2) {
            if (currentTab == 0 & allOrdersFragment != null) {
                if (pendingShipFragment != null) {
                    allOrdersFragment.reload();
                    pendingShipFragment.reload();
                }
            } else if (currentTab == 2 & allOrdersFragment != null) {
                if (pendingShipFragment != null) {
                    if (pendingReceiveFragment != null) {
                        allOrdersFragment.reload();
                        pendingShipFragment.reload();
                        pendingReceiveFragment.reload();
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A request-code-4 result reloads the first two pages only when the child screen
                // set isChange to true.
                case 4:
                    boolean isChange = data.getBooleanExtra("isChange", false);
                    if (isChange) {
                        allOrdersFragment.reload();
                        pendingShipFragment.reload();
                    }
                    break;
            }
        }

    }

    /**
     * A tabIndex of 0 passes the keyword to the pending-shipment page, 2 passes it to the
     * all-orders page, and any other value skips the keyword; the order list is always passed to
     * the pending-receipt page.
     */
    public void updateOrders(ArrayList<OrderBean> orders, int tabIndex, String keyword) {
        if (tabIndex == 0) {
            pendingShipFragment.setKeyword(keyword);
        } else if (tabIndex == 2) {
            allOrdersFragment.setSearchKeyword(keyword);
        }
        pendingReceiveFragment.setOrders(orders);
    }

    /**
     * Requires fragments to be initialised already; the fragment reads its position meaning from
     * the "index" argument set here.
     */
    public void addFragment(OrderListFragment fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * Maps each pager position straight to the entry at the same position in the activity's
     * fragment list, so the page count is that list's size.
     */
    class OrderFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public OrderFragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
