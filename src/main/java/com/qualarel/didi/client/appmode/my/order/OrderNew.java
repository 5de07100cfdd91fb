/*
 * Shows the user's orders in two swipeable tabs, ordinary orders and gifts, backed by
 * OrderListFragment and GiftOrderFragment. initData builds the tabs and the pager first and only
 * then applies the launch extras. The index extra picks the opening page, and is_from_pay makes
 * the back press return to TabHomeActivity instead of the previous screen. A result for request
 * code 2 that carries isChange true refreshes the order list.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.my.gift.GiftOrderFragment;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderNew extends BaseActivity {

    private ImageView backView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private OrderListFragment orderFragment;
    private GiftOrderFragment giftFragment;
    private OrderPagerAdapter pagerAdapter;
    private boolean isFromPay=false;
    private int index=0;


    /**
     * Both getters return the instances placed in the pager adapter, which may be fragments
     * restored by the FragmentManager rather than new ones.
     */
    public GiftOrderFragment getGiftFragment(){
        return giftFragment;
    }
    public OrderListFragment getOrderFragment(){
        return  orderFragment;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request 2 has an effect, and the list reloads only when that
        // result says isChange.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 2:
                    if (data!=null) {
                        if (data.getBooleanExtra("isChange", false)) {
                            orderFragment.refreshList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 打开订单界面
     *
     * @param context
     */
    public static void start(Context context) {
        // No extras are added, so the screen opens on page 0 and the back press behaves normally.
        Intent intent = new Intent();
        intent.setClass(context, OrderNew.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_new_layout);
        backView=(ImageView)findViewById(R.id.order_back);
        tabLayout=(TabLayout)findViewById(R.id.order_tab);
        viewPager=(ViewPager)findViewById(R.id.order_page);
    }

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>" and reuses
     * a tagged fragment instead of calling getItem. Looking the tag up here makes the fields point
     * at the fragment actually displayed after the activity is recreated.
     */
    private Fragment findPagerFragment(int position){
        return getSupportFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+position);
    }

    private void initTabs(){
        fragments=new ArrayList<>();
        titles=new ArrayList<>();
        // One titles list feeds both the manual tabs and the adapter's page titles, so the two
        // always agree.
        titles.add("订单");
        titles.add("礼物");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        orderFragment=(OrderListFragment)findPagerFragment(0);
        if (orderFragment==null) orderFragment=new OrderListFragment();
        giftFragment=(GiftOrderFragment)findPagerFragment(1);
        if (giftFragment==null) giftFragment=new GiftOrderFragment();
        fragments.add(orderFragment);
        fragments.add(giftFragment);
        // ViewPager treats values below 1 as 1, so the neighbouring page stays loaded.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter=new OrderPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and links tab taps
        // with page swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }
    /**
     * Serves the fixed lists built in initTabs. Fragments and titles are matched by position, so
     * both lists must have the same length.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList=titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with SINGLE_TOP brings an existing TabHomeActivity forward, clears
        // the activities above it and delivers the intent to it without recreating it.
        if (isFromPay) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        // initTabs must run before setCurrentItem, which needs the adapter. ViewPager clamps an
        // index past the last page, so index 5 opens page 1.
        initTabs();
        isFromPay=getIntent().getBooleanExtra("is_from_pay",false);
        index=getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
