/*
 * Shop home screen with three pages in a ShopViewPager: a ShopFragment, a HolidayFragment and a
 * DiscountFragment, each under a tab in a linked TabLayout. The selected tab sets currentPosition,
 * which the share button turns into a type code when it asks HeadLineDetailLoader for share data
 * and then shows a ShareDialog. The pager reports swipes through onSwipe, which slides the top tab
 * bar out or back in. Other code can set the static pendingTab to choose the page shown on the
 * next resume. An activity result with the "inform" list is passed on to the holiday fragment.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.appmode.shop.discount.DiscountFragment;
import com.qualarel.didi.client.appmode.shop.holiday.HolidayFragment;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城首页
 */
public class ShopIndex extends BaseTabActivity implements ShopViewPager.SwipeListener {

    private TabLayout tabLayout;
    private ShopViewPager viewPager;
    private LinearLayout topTabLayout;

    private ImageView shareButton;
    /**
     * Index of the selected tab, from 0 to 2. The tab listener updates it, and currentTypeCode
     * maps it to a share type.
     */
    private int currentPosition = 0;
    private HeadLineDetailLoader sharePresenter;
    private ShopFragment shopFragment;
    private HolidayFragment holidayFragment;
    private DiscountFragment discountFragment;

    /**
     * Static request for the tab to open on the next onResume, counted from 1, so values 1, 2 and
     * 3 select pages 0, 1 and 2. Any other value leaves the page alone. onResume resets it to -1,
     * so each request applies only once.
     */
    public static int pendingTab = -1;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shopindex);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ShopViewPager) findViewById(R.id.shopViewPager);
        shareButton = (ImageView) findViewById(R.id.shopShare);
        topTabLayout = (LinearLayout) findViewById(R.id.topTabLayout);
    }

    @Override
    public void initData() {
        // Titles are listed in the same order as the fragments below, so tab and page positions
        // match by index.
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.shop_smjs));
        titles.add(getResources().getString(R.string.shop_smjr));
        titles.add(getResources().getString(R.string.shop_smdjg));

        sharePresenter = new HeadLineDetailLoader(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(shopFragment = new ShopFragment());
        fragments.add(holidayFragment = HolidayFragment.newInstance("3"));
        fragments.add(discountFragment = DiscountFragment.newInstance(true));
        FragmentTabAdapter shopPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(shopPagerAdapter);
        // Links the tab strip to the pager so that page swipes and tab taps stay in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(shopPagerAdapter);
    }

    @Override
    public void initListener() {
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Sharing needs the user's id, so a guest is sent to the login screen instead.
                if (LoginHelper.isLoggedIn()) {
                    shareGoods();
                } else {
                    LoginNavigator.toLogin(ShopIndex.this);
                }
            }
        });

        // Registers this activity for onSwipe calls from the pager, which hide or show the top tab
        // bar.
        viewPager.setMovingDirection(this);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is recorded before the pager moves, so a share started afterwards
                // uses the type of the tab now showing.
                currentPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        switch (pendingTab) {
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 3:
                viewPager.setCurrentItem(2);
                break;
        }
        pendingTab = -1;
    }

    /**
     * Asks the loader for share data for the current tab. Both callbacks switch to the UI thread
     * before touching views, and a null result becomes a toast instead of a dialog.
     */
    private void shareGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("type", currentTypeCode());
        sharePresenter.getShareInfo(params, new ResultCallback<ShareInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ShareInfo shareInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareInfo != null) {
                            showShareDialog(shareInfo);
                        } else {
                            ToastUtil.show(ShopIndex.this, "暂无分享数据", Toast.LENGTH_LONG);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShopIndex.this, message, Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    private void showShareDialog(ShareInfo shareInfo) {
        new ShareDialog(ShopIndex.this, tabLayout).share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getUrl());
    }

    /**
     * Maps the tab position to the type code sent with the share request: 0 gives "2", 1 gives "3"
     * and 2 gives "6". Any other position gives an empty string.
     */
    private String currentTypeCode() {
        String ret = "";
        switch (currentPosition) {
            case 0:
                ret = "2";
                break;
            case 1:
                ret = "3";
                break;
            case 2:
                ret = "6";
                break;
        }
        return ret;
    }

    @Override
    public void onSwipe(final boolean toHide) {
        if (toHide && topTabLayout.getVisibility() == View.VISIBLE) {
            Animation animationPush_top_in = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
            animationPush_top_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checked again at the end because the visibility may have changed while the
                    // animation ran.
                    if (topTabLayout.getVisibility() == View.VISIBLE) {
                        topTabLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topTabLayout.startAnimation(animationPush_top_in);
        } else if (!toHide && topTabLayout.getVisibility() == View.GONE) {
            Animation animationPush_top_out = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
            animationPush_top_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same end-of-animation check as for hiding: the bar becomes visible only if
                    // it is still gone.
                    if (View.GONE == topTabLayout.getVisibility()) {
                        topTabLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topTabLayout.startAnimation(animationPush_top_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 7005 is handled. Its "inform" string list goes to the
        // holiday fragment, provided both the result intent and the fragment exist.
        if (resultCode == RESULT_OK) {
            if (requestCode == 7005) {
                if (data != null && holidayFragment != null) {
                    ArrayList<String> informs = data.getStringArrayListExtra("inform");
                    holidayFragment.setInforms(informs);
                }
            }
        }
    }
}
