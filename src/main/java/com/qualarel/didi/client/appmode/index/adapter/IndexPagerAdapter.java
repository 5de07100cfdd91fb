package com.qualarel.didi.client.appmode.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.qualarel.didi.client.appmode.my.purchasemanager.TabFragment;

import java.util.List;

/**
 * 首页频道页；频道变化后整组页面重建
 */
public class IndexPagerAdapter extends FragmentStatePagerAdapter {
    private List<TabFragment> fragments;

    public IndexPagerAdapter(FragmentManager fm, List<TabFragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
