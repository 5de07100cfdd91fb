/*
 * Shows an article page and its comments as two tabs in a ViewPager, with a share action in the
 * more menu. initData reads the ids from the intent and creates both fragments. It then starts a
 * timer that polls the article fragment for its detail bean, builds the tabs, and finally hands
 * each fragment its arguments. The polled detail supplies the share fields. The timer task stops
 * itself once a detail is found, and the timer is cancelled in onDestroy. On back, the activity
 * returns RESULT_OK to its caller and attaches the article fragment's id list when there is one.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 资讯
 */
public class InformActivity extends BaseActivity {
    private ImageView backButton, moreButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ActivityFragment articleFragment;
    private CommentFragment commentFragment;


    private String type;
    private String informId;
    private ShareDialog shareHelper;
    private String itemType;
    /**
     * Set by DetailPollTask from the Timer thread and null until the article fragment has a
     * detail; sharing does nothing while it is null.
     */
    private ShopInfoBean detailBean;
    private Timer timer;
    private Handler handler = new Handler();
    private String activityId;
    private String from;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_inform);
        backButton = (ImageView) findViewById(R.id.inform_back);
        moreButton = (ImageView) findViewById(R.id.inform_more);
        viewPager = (ViewPager) findViewById(R.id.inform_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.inform_tab);
    }

    private void shareInform() {
        // The dialog is anchored on tabLayout and rebuilt each time share is chosen.
        shareHelper = new ShareDialog(this, tabLayout);
        if (detailBean != null) {
            shareHelper.share(detailBean.getShareTitle(), detailBean.getShareContent(), detailBean.getShareImage(), detailBean.getShareUrl());
        }
    }

    @Override
    public void initData() {
        informId = getIntent().getStringExtra("id");
        activityId = getIntent().getStringExtra("activity_id");
        itemType = getIntent().getStringExtra("itemType");
        from=getIntent().getStringExtra("from");
        articleFragment = new ActivityFragment();
        commentFragment = new CommentFragment();
        timer = new Timer();
        // The first poll runs after 200 ms, then one every 1000 ms until a detail appears.
        timer.schedule(new DetailPollTask(), 200, 1000);
        setupTabs();
        Bundle arguments = new Bundle();
        // The comment fragment gets type "0" plus the inform and activity ids; the article
        // fragment below gets the item type in place of a type.
        arguments.putString("type", "0");
        arguments.putString("id", informId);
        arguments.putString("article_id", activityId);
        commentFragment.setArguments(arguments);
        Bundle bundle = new Bundle();
        bundle.putString("id", informId);
        bundle.putString("itemType", itemType);
        bundle.putString("article_id", activityId);
        // A from value of "1" opens straight onto the comment page.
        if ("1".equals(from)) {
            viewPager.setCurrentItem(1);
        }
        articleFragment.setArguments(bundle);
    }

    /**
     * Starts the screen with startActivityForResult, so context must be an Activity or the cast
     * throws ClassCastException. The result comes back under request code 7005.
     */
    public static void start(Context context, String infoId, String activityId, String itemType,String from) {
        Intent intent = new Intent(context, InformActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("from",from);
        intent.putExtra("itemType", itemType);
        ((Activity) context).startActivityForResult(intent, 7005);
    }

    @Override
    public void initListener() {
        moreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionMenu.create(InformActivity.this, v)
                        .addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemClick(View v) {
                                // Sharing needs a logged-in user; without one, the login screen
                                // opens instead.
                                if (LoginHelper.isLoggedIn()) {
                                    shareInform();
                                } else {
                                    LoginNavigator.startLogin(InformActivity.this);
                                }
                            }
                        }).show();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the comment page (index 1) hides its input.
                if (viewPager.getCurrentItem() != 1) {
                    if (commentFragment != null) {
                        commentFragment.hideInput();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The id list is returned only when it is non-empty and activityId is set. In that case
        // activityId is inserted at index 0 of the list getInformList returns, before that list
        // goes into the extra. Otherwise the result is still RESULT_OK but carries no extra.
        if (articleFragment != null && articleFragment.getInformList() != null && articleFragment.getInformList().size() > 0) {
            if (!TextUtils.isEmpty(activityId)) {
                articleFragment.getInformList().add(0, activityId);
                intent.putStringArrayListExtra("inform", articleFragment.getInformList());
            }
        }
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    private void setupTabs() {
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("资讯");
        tabTitle.add("评论");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle.get(1)));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(articleFragment);
        fragmentList.add(commentFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
        viewPager.setAdapter(tabPagerAdapter);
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

        /**
         * With this empty override, pages scrolled away are not removed from the FragmentManager,
         * so both fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null && fragments.size() > position ? fragments.get(position) : null;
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

    class DetailPollTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; once a non-null detail is stored, the next tick cancels
            // this task.
            if (detailBean == null) {
                detailBean = articleFragment.getDetail();
            } else {
                cancel();
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getTabLayout() {
        return tabLayout;
    }

    /**
     * Switches to the comment page and opens its input.
     */
    public void showCommentTab() {
        if (commentFragment != null) {
            viewPager.setCurrentItem(1);
            commentFragment.showInput();
        }
    }

    /**
     * Raised inside the posted runnables below, so the comment tab is opened automatically only on
     * the first resume.
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if ("6".equals(type) && resumeCount == 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    resumeCount++;
                    showCommentTab();
                }
            });
        }
        // Posting to viewPager delays the switch until after the current layout pass has run.
        if ("1".equals(from) && resumeCount == 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    resumeCount++;
                    showCommentTab();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling so the task no longer calls the fragment after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
