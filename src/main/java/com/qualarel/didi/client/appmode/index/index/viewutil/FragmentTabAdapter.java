/*
 * Feeds a ViewPager from two parallel raw lists: the page count and each page's Fragment come from
 * fragments, and the tab title at the same index comes from titles.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private List fragments;
    private List titles;


    public FragmentTabAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments and hold CharSequence values, or this
        // lookup or cast throws.
        return (CharSequence) titles.get(position);
    }


}
