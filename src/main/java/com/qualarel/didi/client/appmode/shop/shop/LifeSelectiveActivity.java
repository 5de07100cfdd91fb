/*
 * Shows a shop screen whose tabs and share content come from one network request. initView binds
 * the views, and initData then uses them: it makes the tab strip scrollable, creates the
 * ShopDataLoader and calls loadData. loadData sends the user id, or "0" when logged out. Both
 * callbacks switch to the UI thread and call showTabs. showTabs either builds one tab header and
 * one fragment per TabBean and keeps the first share entry, or, for a failed or empty response,
 * hides the tabs and pager and shows the empty view. The share button reads the share entry kept
 * by showTabs, so it only shares after a successful load.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;
import com.qualarel.didi.client.appmode.shop._beans.TabBean;
import com.qualarel.didi.client.appmode.shop._beans.TabsBean;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    "生活优选"界面的实现
 */

public class LifeSelectiveActivity extends BaseActivity {
    private static final String TAG = LifeSelectiveActivity.class.getSimpleName();
    private ImageView backImage;
    private ImageView cartImage;
    private ImageView shareImage;
    private RelativeLayout tabContainer;
    private TabLayout tabLayout;
    private ImageView searchImage;
    private ViewPager viewPager;
    private ShopDataLoader dataLoader;
    private LinearLayout emptyView;
    /**
     * Set only by showTabs, from the first share entry of a successful response. It stays null
     * until then, and the share button checks for that before sharing.
     */
    private GoodsDetailBean.ShareInfo shareData;

    @Override
    public void initView() {
        Logger.log(TAG, "initView is run,生活优选");
        setContentView(R.layout.activity_life_selective);
        emptyView = (LinearLayout) findViewById(R.id.noDataView);
        backImage = (ImageView) findViewById(R.id.backImg);
        cartImage = (ImageView) findViewById(R.id.shopCar);
        shareImage = (ImageView) findViewById(R.id.shareBtn);
        tabContainer = (RelativeLayout) findViewById(R.id.tabRl);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        searchImage = (ImageView) findViewById(R.id.shopSearch);
        viewPager = (ViewPager) findViewById(R.id.lifeViewPage);
    }

    @Override
    public void initData() {
        // Scrollable mode lets the strip scroll sideways when there are more tabs than fit. This
        // call needs tabLayout, so initView must have run before initData.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        dataLoader = new ShopDataLoader(this);
        loadData();
    }

    @Override
    public void initListener() {
        //设置返回按钮的监听
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置购物车按钮的监听
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LifeSelectiveActivity.this, GoodsCarActivity.class));
            }
        });
        //设置分享按钮的监听
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen instead of the share dialog.
                if (LoginHelper.isLoggedIn()) {
                    ShareDialog shareDialog = new ShareDialog(LifeSelectiveActivity.this, v);
                    if (shareData != null) {
                        shareDialog.share(shareData.getTitle(), shareData.getContent(), shareData.getImageUrl(), shareData.getLinkUrl());
                    } else {
                        // Reached when tabs have not loaded yet or the response carried no share
                        // entry.
                        ToastUtil.show(LifeSelectiveActivity.this, "稍后才能分享", Toast.LENGTH_SHORT);
                    }
                } else {
                    LoginNavigator.toLogin(LifeSelectiveActivity.this);
                }
            }
        });
        //设置搜索图片的监听
        searchImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(LifeSelectiveActivity.this, GoodsSearchActivity.class));
            }
        });
    }

    /**
     * Launches the screen with no extras, because everything it shows comes from loadData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LifeSelectiveActivity.class);
        context.startActivity(intent);
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The request always carries a userid. Logged-out users send "0" instead of leaving the
        // key out.
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        } else {
            params.put("userid", "0");
        }

        // Each callback hops to the UI thread with runOnUiThread, since showTabs changes view
        // visibility and sets the pager adapter.
        dataLoader.loadTabs(params, new ResultCallback<TabsBean>() {
            @Override
            public void onFailure(String failInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null takes the empty branch of showTabs: the tabs and pager are
                        // hidden and the empty view is shown, then the failure text is toasted.
                        showTabs(null);
                        StatusToast.show(LifeSelectiveActivity.this, failInfo, 0,
                                StatusToast.ToastStyle.LOAD_NOIMG);
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final TabsBean tabsBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTabs(tabsBean);
                    }
                });

            }
        });
    }

    /**
     * Tabs are built only for a non-null, non-empty list; null, no list or zero tabs all show the
     * empty view. For three TabBeans it builds three titles, three tab headers and three
     * fragments. Entry i of each comes from TabBean i, so a header and its page always match.
     */
    private void showTabs(TabsBean tabsBean) {
        if (tabsBean != null && tabsBean.getTabs() != null && tabsBean.getTabs().size() > 0) {
            tabContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            List<TabBean> tabs = tabsBean.getTabs();
            int length = tabs.size();

            //添加tab tab的标题
            List<String> tabTitles = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                tabTitles.add(tabs.get(i).getTitle());
            }
            //向TabLayout中添加tab头
            for (int i = 0; i < length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
            }
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Each page's fragment is chosen by the tab's id through TabFragmentFactory, not
                // by its position.
                fragments.add(TabFragmentFactory.create(tabs.get(i).getId()));
            }
            // The adapter gets the fragment and title lists in the same order, so page i is shown
            // under title i.
            FragmentTabAdapter pageAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pageAdapter);
            tabLayout.setupWithViewPager(viewPager);
            //保证多个tab头
            tabLayout.setTabsFromPagerAdapter(pageAdapter);

            // Only the first share entry is used. A null or empty list leaves shareData as it was.
            List<GoodsDetailBean.ShareInfo> shareInfos = tabsBean.getShareInfos();
            if (shareInfos != null && shareInfos.size() > 0) {
                shareData = shareInfos.get(0);
            }
        } else {
            tabContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
