/*
 * Shows the 嘀卡 screen as a two-page ViewPager, each page a DikaFragment, with two tab labels above
 * it whose selected state follows the visible page. Swipes reach selectTab through onPageSelected,
 * while taps call selectTab and then move the pager, so both paths keep labels and page in step.
 * setAmount writes one amount into both pages. The "Recharge" intent extra is kept in rechargeFrom
 * and exposed through getRechargeFrom.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class Recharge extends BaseActivity {
    private TextView dikaText, youhuiText;
    private ViewPager pager;
    private List<Fragment> fragments;
    private DikaFragment firstFragment;
    private DikaFragment secondFragment;
    /**
     * Starts as "0", but initData overwrites it with the "Recharge" extra; getStringExtra returns
     * null when that extra is absent, and PurseNew sends "".
     */
    private String rechargeFrom="0";

    public String getRechargeFrom() {
        return rechargeFrom;
    }

    public void setRechargeFrom(String rechargeFrom) {
        this.rechargeFrom = rechargeFrom;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recharge);
        TitleBarHelper.initTitle(this, "嘀卡");
        dikaText = (TextView) findViewById(R.id.recharge_dika_tv);
        youhuiText = (TextView) findViewById(R.id.recharge_youhui_tv);
        pager = (ViewPager) findViewById(R.id.recharge_view_pager);
    }

    @Override
    public void initData() {
        setRechargeFrom(getIntent().getStringExtra("Recharge"));
        fragments = new ArrayList<Fragment>();
        // Two separate instances, so setAmount has to update each of them.
        firstFragment = new DikaFragment();
        secondFragment = new DikaFragment();

        // Add order sets the tab index: 0 is the 嘀卡充值 page and 1 the 优惠码 page, both DikaFragment.
        // selectTab and the click handlers rely on this.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        RechargePagerAdapter pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // selectTab sets the label state at start, and setCurrentItem(0) puts the pager on the
        // 嘀卡充值 page.
        selectTab(0);
        pager.setCurrentItem(0);

    }

    @Override
    public void setListeners() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the labels in step when the user swipes instead of tapping.
                selectTab(position);
            }
        });

        dikaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                pager.setCurrentItem(0);
            }
        });

        youhuiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                pager.setCurrentItem(1);
            }
        });
    }

    /**
     * Any index other than 0 or 1 falls back to the same state as index 0.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                dikaText.setSelected(true);
                youhuiText.setSelected(false);
                break;
            case 1:
                dikaText.setSelected(false);
                youhuiText.setSelected(true);
                break;
            default:
                dikaText.setSelected(true);
                youhuiText.setSelected(false);
                break;
        }
    }

    /**
     * 将金额显示在两个页面
     */
    public void setAmount(String amount){
        // Prefixes the amount with "￥", so "50" shows as "￥50" on both pages.
        firstFragment.getAmountText().setText("￥"+amount);
        secondFragment.getAmountText().setText("￥"+amount);
    }

    /**
     * Returns the prebuilt fragments from the list by position, so the page count equals the list
     * size, here 2.
     */
    class RechargePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public RechargePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
