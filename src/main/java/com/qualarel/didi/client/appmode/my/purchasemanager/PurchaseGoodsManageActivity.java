/*
 * Hosts two PurchaseGoodsFragment pages, built with "1" and "0", in a ViewPager. The pages are
 * paired with a fixed-mode TabLayout and served by the inner GoodsFragmentAdapter. Listener
 * classes created with this activity handle the title icons and page changes. The getters let
 * other classes reach the tab bar and both fragments. A result with request code 7 that returns OK
 * empties both fragments' lists and reloads them.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  采购商品管理页面
 */
public class PurchaseGoodsManageActivity extends BaseActivity {

    TabLayout tabLayout;
    private ViewPager viewPager;
    private List fragments;

    private List titles;

    private TextView titleText;
    private ImageView titleIcon;
    ImageView rightIcon;

    private PurchaseGoodsFragment allGoodsFragment;
    private PurchaseGoodsFragment qualityFragment;

    private TabLayout.Tab tab1;
    private TabLayout.Tab tab2;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_purchase_goods_manage);
        tabLayout = (TabLayout)findViewById(R.id.goods_manage_fragment_tab);
        viewPager = (ViewPager) findViewById(R.id.goods_manage__view_pager);
        titleIcon = (ImageView) findViewById(R.id.title_iv);
        rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        // Padding values are in pixels: 6 left, 6 top, 0 right and 15 bottom.
        rightIcon.setPadding(6, 6, 0, 15);
        titleText = (TextView) findViewById(R.id.title_tv);
        // The float overload of setTextSize takes scaled pixels, so this is 18sp.
        titleText.setTextSize(18);
    }

    @Override
    public void initData() {
        //准备界面显示的数据
        titles = new ArrayList();
        titles.add(getResources().getString(R.string.goods_manage_purchase));
        titles.add(getResources().getString(R.string.goods_manage_quality));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tab1 = tabLayout.newTab();
        tab2 = tabLayout.newTab();
        // These tabs are added by hand, but after setupWithViewPager the tab titles come from the
        // adapter's getPageTitle. titles and fragments must therefore stay in the same order.
        tabLayout.addTab(tab1.setText((CharSequence) titles.get(0)));
        tabLayout.addTab(tab2.setText((CharSequence) titles.get(1)));

        //准备要添加的Fragment
        fragments = new ArrayList();
        // Page 0 holds the fragment built with "1" and page 1 the one with "0", which matches the
        // order of the two titles above.
        allGoodsFragment = new PurchaseGoodsFragment("1");
        qualityFragment = new PurchaseGoodsFragment("0");

        fragments.add(allGoodsFragment);
        fragments.add(qualityFragment);

        //ViewPager设置适配器
        GoodsFragmentAdapter pagerAdapter = new GoodsFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabsFromPagerAdapter((pagerAdapter));
    }

    @Override
    public void initEvents() {
        titleIcon.setOnClickListener(new FinishClickListener(PurchaseGoodsManageActivity.this));
        rightIcon.setOnClickListener(new AddShopClickListener(PurchaseGoodsManageActivity.this));
        viewPager.addOnPageChangeListener(new ManageViewPagerListener(PurchaseGoodsManageActivity.this));
    }

    public View getTabLayout() {
        return tabLayout;
    }

    public PurchaseGoodsFragment getAllGoodsFragment() {
        return allGoodsFragment;
    }

    public PurchaseGoodsFragment getQualityFragment() {
        return qualityFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logDebug("fragment", "requestCode:" + requestCode);
        // Only request code 7 with RESULT_OK triggers the reload. The lists are cleared before
        // loadData(true) so that the old items are not kept alongside the newly loaded ones.
        if (resultCode == Activity.RESULT_OK && requestCode == 7) {

            allGoodsFragment.getGoodsList().clear();
            qualityFragment.getGoodsList().clear();
            allGoodsFragment.loadData(true);
            qualityFragment.loadData(true);
        }
    }


    /**
     * Serves fragments and titles by position from the two lists passed in. Both lists must have
     * the same length, because getCount uses only the fragment list.
     */
    class GoodsFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List fragmentList;
        private List titleList;

        public GoodsFragmentAdapter(FragmentManager fm, List list, List titles) {
            super(fm);
            fragmentList = list;
            titleList = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        //获得TabLayout Tab对应的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titleList.get(position);
        }
    }
}
