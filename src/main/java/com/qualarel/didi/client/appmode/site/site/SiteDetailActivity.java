/*
 * Shows one site in three tabs (introduction, video and matches), each a fragment built from the
 * site id in the launch intent. It is opened through start, which must receive a SiteActivity
 * because it launches with startActivityForResult and request code 1001. setRefreshResult returns
 * an "operation" extra of "refresh"; SiteActivity's onActivityResult reads it and refreshes the
 * selected site tab.
 */
package com.qualarel.didi.client.appmode.site.site;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class SiteDetailActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private ImageView moreImage;
    private ImageView headerImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;

    private String siteId;
    private String siteName;
    /**
     * SiteActivity compares this value against "refresh"; changing it here stops that screen from
     * refreshing.
     */
    public String refreshOperation = "refresh";

    @Override
    public void initView() {
        setContentView(R.layout.activity_site_detail);
        backImage = (ImageView) findViewById(R.id.back_img);
        titleText = (TextView) findViewById(R.id.title);
        moreImage = (ImageView) findViewById(R.id.more_img);
        headerImage = (ImageView) findViewById(R.id.image);
        tabLayout = (TabLayout) findViewById(R.id.site_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.site_detail_viewpager);
    }

    @Override
    public void initData() {
        // These are the same "ID" and "NAME" keys that start writes.
        siteId = getIntent().getStringExtra("ID");
        siteName = getIntent().getStringExtra("NAME");
        titleText.setText(siteName);
        setupTabs();
    }

    /**
     * The three titles, tabs and fragments are added in the same order, so position 0 is the
     * introduction, 1 the video and 2 the match fragment.
     */
    private void setupTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("场地介绍");
        titles.add("场地视频");
        titles.add("场地比赛");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        fragments.add(SiteIntroFragment.newInstance(siteId));
        fragments.add(SiteVideoFragment.newInstance(siteId));
        fragments.add(SiteMatchFragment.newInstance(siteId));
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    public ImageView getMoreImage() {
        return moreImage;
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    /**
     * Casts context to SiteActivity, so calling it from any other context throws a
     * ClassCastException; 1001 is the request code that SiteActivity's onActivityResult checks
     * for.
     */
    public static void start(Context context, String siteId, String siteName) {
        Intent intent = new Intent(context, SiteDetailActivity.class);
        intent.putExtra("ID", siteId);
        intent.putExtra("NAME", siteName);
        ((SiteActivity) context).startActivityForResult(intent, 1001);
    }

    /**
     * Sets result code 1002, but SiteActivity reads only the extra; setResult only records the
     * result, which is delivered when this activity finishes.
     */
    public void setRefreshResult() {
        Intent intent = new Intent();
        intent.putExtra("operation", refreshOperation);
        setResult(1002, intent);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
