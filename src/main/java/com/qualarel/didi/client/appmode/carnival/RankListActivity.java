/*
 * Shows the ranking screen for one carnival event: a horizontal strip of group tabs above a
 * swipeable pager with one page per group. initData reads the event id and title from the launch
 * intent and uses the views bound in initView, so it must run after them. It then wires the tab
 * adapter and requests the rankings. On success the callback refills the shared rankList, sizes
 * the tab strip, toggles the empty and hot views and rebuilds the pager. Tab taps move the pager
 * and page changes move the tab highlight, so both stay in step by list position.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.carnival.adapter.BaseGroupTabAdapter;
import com.qualarel.didi.client.appmode.carnival.adapter.GroupTabAdapter;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;
import com.qualarel.didi.client.appmode.carnival.api.CarnivalApi;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankListActivity extends BaseActivity {
    private ImageView backButton, shareButton, hotButton;
    private FrameLayout commentFrame;
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private RelativeLayout tabContainer;
    private TextView titleView;
    private LinearLayout emptyLayout;
    private CarnivalApi presenter;
    /**
     * The one list instance shared with tabAdapter and read by setupPager. It is cleared and
     * refilled in place, never replaced, so the adapter's reference stays valid.
     */
    private List<RankPage.RankGroup> rankList;
    private GroupTabAdapter tabAdapter;
    private String activityId, title;
    private ShareDialog sharePopup;
    /**
     * Share data from the last successful load. It stays null until then, so a logged-in tap on
     * share does nothing before data arrives.
     */
    private RankPage.PageShareInfo rankInfo;
    private LinearLayoutManager layoutManager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_rank_list);
        backButton = (ImageView) findViewById(R.id.carnival_back);
        shareButton = (ImageView) findViewById(R.id.carnival_share);
        hotButton = (ImageView) findViewById(R.id.carnival_hot);
        commentFrame = (FrameLayout) findViewById(R.id.carnival_fl);
        tabRecyclerView = (RecyclerView) findViewById(R.id.tabRecyclerView);
        viewPager = (ViewPager) findViewById(R.id.rank_view_pager);
        tabContainer = (RelativeLayout) findViewById(R.id.tabRl);
        titleView = (TextView) findViewById(R.id.title);
        emptyLayout = (LinearLayout) findViewById(R.id.rank_list_bg);
    }

    @Override
    public void initData() {
        activityId = getIntent().getStringExtra("activityId");
        title = getIntent().getStringExtra("title");
        titleView.setText("赛事成绩 " + title);

        presenter = new CarnivalApi(this);
        rankList = new ArrayList<>();
        // The adapter is given the same list object that loadRankData later clears and refills, so
        // notifyDataSetChanged is enough to show new groups.
        tabAdapter = new GroupTabAdapter(this, rankList);
        tabRecyclerView.setAdapter(tabAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        loadRankData(true);
    }

    private void loadRankData(final boolean isLoading) {
        // A signed-out user is sent as "0"; otherwise the logged-in user's id is used.
        String uuid = "0";
        if (LoginHelper.isLoggedIn()) {
            uuid = ClientApplication.getInstance().getLoginUser().getUserId();
        }
        HashMap<String, String> map = new HashMap<>();
        // Every parameter except the user id and the event id is fixed, so each call asks for the
        // same first page of all groups.
        map.put("page", "1");
        map.put("userid", uuid);
        map.put("activityid", activityId);
        map.put("type", "-1");
        map.put("groupid", "");
        presenter.getRankList(map, isLoading, new ResultCallback<RankPage>() {
            @Override
            public void onSuccess(RankPage data) {
                // Clearing and adding into the existing list, rather than assigning a new one,
                // keeps tabAdapter bound to current data.
                rankList.clear();
                rankList.addAll(data.getGroups());
                tabAdapter.notifyDataSetChanged();
                if (rankList != null && rankList.size() > 0) {
                    // The container is sized to fit the tabs but capped at screen width minus
                    // twice dimen_10. For example, with a 1080px screen and a 30px dimen_10 the
                    // cap is 1020: 700px of tabs gives a 700px container, while 1200px of tabs is
                    // held to 1020 and the strip scrolls.
                    int tabsWidth = calcTabsWidth(rankList);
                    int width = ScreenUtils.screenWidth;
                    int margin = getResources().getDimensionPixelOffset(R.dimen.dimen_10) * 2;
                    if (tabsWidth < width - margin) {
                        tabContainer.getLayoutParams().width = tabsWidth;
                    } else {
                        tabContainer.getLayoutParams().width = width - margin;
                    }
                }
                // Stored for the share button; the empty view and pager are refreshed only after
                // rankList holds the new groups.
                rankInfo = data.getShareInfo();
                updateEmptyView();
                setupPager();
                // The hot button shows only when the flag is exactly "1"; an empty, null or other
                // value hides it.
                if (!TextUtils.isEmpty(data.getHotFlag())) {
                    if ("1".equals(data.getHotFlag())) {
                        hotButton.setVisibility(View.VISIBLE);
                    } else {
                        hotButton.setVisibility(View.GONE);
                    }
                } else {
                    hotButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(RankListActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sums an estimated width for every tab: the name's text width at tab_text_size_15 plus twice
     * dimen_10 of padding. The compound += casts each float sum back to int, so fractions are
     * dropped per tab. For example, a 0 total plus 87.6 plus 60 becomes 147.
     */
    private int calcTabsWidth(List<RankPage.RankGroup> list) {
        int allTabsWidth = 0;
        for (RankPage.RankGroup item : list) {
            float width = measureTextWidth(item.getName(), getResources().getDimensionPixelOffset(R.dimen.tab_text_size_15));
            allTabsWidth += width + getResources().getDimensionPixelOffset(R.dimen.dimen_10) * 2;
        }
        return allTabsWidth;
    }

    /**
     * A fresh TextPaint with only the size set measures in the default typeface, so the result
     * matches the real tab only where that tab uses the same font.
     */
    private float measureTextWidth(String content, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText(content);
        return width;
    }

    /**
     * Titles and fragments are built in rankList order, so pager position i and tab position i
     * refer to the same group. A new adapter is installed on every successful load.
     */
    private void setupPager() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            titles.add(rankList.get(i).getName());
        }
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            fragments.add(RankImageUtils.createImage(activityId, rankList.get(i).getId()));
        }
        RankPagerAdapter pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void initListeners() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    if (rankInfo != null) {
                        // A new dialog is made on each tap, anchored to the tapped view.
                        sharePopup = new ShareDialog(RankListActivity.this, v);
                        sharePopup.share(rankInfo.getTitle(), rankInfo.getContent(), rankInfo.getImageUrl(), rankInfo.getUrl());
                    }
                } else {
                    LoginNavigator.navigateToLogin(RankListActivity.this);
                }
            }
        });
        commentFrame.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                CommentAreaActivity.start(RankListActivity.this, "1", activityId);
            }
        });
        tabAdapter.setOnGroupSelectedListener(new BaseGroupTabAdapter.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int position) {
                // The tapped tab's view is looked up by position in the horizontal layout manager.
                // The strip then scrolls right by the tab's right edge minus the container width
                // plus 200dp. For example, with right 500, width 400 and 200dp as 600px, it
                // scrolls 700px.
                View childAt = layoutManager.findViewByPosition(position);
                int right = childAt.getRight();
                int tabWidth = tabContainer.getLayoutParams().width;
                int dx = right - tabWidth + ScreenUtils.dpToPx(200);
                tabRecyclerView.smoothScrollBy(dx, 0);
                // Changing the page fires onPageSelected, which moves the tab highlight, so the
                // highlight is not set here.
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against page events while no groups are loaded, so the adapter is never
                // told to select a position in an empty list.
                if (rankList.size() > 0) {
                    tabAdapter.setSelectedPosition(position);
                    tabAdapter.notifyDataSetChanged();
                    tabRecyclerView.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * 更新空布局
     */
    public void updateEmptyView() {
        // Meaningful only after rankList has been refilled, which is why the success callback
        // calls it after addAll.
        if (rankList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serves the fragments prebuilt in setupPager by position rather than creating them lazily.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public RankPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end of the list, or a null list, yield null instead of throwing.
            if (fragments == null || fragments.size() <= position) {
                return null;
            } else {
                return fragments.get(position);
            }
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes titles has the same length and order as fragments, which setupPager
            // guarantees by building both from rankList.
            return titles.get(position);
        }
    }

    /**
     * The extra keys here must match the ones initData reads, or the activity id and title arrive
     * as null.
     */
    public static void start(Context context, String activityId, String title) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
