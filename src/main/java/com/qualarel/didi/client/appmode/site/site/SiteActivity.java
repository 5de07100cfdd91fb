/*
 * Builds a tab screen from three server lists (sites, matches and sports), each loaded by its own
 * SiteApi request for the current user. Every successful response stores its list and calls
 * setupTabs. setupTabs rebuilds titles, tabs and fragments from all three lists in that fixed
 * order, so the pager shows whatever has arrived so far, and tab positions shift as later lists
 * land. A page-change listener records the selected position in currentTab, and onActivityResult
 * uses it to tell a SiteFragment to refresh after SiteDetailActivity reports a change. A failure
 * only shows the server message as a toast.
 */
package com.qualarel.didi.client.appmode.site.site;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.appmode.site.api.SiteApi;
import com.qualarel.didi.client.appmode.site.bean.MatchListResponse;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.appmode.site.bean.SportListResponse;
import com.qualarel.didi.client.appmode.site.race.RaceFragment;
import com.qualarel.didi.client.appmode.site.sport.SportFragment;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiteActivity extends BaseTabActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;

    /**
     * Set to empty lists in initData so setupTabs can run before all three responses arrive; each
     * success replaces the list object rather than filling it.
     */
    private List<SiteListResponse.SiteItem> siteList;
    private List<MatchListResponse.MatchItem> matchList;
    private List<SportListResponse.SportItem> sportList;

    /**
     * Three separate SiteApi instances, one per list, so initData issues the three requests side
     * by side.
     */
    private SiteApi siteRequest;
    private SiteApi sportRequest;
    private SiteApi matchRequest;

    /**
     * Set from the onPageSelected(position) callback registered on viewPager. It picks the fragment that
     * onActivityResult refreshes.
     */
    private int currentTab;

    /**
     * Sent as the page parameter of all three requests; nothing here changes it, so each request
     * asks for page 1.
     */
    private int page = 1;
    /**
     * "0" is sent as userid when no one is logged in; initData replaces it with the logged-in
     * user's id.
     */
    private String userId = "0";

    @Override
    public void initView() {
        setContentView(R.layout.activity_site);
        tabLayout = (TabLayout) findViewById(R.id.site_tab);
        viewPager = (ViewPager) findViewById(R.id.site_viewpager);
    }

    @Override
    public void initData() {
        siteList = new ArrayList<>();
        sportList = new ArrayList<>();
        matchList = new ArrayList<>();
        // The user id must be set before the three load calls below, because each one reads userId
        // when it builds its parameters.
        if (LoginHelper.isLogin()) {
            userId = ClientApplication.getInstance().getUserInfo().getUserId();
        }
        siteRequest = new SiteApi(this);
        sportRequest = new SiteApi(this);
        matchRequest = new SiteApi(this);
        loadSites();
        loadMatches();
        loadSports();
    }

    @Override
    public void initListener() {

    }

    public void loadSites() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        siteRequest.getSiteList(new ResultCallback<SiteListResponse>() {
            @Override
            public void onSuccess(SiteListResponse siteListResponse) {
                // The response's list replaces siteList whole; setupTabs then rebuilds every tab,
                // not just the site tabs.
                siteList = siteListResponse.getList();
                setupTabs();
            }

            @Override
            public void onFailure(String s) {
                ToastUtil.show(SiteActivity.this, s, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    public void loadMatches() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", String.valueOf(page));
        // Match requests carry no type parameter, unlike the site and sport requests.
        matchRequest.getMatchList(new ResultCallback<MatchListResponse>() {
            @Override
            public void onSuccess(MatchListResponse matchListResponse) {
                matchList = matchListResponse.getList();
                setupTabs();
            }

            @Override
            public void onFailure(String s) {
                ToastUtil.show(SiteActivity.this, s, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    public void loadSports() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        sportRequest.getSportList(new ResultCallback<SportListResponse>() {
            @Override
            public void onSuccess(SportListResponse sportListResponse) {
                sportList = sportListResponse.getList();
                setupTabs();
            }

            @Override
            public void onFailure(String s) {
                ToastUtil.show(SiteActivity.this, s, Toast.LENGTH_SHORT);
            }
        }, params);
    }

    /**
     * Sites come first, then matches, then sports, and titles and fragments are built in the same
     * order, so index i in titles names fragment i. Example: with 2 sites, 1 match and 3 sports,
     * positions 0–1 are SiteFragment, 2 is RaceFragment and 3–5 are SportFragment.
     */
    private void setupTabs() {
        titles = new ArrayList<>();

        for (int i = 0; i < siteList.size(); i++) {
            titles.add(siteList.get(i).getName());
        }
        for (int i = 0; i < matchList.size(); i++) {
            titles.add(matchList.get(i).getName());
        }
        for (int i = 0; i < sportList.size(); i++) {
            titles.add(sportList.get(i).getName());
        }

        for (int i = 0; i < siteList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(siteList.get(i).getName()));
        }
        for (int i = 0; i < matchList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(matchList.get(i).getName()));
        }
        for (int i = 0; i < sportList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(sportList.get(i).getName()));
        }

        fragments = new ArrayList<>();
        for (int i = 0; i < siteList.size(); i++) {
            fragments.add(SiteFragment.newInstance(siteList.get(i).getId()));
        }

        for (int i = 0; i < matchList.size(); i++) {
            fragments.add(RaceFragment.newInstance(matchList.get(i).getId()));
        }

        for (int i = 0; i < sportList.size(); i++) {
            fragments.add(SportFragment.newInstance(sportList.get(i).getId()));
        }

        // A new adapter is created on each call, so the pager's adapter is replaced after every
        // response rather than updated.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Reset from the new adapter's current item, since the previous position may no longer
        // point at the same entry.
        currentTab = viewPager.getCurrentItem();
        // setupWithViewPager already fills the tabs from the adapter and watches it; setTabsFromPagerAdapter would drop that
        // watch, and the next list's setAdapter would then unregister an observer never registered (a crash).
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001, which SiteDetailActivity.start uses, together with an
        // "operation" extra of "refresh" triggers a refresh; the result code is not checked. The
        // fragment at currentTab is cast to SiteFragment, which matches the leading site block,
        // positions 0 to siteList.size() - 1.
        if (requestCode == 1001 && data != null) {
            if ("refresh".equals(data.getStringExtra("operation"))) {
                ((SiteFragment) fragments.get(currentTab)).refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
