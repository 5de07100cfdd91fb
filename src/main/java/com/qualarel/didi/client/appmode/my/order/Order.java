/*
 * Order screen with two pages, mall orders and service orders, shown in a ViewPager whose state is
 * mirrored by two tab labels. initLayout binds the views and reads the launch extras. initData
 * needs those views, since it builds or recovers both fragments using viewPager's id, then picks
 * the first page from the index extra. initEvents picks a page again from isformMallOrder and
 * attaches the tab, pager and back listeners. When the screen is opened from payment, back goes to
 * TabHomeActivity.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面
 */
public class Order extends BaseActivity {
    /**
     * 左上角返回键
     **/
    private ImageView backButton;
    /**
     * 商城订单
     **/
    private TextView mallTab;
    /**
     * 服务订单
     **/
    private TextView serveTab;
    /**
     * 有关fragment的声明
     **/
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Mall fragment at index 0 and service fragment at index 1; the pager adapter reads this list
     * and reports no pages while it is null.
     */
    private List fragments;
    private OrderMallFragment mallFragment;
    private OrderServeFragment serveFragment;
    /*** viewpager容器 **/
    ViewPager viewPager;
    /**
     * 隐藏layout
     **/
    public LinearLayout shadeLayout;
    private boolean fromPay = false;

    /**
     * Overwritten in initViews by the isformMallOrder extra, which is null when the extra is
     * absent; initEvents tests it with "1".equals, so null picks the mall page.
     */
    private String fromMallOrder = "0";
    //1跳转到服务订单,0是正常订单

    @Override
    public boolean isDebugEnabled() {
        return false;
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order);
        initViews();
    }


    /**
     * 实例化View组件
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_order_back);
        mallTab = (TextView) findViewById(R.id.tv_order_layout_mall);
        serveTab = (TextView) findViewById(R.id.tv_order_layout_serve);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        shadeLayout = (LinearLayout) findViewById(R.id.order_ll_shade);
        fromPay = getIntent().getBooleanExtra("is_from_pay",false);
        fromMallOrder=getIntent().getStringExtra("isformMallOrder");
    }

    @Override
    public void initData() {
        fragments = new ArrayList();
        // After a restore the pager reuses the fragments it saved under its own tags.
        mallFragment = (OrderMallFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        if (mallFragment == null) mallFragment = new OrderMallFragment();
        // Same lookup for page 1; when both tags are found, the fields refer to the restored
        // instances the pager shows rather than to unused new ones.
        serveFragment = (OrderServeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        if (serveFragment == null) serveFragment = new OrderServeFragment();
        fragments.add(mallFragment);
        fragments.add(serveFragment);

        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new OrderPagerAdapter(fragmentManager));
        // An index outside 0 and 1 falls back to the mall page, e.g. 5 becomes 0; the tab label is
        // marked before the pager moves.
        int index = getIntent().getIntExtra("index", 0);
        if (index != 0 && index != 1) {
            index = 0;
        }
        selectTab(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Only updates the two labels' selected state, and any index other than 1 selects the mall
     * tab; callers move the pager themselves.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                mallTab.setSelected(true);
                serveTab.setSelected(false);
                break;
            case 1:
                mallTab.setSelected(false);
                serveTab.setSelected(true);
                break;
            default:
                mallTab.setSelected(true);
                serveTab.setSelected(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From payment, back starts TabHomeActivity; with CLEAR_TOP plus SINGLE_TOP, an existing
        // instance in the task is reused and the activities above it are closed. Without the flag,
        // normal back handling applies.
        if(fromPay){
            Intent intent = new Intent(this,TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void initEvents() {
        // When initEvents runs after initData, this choice replaces the index extra: "1" opens
        // services and anything else, null included, opens the mall page, even if index was 1.
        if("1".equals(fromMallOrder)){
            selectTab(1);
            viewPager.setCurrentItem(1);
        }else{
            selectTab(0);
            viewPager.setCurrentItem(0);
        }
        backButton.setOnClickListener(new BackClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        mallTab.setOnClickListener(new OrderTabClickListener(this));
        serveTab.setOnClickListener(new TabClickListener(this));
    }


    /**
     * The type Order adapter.
     */
    class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public OrderPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions map straight into fragments, so page 0 is the mall list and page 1 the
            // service list.
            return fragments == null ? null : (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    public OrderServeFragment getServeFragment() {
        return serveFragment;
    }

    public OrderMallFragment getMallFragment() {
        return mallFragment;
    }
}
