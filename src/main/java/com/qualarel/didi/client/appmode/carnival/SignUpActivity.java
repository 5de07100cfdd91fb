/*
 * Hosts three pages for one activity id in a ViewPager linked to a TabLayout: a SignUpFragment, an
 * ActivityFragment and an ArticlePresenter. The static starters put "id", plus optionally
 * "from_tag" or "index", into the Intent. initData turns these into fragment arguments and then
 * calls setupTabs to build the adapter. The share menu reads share data from whichever page is
 * current. Back either finishes the activity or returns home, depending on from_tag. onResume
 * closes the screen after a registration flagged by RegisterSuccessActivity.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterSuccessActivity;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.CopyLinkShareItem;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.share.ShareTarget;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView moreButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout rootLayout;

    private SignUpFragment signUpFragment;
    private ActivityFragment activityFragment;
    /**
     * The third page; its getShareInfo is used when sharing from any page past index 1.
     */
    private ArticlePresenter photoFragment;
    private SignPagerAdapter pagerAdapter;
    private String activityId;
    private ShareDialog shareDialog;
    /**
     * Refreshed from SignUpFragment each time sharing starts on page 0.
     */
    private ShopInfoBean detailBean;
    /**
     * Defaults to 0 when no "index" extra was given, as with startWithId and startWithIdAndTag.
     */
    private int startIndex;
    /**
     * When non-empty, back simply finishes this activity instead of going home.
     */
    private String fromTag;

    /**
     * Returns the pager found in initView; it is null before initView has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_signup);

        backButton = (ImageView) findViewById(R.id.signup_back);
        moreButton = (ImageView) findViewById(R.id.signup_more);
        viewPager = (ViewPager) findViewById(R.id.signup_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.signup_tab);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
    }

    @Override
    public void initData() {
        activityId = getIntent().getStringExtra("id");
        startIndex = getIntent().getIntExtra("index",0);
        fromTag = getIntent().getStringExtra("from_tag");
        signUpFragment = new SignUpFragment();
        Bundle b = new Bundle();
        b.putString("id", activityId);
        signUpFragment.setArguments(b);

        activityFragment = new ActivityFragment();
        Bundle activityArgs = new Bundle();
        activityArgs.putString("id", activityId);
        // The "st" argument tells ActivityFragment the screen was opened on its tab; it is added
        // only when index is 1.
        if (startIndex == 1) {
            activityArgs.putString("st", "st");
        }
        activityFragment.setArguments(activityArgs);

        photoFragment = new ArticlePresenter();
        Bundle photoArgs = new Bundle();
        photoArgs.putString("id", activityId);
        // This index is a String argument, while the Intent's index extra is an int.
        photoArgs.putString("index", "1");
        photoFragment.setArguments(photoArgs);

        // Must come after all three fragments exist, because setupTabs puts them into the
        // adapter's list.
        setupTabs();

        // This must follow setupTabs, since the pager has no pages until its adapter is set.
        if (startIndex == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Opens on the first tab; with no from_tag, back will go to the home screen.
     */
    public static void startWithId(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * The given fromTag makes back finish this screen rather than go home.
     */
    public static void startWithIdAndTag(Context context, String id, String fromTag) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("from_tag", fromTag);
        intent.setClass(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * An index of 1 opens the activity tab and passes the "st" flag to its fragment.
     */
    public static void startWithIdAndIndex(Context context, String id, int index) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("index", index);
        intent.setClass(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * The titles and fragments are paired by position: 0 is sign-up, 1 is activity, 2 is photos.
     * The same titles list is given to the adapter, so both lists must keep the same order and
     * length.
     */
    public void setupTabs() {
        final List<String> tabTitles = new ArrayList<>();
        tabTitles.add("报名");
        tabTitles.add("活动");
        tabTitles.add("晒图");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));

        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(signUpFragment);
        fragmentList.add(activityFragment);
        fragmentList.add(photoFragment);

        pagerAdapter = new SignPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // With three pages, a limit of 3 keeps every page loaded, so the fragments held in the
        // fields stay alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onBackPressed() {
        // An empty or missing from_tag sends the user to TabHomeActivity instead of the previous
        // screen.
        if (!TextUtils.isEmpty(fromTag)) {
            finish();
        } else {
            TabHomeActivity.backToHome(this);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The toolbar back icon runs the same logic as the system back key.
                onBackPressed();
            }
        });

        moreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A one-item menu. Sharing requires login; otherwise the login screen opens and no
                // dialog is built.
                ActionMenu.create(SignUpActivity.this, view).addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemClick(View actionMenuItem) {
                        if (LoginHelper.isLoggedIn()) {
                            showShareDialog();
                        } else {
                            LoginNavigator.toLogin(SignUpActivity.this);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Builds a new dialog on every call with two targets, copy-link and ShareWechatMoments, and
     * fills it from the page now shown. If that page has no share data yet, share is not called.
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(SignUpActivity.this, tabLayout);
        List<ShareTarget> shareBuilders = new ArrayList<>();
        shareBuilders.add(new CopyLinkShareItem());
        shareBuilders.add(new ShareWechatMoments());
        shareDialog.setShareItems(shareBuilders);

        // Page 0 reads SignUpFragment's detail bean, page 1 reads ActivityFragment's share info,
        // and any other index reads the photo page's share info.
        if (viewPager.getCurrentItem() == 0) {
            detailBean = signUpFragment.getDetailBean();

            if (detailBean != null) {
                shareDialog.share(detailBean.getShareTitle(), detailBean.getShareContent(), detailBean.getShareImage(), detailBean.getShareUrl());
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (activityFragment != null && activityFragment.getShareInfo() != null) {
                shareDialog.share(activityFragment.getShareInfo().getShareTitle(), activityFragment.getShareInfo().getShareContent(), activityFragment.getShareInfo().getShareImage(), activityFragment.getShareInfo().getShareUrl());
            }
        } else {
            if (photoFragment != null && photoFragment.getShareInfo() != null) {
                shareDialog.share(photoFragment.getShareInfo().getShareTitle(), photoFragment.getShareInfo().getShareContent(), photoFragment.getShareInfo().getShareImage(), photoFragment.getShareInfo().getShareUrl());
            }
        }
    }

    /**
     * Serves the prebuilt fragment list. getItem returns null for a position past the end, and
     * getCount is 0 for a null list. Titles are read by position without a check, so the titles
     * list needs at least as many entries as there are fragments.
     */
    class SignPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public SignPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragmentList, List<String> tabTitles) {
            super(fm);
            this.fragments = fragmentList;
            this.titles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null && fragments.size() > position) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // registerDone is a static flag that is consumed here. It is cleared so later resumes do
        // not close the screen again, and needReload asks CarnivalActivity to reload before this
        // screen finishes.
        if (RegisterSuccessActivity.registerDone) {
            CarnivalActivity.needReload = true;
            RegisterSuccessActivity.registerDone = false;
            finish();
        }
    }
}
