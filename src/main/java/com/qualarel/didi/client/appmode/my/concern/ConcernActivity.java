/*
 * Hosts three ConcernFragment pages in a ViewPager linked to a TabLayout. start may pass a tab
 * index, but only index 2 opens on the third page, and every other value opens on the first. When
 * a result arrives for request code 0x03e9 carrying the operation "refresh", all three fragments
 * reload their data.
 */
package com.qualarel.didi.client.appmode.my.concern;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity - 我的关注界面
 */
public class ConcernActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private int initIndex;
    /**
     * Without an index, initTabs reads the default 0 and opens the first page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConcernActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, ConcernActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_concern);
        TitleBarHelper.initTitleBar(this, "");
        tabLayout = (TabLayout) findViewById(R.id.concern_tab);
        viewPager = (ViewPager) findViewById(R.id.concern_viewpager);
    }

    @Override
    public void initData() {
        initTabs();
    }

    private void initTabs() {
        // Only the value 2 changes the starting page; see the branch below.
        initIndex = getIntent().getIntExtra("index", 0);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        fragments.add(ConcernFragment.newInstance(""));
        fragments.add(ConcernFragment.newInstance(""));
        fragments.add(ConcernFragment.newInstance(""));

        // The fragment list and the title list are index-aligned, so position n in the pager shows
        // titles[n] on its tab.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // A limit of 4 is above the three pages, so every fragment stays alive off screen and
        // refreshFragment can reach each of them.
        viewPager.setOffscreenPageLimit(4);
        // For example, an index of 1 still opens page 0.
        if (initIndex == 2) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Position must be between 0 and 2. The cast relies on every entry in fragments being a
     * ConcernFragment, which initTabs ensures.
     */
    public void refreshFragment(int position) {
        ConcernFragment fragment = (ConcernFragment) fragments.get(position);
        fragment.refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to this request code with non-null data whose "operation" extra is
        // "refresh". The result code is not checked.
        if (requestCode == 0x03e9) {
            if (data != null) {
                String operation = data.getStringExtra("operation");
                if ("refresh".equals(operation)) {
                    refreshFragment(0);
                    refreshFragment(1);
                    refreshFragment(2);
                }
            }
        }
        // Forwarded to super in every case, so that handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
