/*
 * Shows one race: its name from the launch intent goes in the title bar, and a two-tab ViewPager
 * holds a RaceExplainFragment and a RaceIntroFragment, both built with the race id. start packs
 * the id and name into the "ID" and "NAME" extras that initData reads back. The back image
 * finishes the activity. The header widgets are only exposed through getters and are not filled
 * here.
 */
package com.qualarel.didi.client.appmode.site.race;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class RaceDetailActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private ImageView moreImage;
    private ImageView headerImage;
    private FrameLayout frameLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;

    private String raceId;
    private String raceName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_race_detail);
        backImage = (ImageView) findViewById(R.id.back_img);
        titleText = (TextView) findViewById(R.id.title);
        moreImage = (ImageView) findViewById(R.id.more_img);
        headerImage = (ImageView) findViewById(R.id.image);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        tabLayout = (TabLayout) findViewById(R.id.race_detail_tab);
        viewPager = (ViewPager) findViewById(R.id.race_detail_viewpager);
    }

    @Override
    public void initData() {
        // The keys must match those written in start; a missing extra leaves raceId null, and that
        // null goes to both fragments.
        raceId = getIntent().getStringExtra("ID");
        raceName = getIntent().getStringExtra("NAME");
        titleText.setText(raceName);
        setupTabs();
    }

    /**
     * titles and fragments are kept index-aligned: tab 0 pairs the first title with
     * RaceExplainFragment, and tab 1 pairs the second with RaceIntroFragment.
     */
    private void setupTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("竞技讲解");
        titles.add("竞技介绍");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        fragments.add(RaceExplainFragment.newInstance(raceId));
        fragments.add(RaceIntroFragment.newInstance(raceId));
        // FragmentTabAdapter takes both lists, so adding a tab means adding to titles and to
        // fragments at the same position.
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

    /**
     * moreImage, headerImage and frameLayout are only looked up in this class, never given content
     * or listeners; other code reaches them through these getters.
     */
    public ImageView getMoreImage() {
        return moreImage;
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    /**
     * Launches with plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context context, String raceId, String raceName) {
        Intent intent = new Intent(context, RaceDetailActivity.class);
        intent.putExtra("ID", raceId);
        intent.putExtra("NAME", raceName);
        context.startActivity(intent);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
