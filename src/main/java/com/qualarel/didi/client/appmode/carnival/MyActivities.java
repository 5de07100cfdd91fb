/*
 * Shows the user's activities in a tab pager: the joined page (参与的) always, and the published page
 * (发布的) only when the STATUS extra is "1". Both pages are ActivityChildFragment instances, told
 * apart by an "index" argument of 0 or 1. The release button also checks STATUS: "1" opens
 * ReleaseActivity for a result, "0", "2" and "3" show a confirm dialog leading to verification,
 * and any other value does nothing. When the release screen returns RESULT_OK, the pager moves to
 * the published page and an "ActivityChildFragment" event is posted.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.appmode.my.probate.ProbateInfoActivity;
import com.qualarel.didi.client.appmode.my.probate.ProbateTypeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MyActivities extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private TextView releaseText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both fragments are built in initData before setupTabs puts them in the adapter, even when
     * only the first is used.
     */
    private ActivityChildFragment joinedFragment, publishedFragment;
    private FragmentTabAdapter pagerAdapter;
    /**
     * The STATUS extra, compared with "0" to "3" in setupTabs and onClick.
     */
    private String status;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_myactivities);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        backIcon.setOnClickListener(this);
        releaseText = (TextView) findViewById(R.id.release_tv);
        releaseText.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        // 获取玩家号状态
        status = getIntent().getStringExtra("STATUS");
        joinedFragment = new ActivityChildFragment();
        Bundle joinedArgs = new Bundle();
        // index 0 marks the joined page and 1 the published page.
        joinedArgs.putInt("index", 0);
        joinedFragment.setArguments(joinedArgs);
        publishedFragment = new ActivityChildFragment();
        Bundle publishedArgs = new Bundle();
        publishedArgs.putInt("index", 1);
        publishedFragment.setArguments(publishedArgs);
        setupTabs();
    }

    @Override
    public void initListener() {

    }

    /**
     * 初始化tab标题及内容
     */
    public void setupTabs() {

        // Only status "1" gets the second page; any other value, including null, gets just the
        // joined page.
        if ("1".equals(status)) {
            List<String> titles = new ArrayList<>();
            titles.add("参与的");
            titles.add("发布的");
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(joinedFragment);
            fragments.add(publishedFragment);

            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                    fragments, titles);
        } else {
            List<String> titles = new ArrayList<>();
            titles.add("参与的");
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));

            List<Fragment> fragments = new ArrayList<>();
            fragments.add(joinedFragment);
            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                    fragments, titles);
        }
        // setupWithViewPager links tab taps to page swipes and rebuilds the tab row from the
        // adapter, so the number of tabs follows the fragment list.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_iv: // 返回
                onBackPressed();
                break;
            case R.id.release_tv: // 跳转至活动发布
                // "0" offers ProbateInfoActivity with the status passed on, while "2" and "3"
                // offer ProbateTypeActivity; cancelling does nothing.
                if ("0".equals(status)) {
                    DialogUtils.createConfirmDialog(this, "您还未成为玩家号", "取消", "去认证",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    ProbateInfoActivity.startWithStatus(MyActivities.this, status);
                                }
                            }).show();

                } else if ("1".equals(status)) {
                    // Request code 1000 is the one onActivityResult checks for.
                    startActivityForResult(new Intent(this, ReleaseActivity.class), 1000);
                } else if ("2".equals(status)) {

                    DialogUtils.createConfirmDialog(this, "您还未成为玩家号", "取消", "去认证",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    ProbateTypeActivity.start(MyActivities.this);
                                }
                            }).show();

                } else if ("3".equals(status)) {
                    DialogUtils.createConfirmDialog(this, "您还未成为玩家号", "取消", "去认证",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    ProbateTypeActivity.start(MyActivities.this);
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns and other result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Item 1 exists only with status "1", which is also the only status that
                    // starts ReleaseActivity.
                    viewPager.setCurrentItem(1); // 设置当前item为“发布的”
                    // Posts true on the "ActivityChildFragment" event once the pager has switched.
                    EventBus.getInstance().post("ActivityChildFragment", true);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context, String status) {
        Intent intent = new Intent(context, MyActivities.class);
        // The "STATUS" key must match what initData reads.
        intent.putExtra("STATUS", status);
        context.startActivity(intent);
    }
}
