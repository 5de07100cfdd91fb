/*
 * Hosts two pages of goods in a ViewPager under two clickable tabs, one GoodsManageFragment built
 * with "0" and one with "1". initLayout finds the views, initData builds the fragment list,
 * installs the pager adapter and selects page 0, and initEvents wires the page-change and tab
 * listeners to this activity. Tab clicks and page swipes both go through switchTab, which keeps
 * the tab highlight and the current page in step. updateOnline and updateOffline pass a new
 * product to the matching fragment.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsManager extends BaseActivity {
    private LinearLayout onlineTab;
    private LinearLayout offlineTab;
    private ViewPager viewPager;

    private GoodsManageFragment onlineFragment;
    private GoodsManageFragment offlineFragment;
    private TextView onlineText;
    private TextView offlineText;
    private View onlineLine;
    private View offlineLine;
    private List fragments;
    private FragmentManager fragmentManager;

    /**
     * Forwards to the instance switchTab, so code holding a manager reference can switch tabs by
     * position.
     */
    static void switchTab(ShopGoodsManager manager, int position) {
        manager.switchTab(position);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shopgoods_manager);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.shop_manage_title), new ShopGoodsBackClickListener(this));
        onlineTab = (LinearLayout) findViewById(R.id.goods_namager_rl);
        offlineTab = (LinearLayout) findViewById(R.id.goods_namager_rl2);
        viewPager = (ViewPager) findViewById(R.id.goods_namager_viewpager);
        onlineText = (TextView) findViewById(R.id.goods_namager_online);
        offlineText = (TextView) findViewById(R.id.goods_namager_downline);
        onlineLine = findViewById(R.id.goods_online_v);
        offlineLine = findViewById(R.id.goods_downline_v);
    }

    @Override
    public void initData() {
        // Fragment 0 is the first page and online tab, fragment 1 the second page and offline tab;
        // the list order must match switchTab's positions.
        onlineFragment = new GoodsManageFragment("0", this);
        offlineFragment = new GoodsManageFragment("1", this);
        fragments = new ArrayList();
        fragments.add(onlineFragment);
        fragments.add(offlineFragment);
        fragmentManager = getSupportFragmentManager();
        // Needs initLayout to have run, since viewPager is only assigned there.
        viewPager.setAdapter(new ShopGoodsPagerAdapter(fragmentManager));
        viewPager.setCurrentItem(0);
        // Sets the tab highlight to match page 0; the setCurrentItem(0) call before it does not
        // touch the tabs.
        switchTab(0);
    }

    @Override
    public void initEvents() {
        viewPager.setOnPageChangeListener(new ShopGoodsPageChangeListener(this));
        onlineTab.setOnClickListener(new ShopGoodsFirstTabClickListener(this));
        offlineTab.setOnClickListener(new ShopGoodsSecondTabClickListener(this));
    }

    /**
     * 高亮显示选中的Tab
     *
     * @param position 页面编号： 0 在售中的商品 | 1 仓中库存
     */
    void switchTab(int position) {
        // Any position other than 0 or 1, for example 5 or -1, falls back to the first tab and
        // page 0.
        switch (position) {
            case 0:
                onlineTab.setSelected(true);
                offlineTab.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                onlineTab.setSelected(false);
                offlineTab.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            default:
                onlineTab.setSelected(true);
                offlineTab.setSelected(false);
                viewPager.setCurrentItem(0);
                break;

        }
    }

    /**
     * Only valid after initData, which creates offlineFragment; the same holds for onlineFragment
     * in updateOnline.
     */
    public void updateOffline(ProductBean bean) {
        offlineFragment.addGoods(bean);
    }

    public void updateOnline(ProductBean bean) {
        onlineFragment.addGoods(bean);
    }

    class ShopGoodsPagerAdapter extends FragmentPagerAdapter {
        public ShopGoodsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the activity's fragment list, so position 0 returns the online fragment and 1
            // the offline one; a null list gives null.
            return fragments == null ? null : (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
