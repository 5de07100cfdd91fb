/*
 * Hosts two list fragments in tabs, under a title bar that has an add-goods button and a back
 * button. initView binds the TabLayout and the ViewPager. initData builds the tab titles and the
 * fragments in matching order and links the tabs to the pager through ManageTabAdapter. The
 * getters give other code access to the tab view and to either fragment once initData has created
 * them.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class PurchaseGoodsManageActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built with the argument "1" and shown at tab position 0.
     */
    private PurchaseListFragment purchaseFragment;
    /**
     * Built with the argument "0" and shown at tab position 1.
     */
    private PurchaseListFragment qualityFragment;

    private List fragments;
    private List titles;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_purchase_goods_manage);
        TitleBarHelper.setup(this, "商品管理", new ManageGoodsAddListener(this), R.drawable.selector_icon_addgoods, new ManageGoodsBackListener(this));
        tabLayout = (TabLayout) findViewById(R.id.goods_manage_fragment_tab);
        viewPager = (ViewPager) findViewById(R.id.goods_manage__view_pager);



    }

    @Override
    public void initData() {

        //通过资源文件动态加载tab标题
        titles = new ArrayList();
        // Index 0 titles the purchase fragment and index 1 titles the quality fragment, so this
        // order must match the fragments list below.
        titles.add(getResources().getString(R.string.goods_manage_purchase));
        titles.add(getResources().getString(R.string.goods_manage_quality));

        //动态添加tab
        tabLayout.setTabMode(TabLayout.MODE_FIXED);// tab都占满宽度
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText((CharSequence) titles.get(1)));

        fragments = new ArrayList();
        purchaseFragment=new PurchaseListFragment("1");
        qualityFragment=new PurchaseListFragment("0");
        fragments.add(purchaseFragment);
        fragments.add(qualityFragment);

        ManageTabAdapter adapter = new ManageTabAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);

        // Linking after setAdapter lets the tabs take their text from getPageTitle and follow page
        // swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void initListener() {

    }

    public View getTabLayout(){
        return tabLayout;
    }

    /**
     * Null until initData has run. The same holds for getQualityFragment.
     */
    public PurchaseListFragment getPurchaseFragment() {
        return purchaseFragment;
    }

    public PurchaseListFragment getQualityFragment() {
        return qualityFragment;
    }



    //tabLayout适配器
    class ManageTabAdapter extends FragmentPagerAdapter {
        private List fragments;
        private List titles;

        /**
         * Keeps the caller's lists by reference, so getItem, getCount and getPageTitle see any
         * later change to them.
         */
        public ManageTabAdapter(FragmentManager fm, List fragments, List titles) {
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
