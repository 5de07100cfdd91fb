/*
 * Manages a shop's goods on two swipeable pages, each a GoodsListFragment: the first is built with
 * "0" and the second with "1". The header layouts switch pages when tapped, and selectTab keeps
 * their selected state in step with the pager's current page. initData uses the ViewPager that
 * initView looks up, so initView must run first. updateOnline, updateOffline and refreshAll
 * forward to the two fragments, so they may only be called once initData has created them.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsManager extends BaseActivity {
    //是否开启调试
    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is off for this screen.
        return false;
    }

    //上架布局
    private LinearLayout onlineLayout;
    //下架布局
    private LinearLayout offlineLayout;
    //上架文字
    private TextView onlineText;
    //下架文字
    private TextView offlineText;
    //上架指示
    private View onlineIndicator;
    //下架指示
    private View offlineIndicator;
    //viewpager
    private ViewPager viewPager;
    //fragment管理器
    private android.support.v4.app.FragmentManager fragmentManager;
    //fragment列表
    private List fragments;
    //上架列表
    private GoodsListFragment onlineFragment;
    //下架列表
    private GoodsListFragment offlineFragment;

    //初始化视图
    @Override
    public void initView() {
        //加载内容布局
        setContentView(R.layout.activity_shopgoods_manager);
        TitleBarHelper.initTitleBar(this,getResources().getString(R.string.shop_manage_title),new TitleBackListener(this));
        //上架布局
        onlineLayout = (LinearLayout) findViewById(R.id.goods_namager_rl);
        //下架布局
        offlineLayout = (LinearLayout) findViewById(R.id.goods_namager_rl2);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.goods_namager_viewpager);
        //上架文字
        onlineText = (TextView) findViewById(R.id.goods_namager_online);
        //下架文字
        offlineText = (TextView) findViewById(R.id.goods_namager_downline);
        //上架指示
        onlineIndicator = findViewById(R.id.goods_online_v);
        //下架指示
        offlineIndicator = findViewById(R.id.goods_downline_v);
    }

    //初始化数据
    @Override
    public void initData() {
        //上架列表
        onlineFragment = new GoodsListFragment("0",this);
        //下架列表
        offlineFragment = new GoodsListFragment("1",this);
        //列表集合 上架 下架
        fragments = new ArrayList();
        // The order of this list fixes the page index: position 0 is the "0" fragment and position
        // 1 is the "1" fragment. selectTab's positions depend on this order.
        fragments.add(onlineFragment);
        fragments.add(offlineFragment);
        //fragment管理器
        fragmentManager = getSupportFragmentManager();
        //viewpager数据适配
        viewPager.setAdapter(new GoodsPagerAdapter(fragmentManager));
        // selectTab(0) sets page 0 again, but it is still needed because it also marks the online
        // header as selected.
        viewPager.setCurrentItem(0);
        selectTab(0);
    }

    //初始化监听器
    @Override
    public void initListener() {
        //viewpager滑动监听
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        //上架点击监听
        onlineLayout.setOnClickListener(new OnlineTabListener(this));
        //下架点击监听
        offlineLayout.setOnClickListener(new OfflineTabListener(this));
    }

    //初始化选择标签
    final void selectTab(int position) {
        // Only position 1 selects the offline tab. Any other value falls back to the online tab,
        // so -1 or 2 both show page 0.
        switch (position) {
            case 0: //切换上架
                onlineLayout.setSelected(true);
                offlineLayout.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case 1: //切换下架
                onlineLayout.setSelected(false);
                offlineLayout.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            default: //切换上架
                onlineLayout.setSelected(true);
                offlineLayout.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    //数据设置适配器 [继承]
    class GoodsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        //构造器
        public GoodsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }
        //重写 获取指定请求的项的片段
        @Override
        public Fragment getItem(int position) {
            // fragments is filled before this adapter is built in initData, so the null branches
            // only apply if the adapter is used before then. In that case getCount reports 0
            // pages.
            return fragments == null?null: (Fragment) fragments.get(position);
        }
        //重写 整个列表的个数
        @Override
        public int getCount() {
            return fragments==null?0:fragments.size();
        }
    }

    //更新下架列表
    public void updateOffline(GoodsBean bean) {
        // offlineFragment is null until initData runs, so calling this any earlier throws a
        // NullPointerException. The same holds for updateOnline and refreshAll.
        offlineFragment.updateGoods(bean);
    }

    //更新上架列表
    public void updateOnline(GoodsBean bean) {
        onlineFragment.updateGoods(bean);
    }

    //上下架刷新数据
    public void refreshAll(){
        // Both lists are reloaded, so one call covers a goods item that has moved from one list to
        // the other.
        onlineFragment.refresh();
        offlineFragment.refresh();
    }
}
