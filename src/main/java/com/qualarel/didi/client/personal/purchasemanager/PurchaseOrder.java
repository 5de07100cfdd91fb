/*
 * Lists the user's purchase orders in four tabs: all, awaiting delivery, awaiting receipt and
 * completed. Each tab is backed by an OrderListFragment built with a code from "1" to "4".
 * initData reads whether the screen was opened from payment before it builds the tabs.
 * onBackPressed uses that flag to return to ShopManagerActivity instead of the previous screen.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物订单
 */

public class PurchaseOrder extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Looked up with the same id as tabLayout, so it refers to the same view.
     */
    View tabContainer;
    /**
     * Set from the "is_from_pay" extra, and false when the extra is missing.
     */
    private boolean isFromPay = false;

    @Override
    public void initView() {
        setContentView(R.layout.purchase_order);
        TitleBarHelper.setup(this, getResources().getString(R.string.purchase_order_title), new PurchaseOrderBackListener(this));
        tabLayout = (TabLayout) findViewById(R.id.purchase_order_fragment_tab);
        viewPager = (ViewPager) findViewById(R.id.purchase_order_view_pager);
        tabContainer = findViewById(R.id.purchase_order_fragment_tab);
    }


    @Override
    public void initData() {
        isFromPay = getIntent().getBooleanExtra("is_from_pay", false);
        initTabs();
    }

    private void initTabs() {
        //通过资源文件动态加载tab标题
        List titles = new ArrayList();
        titles.add(getResources().getString(R.string.purchase_order_list_all));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_delivery));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_receive));
        titles.add(getResources().getString(R.string.purchase_order_list_wait_completed));


        //动态添加tab
        tabLayout.setTabMode(TabLayout.MODE_FIXED);// tab都占满宽度
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(3)));


        //往ViewPager添加数据
        List fragments = new ArrayList();

        fragments.add(new OrderListFragment("1"));
        fragments.add(new OrderListFragment("2"));
        fragments.add(new OrderListFragment("3"));
        fragments.add(new OrderListFragment("4"));


        //创建适配器
        OrderTabAdapter adapter = new OrderTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        //设置TabLayout和ViewPager关联
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with SINGLE_TOP brings an existing ShopManagerActivity in the task
        // forward, finishes the activities above it, and delivers the intent to that instance
        // instead of creating a new one. super.onBackPressed is not called on this path.
        if (isFromPay) {
            Intent it = new Intent(this, ShopManagerActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
        } else {
            super.onBackPressed();
        }
    }

    //tabLayout适配器
    class OrderTabAdapter extends FragmentPagerAdapter {
        /**
         * Held by reference, and getItem, getCount and getPageTitle index both lists by the same
         * position.
         */
        private List fragments;
        private List titles;

        public OrderTabAdapter(FragmentManager fm, List fragments, List titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        // 对应位置的fragment
        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        // 页面数量
        @Override
        public int getCount() {
            return fragments.size();
        }

        // 对应位置的tab标题
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }

}
