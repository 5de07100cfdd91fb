/*
 * Hosts three fixed tabs in a ViewPager: signed-up, collected activities and collected photos,
 * each backed by a fragment built in setupTabs. The back button closes the activity, and the more
 * button opens an ActionMenu anchored on itself. The photo fragment is kept in a field so
 * refreshList can ask it to reload from outside.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class HolidayActivity extends BaseActivity {
    private ImageView backButton, moreButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Fragment for the third page, held so refreshList can reach it; null until setupTabs runs.
     */
    private PhotoFragment listFragment;
    private Bundle args;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_holiday);
        backButton = (ImageView) findViewById(R.id.holiday_back);
        moreButton = (ImageView) findViewById(R.id.holiday_more);
        viewPager = (ViewPager) findViewById(R.id.holiday_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.holiday_tab);
    }

    @Override
    public void initData() {
        setupTabs();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(HolidayActivity.this, moreButton).show();
            }
        });
    }

    private void setupTabs() {
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("已报名");
        tabTitle.add("收藏的活动");
        tabTitle.add("收藏的晒图");

        // MODE_FIXED spreads the three tabs evenly across the width instead of letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(2)));

        listFragment=new PhotoFragment();
        args = new Bundle();
        // The photo fragment gets index "2" in its arguments, the same value as its zero-based
        // position in fragmentList.
        args.putString("index","2");
        listFragment.setArguments(args);

        // Fragment order must match tabTitle order, since getPageTitle reads titles by the same
        // position.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SignedUpFragment());
        fragmentList.add(HolidayFragment.newInstance(HolidayFragment.TYPE_COLLECT));
        fragmentList.add(listFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps tab taps
        // and page swipes in sync.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
    }


    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position past the end of the list instead of throwing.
            return fragments != null && fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs at least getCount() entries; here three titles match three fragments.
            return titles.get(position);
        }
    }

    // 刷新晒图列表
    public void refreshList() {
        // Does nothing if called before setupTabs has created the fragment.
        if (listFragment != null) {
            listFragment.refresh();
        }
    }

}
