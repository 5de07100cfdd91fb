/*
 * Shows one merchant's shop page. initView finds the header views and sizes them in proportion to
 * the screen width, and initData reads the merchant id and requests the merchant info. The success
 * callback fills the header and, on the first load only, builds the tabbed fragments through
 * setupTabs. The merchant field and the tab fragments are state shared by the handlers: merchant
 * gates sharing, coupons and consulting, and a null goodsFragment marks that the tabs are not
 * built yet. A pull to refresh requests the header again and reloads each existing fragment from
 * page one.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop._beans.MerchantBean;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.shop.common.StoreCouponActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.MarqueeTextView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects the "bead_id" and "bead_name" extras that start() puts in the intent; without the id no
 * request is made and the page body stays invisible.
 */
public class ShopMerchantActivity extends BaseActivity {

    private PullToRefreshLayout refreshLayout;//刷新控件
    /**
     * merchantId comes from "bead_id" and is sent as "brandid" and as each goods list's "list_id";
     * beadName from "bead_name" is only used as the title bar text.
     */
    private String merchantId, beadName;   //商家id

    /**
     * Parallel lists rebuilt by setupTabs: index i of titleList names the page at index i of
     * fragmentList.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;

    private ImageView logoImage, consultButton, coverImage;
    private TextView merchantNumText, goodsNumText, shopNameText, moods, goods;   //粉丝数，商品数，商家名称

    private MarqueeTextView marqueeText;   //跑马灯
    private TextView titleText;
    private LinearLayout marqueeLayout;

    private ShareDialog shareHelper;

    private LinearLayout couponLayout, moodsLayout;   //折扣券查询按钮
    private RelativeLayout logoLayout, titleLayout;

    private RelativeLayout tabLayoutContainer;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Null unless the merchant's article count parses above zero; the refresh and retry paths
     * check for null before using it.
     */
    private ShopArticleFragment articleFragment;
    /**
     * Created by setupTabs on a first load; while it is null, the refresh and retry paths treat
     * the tabs as not built and pass titleView so they get built.
     */
    private GoodsListFragment goodsFragment;
    /**
     * Null unless the crowdfunding count parses above zero.
     */
    private GoodsListFragment promoFragment;

    private ShopRequest presenter;   //请求控制器
    /**
     * Set by each successful merchant request and null until then, so taps on share, coupon or
     * consult before it arrives do nothing (consult still sends a logged-out user to login).
     */
    private MerchantBean merchant;  //商家对象

    /**
     * titleView is the non-null view that marks a first load in getMerchantInfo; twoView and
     * threeView are shown or hidden by tab count in setupTabs.
     */
    private View titleView, twoView;
    private LinearLayout threeView;

    public void setMerchant(MerchantBean merchant) {
        this.merchant = merchant;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_merchant);
        titleView = findViewById(R.id.shop_merchant_title);
        consultButton = (ImageView) findViewById(R.id.shop_merchant_zhi_Xun);
        titleLayout = (RelativeLayout) findViewById(R.id.shop_merchant_relayout);
        coverImage = (ImageView) findViewById(R.id.shop_merchant_cover);
        merchantNumText = (TextView) findViewById(R.id.merchant_num);
        goodsNumText = (TextView) findViewById(R.id.merchant_goods_num);
        shopNameText = (TextView) findViewById(R.id.shop_merchant_name);
        moods = (TextView) findViewById(R.id.merchant_moods);
        goods = (TextView) findViewById(R.id.merchant_goods);
        moodsLayout = (LinearLayout) findViewById(R.id.shop_merchant_moods_layout);
        logoImage = (ImageView) findViewById(R.id.shop_merchant_logo);
        logoLayout = (RelativeLayout) findViewById(R.id.shop_merchant_logo_relayout);
        tabLayoutContainer = (RelativeLayout) findViewById(R.id.shop_merchant_tab_relayout);
        marqueeText = (MarqueeTextView) findViewById(R.id.shop_merchant_mt);

        // Heights are fixed fractions of the screen width: on a 1080px screen this header is 371px
        // tall (1080 × 0.344 = 371.52, cut by the int cast), the cover 264px, the moods strip
        // 105px and the tab bar 115px.
        setAppBarSize(titleLayout, ScreenUtils.screenWidth, (int) (ScreenUtils.screenWidth * 0.344));
        setRelativeSize(coverImage, ScreenUtils.screenWidth, (int) (ScreenUtils.screenWidth * 0.245));// 设置图片的宽高
        setRelativeSize(moodsLayout, ScreenUtils.screenWidth, (int) (ScreenUtils.screenWidth * 0.098));
        // The logo is square at 15% of the screen width (162px at 1080px), inside a strip 17% of
        // the width tall (183px).
        setRelativeSize(logoImage, (int) (ScreenUtils.screenWidth * 0.15), (int) (ScreenUtils.screenWidth * 0.15));
        setRelativeSize(logoLayout, ScreenUtils.screenWidth, (int) (ScreenUtils.screenWidth * 0.17));
        setAppBarSize(tabLayoutContainer, ScreenUtils.screenWidth, (int) (ScreenUtils.screenWidth * 0.107));
        setTextSizes();

        couponLayout = (LinearLayout) findViewById(R.id.merchant_youhui_layout);
        tabLayout = (TabLayout) findViewById(R.id.shop_merchant_fragment_tab);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.merchant_refresh_ll);
        // Hidden until getMerchantInfo gets an answer; its success, failure and error callbacks
        // make it visible.
        refreshLayout.setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) findViewById(R.id.shop_merchant_viewpager);

        //设置标题栏
        beadName = getIntent().getStringExtra("bead_name");
        // The title bar with its back and more buttons is set up only when a name was passed;
        // without a name the share menu cannot be opened from here.
        if (beadName != null) {
            TitleBarHelper.setupTitleBar(this, beadName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, R.drawable.selector_bt_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionMenu.create(ShopMerchantActivity.this, v)
                            .addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                                @Override
                                public void onItemClick(View view) {
                                       // Sharing reads the loaded merchant's share fields, so taps
                                       // before the first successful load do nothing, and a
                                       // logged-out user is sent to login instead.
                                       if(merchant!=null){
                                           if(LoginHelper.isLoggedIn()) {
                                               share(view);
                                           }else {
                                               LoginNavigator.toLogin(ShopMerchantActivity.this);
                                           }
                                       }

                                }
                            })
                            .show();
                }
            });
        }
        // Each successful load later sets this to the merchant name.
        titleText = (TextView) this.findViewById(R.id.title_txv_mid);
        marqueeLayout = (LinearLayout) findViewById(R.id.shop_merchant_mt_layout);

        twoView = findViewById(R.id.two_view);
        threeView = (LinearLayout) findViewById(R.id.three_view);
    }

    //配置不同的分辨率下的字体
    public void setTextSizes() {
        // Sizes are in pixels scaled by ScreenUtils.scaleSize, so text grows with the screen like
        // the views sized in initView.
        merchantNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(24));
        goodsNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(24));
        shopNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(36));
        moods.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(24));
        goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(24));
        marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scaleSize(20));
    }

    //配置界面大小用的方法
    public void setAppBarSize(View view, int width, int height) {
        // The cast requires the view's direct parent to be an AppBarLayout; under any other parent
        // the layout params are of another type and the cast throws ClassCastException.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    //配置界面大小用的方法
    public void setRelativeSize(View view, int width, int height) {
        // Like setAppBarSize, but the view must sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void initData() {
        //商家请求类对象
        presenter = new ShopRequest(this);
        //商家id
        merchantId = getIntent().getStringExtra("bead_id");
        // With no "bead_id" extra nothing is requested, so no tabs are built and the page body
        // stays invisible.
        if (merchantId != null) {
            getMerchantInfo(titleView);
        }
    }

    /**
     * Builds one to three pages in a fixed order: shop articles, all goods (always present),
     * crowdfunding. A null or empty count skips its tab, and a non-numeric count makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void setupTabs(MerchantBean merchant) {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        if (!TextUtils.isEmpty(merchant.getArticleCount()) && Integer.parseInt(merchant.getArticleCount()) > 0) {
            articleFragment = new ShopArticleFragment();
            fragmentList.add(articleFragment);
            tabLayout.addTab(tabLayout.newTab().setText("店铺文章"));
            titleList.add("店铺文章");
        }
        goodsFragment = new GoodsListFragment();
        Bundle args = new Bundle();
        // Both goods lists use GoodsListFragment and differ only by the "list_fragment" value, 2
        // here for all goods and 3 below for crowdfunding, with the merchant id as "list_id".
        args.putInt("list_fragment", 2);
        args.putString("list_id", merchantId);
        goodsFragment.setArguments(args);
        fragmentList.add(goodsFragment);
        tabLayout.addTab(tabLayout.newTab().setText("全部商品"));
        titleList.add("全部商品");
        if (!TextUtils.isEmpty(merchant.getCrowdfundingCount()) && Integer.parseInt(merchant.getCrowdfundingCount()) > 0) {
            promoFragment = new GoodsListFragment();
            Bundle promoArgs = new Bundle();
            promoArgs.putInt("list_fragment", 3);
            promoArgs.putString("list_id", merchantId);
            promoFragment.setArguments(promoArgs);
            fragmentList.add(promoFragment);
            tabLayout.addTab(tabLayout.newTab().setText("点嗒众筹"));
            titleList.add("点嗒众筹");
        }
        // twoView and threeView are the layouts for two and three tabs; for example, an article
        // count of "4" with a crowdfunding count of "0" gives two titles, so twoView shows and
        // threeView hides.
        if (titleList.size() == 1) {
            twoView.setVisibility(View.GONE);
            threeView.setVisibility(View.GONE);
        } else if (titleList.size() == 2) {
            twoView.setVisibility(View.VISIBLE);
            threeView.setVisibility(View.GONE);
        } else if (titleList.size() == 3) {
            twoView.setVisibility(View.GONE);
            threeView.setVisibility(View.VISIBLE);
        }
        MerchantPagerAdapter adapter = new MerchantPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager fills the tab bar from the adapter's page titles, so the visible tab
        // order is titleList's order.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void initListener() {
        //查看优惠券按钮
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a merchant with a non-empty shop id has loaded.
                if (merchant != null && !TextUtils.isEmpty(merchant.getShopId())) {
                    StoreCouponActivity.start(ShopMerchantActivity.this, merchant.getShopId(), "0");
                }
            }
        });
        //下拉刷新函数
        refreshLayout.setOnRefreshListener(
                new PullToRefreshLayout.OnRefreshListener() {
                    //刷新
                    @Override
                    public void onRefresh(final PullToRefreshLayout layout) {
                        // Header only once the tabs exist. Passing null keeps setupTabs from
                        // building a second set of fragments and tabs.
                        getMerchantInfo(goodsFragment == null ? titleView : null);  //商家信息刷新
                        // When the tabs were never built there is nothing to reload, so the pull
                        // indicator is released at once while the header request above may still
                        // build them.
                        if (goodsFragment == null) {
                            layout.refreshComplete(0);
                            return;
                        }
                        // Each list restarts from page 1; each fragment's LoadCallback releases
                        // the indicator when its own load finishes, so refreshComplete can run
                        // once per reloaded list.
                        goodsFragment.setPage(1);   //页面数重置
                        goodsFragment.loadGoods(null, new LoadCallback() {  //商品数据刷新
                            @Override
                            public void onComplete() {
                                if (layout != null) {
                                    layout.refreshComplete(0);
                                }
                            }
                        }, false);
                        if (articleFragment != null) {
                            articleFragment.setPage(1);   //页面数重置
                            articleFragment.loadData(null, new LoadCallback() { //文章数据刷新
                                @Override
                                public void onComplete() {
                                    if (layout != null) {
                                        layout.refreshComplete(0);
                                    }
                                }
                            });
                        }
                        if (promoFragment != null) {
                            promoFragment.setPage(1);
                            promoFragment.loadGoods(null, new LoadCallback() { //众筹数据刷新
                                @Override
                                public void onComplete() {
                                    if (layout != null) {
                                        layout.refreshComplete(0);
                                    }
                                }
                            }, false);
                        }
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        return;
                    }
                }
        );
        //咨询按钮的点击事件
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the merchant, so a logged-out user goes to login even
                // before the merchant has loaded.
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.toLogin(ShopMerchantActivity.this);
                } else {
                    if (merchant != null) {
                        // Chat starts only when the merchant has a user id that differs from the
                        // logged-in user's; an empty merchant user id also leads to the toast.
                        if (!TextUtils.isEmpty(merchant.getUserId()) && !merchant.getUserId().equals(ClientApplication.getInstance().getUserInfo().getUserId()))  //咨询商家
                            LoginNavigator.startChat(ShopMerchantActivity.this, merchant.getUserId(), merchant.getName(), merchant.getLogo(), merchant.getConsultInfo(), merchant.getShopId());
                        else {
                            ToastUtil.show(ShopMerchantActivity.this, "不支持咨询自家店铺", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });

    }

    //商家信息
    public void getMerchantInfo(final View view) {
        // view doubles as a first-load flag. Non-null builds the tabs, passes the merchant user id
        // to the article page and starts the marquee; null only refreshes the header texts and
        // images.
        Map<String, String> params = new HashMap<String, String>();
        params.put("brandid", merchantId);
        presenter.requestMerchantInfo(params, view, new DataCallback<MerchantBean>() {

            @Override
            public void onSuccess(final MerchantBean merchant) {
                super.onSuccess(merchant);
                // Each callback posts its work with runOnUiThread, so view updates run on the main
                // thread whichever thread the request answers on.
                ShopMerchantActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShopMerchantActivity.this.setMerchant(merchant);
                        if (view != null) {
                            setupTabs(merchant);
                        }
                        String coverUrl;
                        // A cover that is null or the literal text "null" is replaced by a fixed
                        // URL; store_topbg is shown as the placeholder and on a load error.
                        if (merchant.getCover() != null && !"null".equals(merchant.getCover())) {
                            coverUrl = merchant.getCover();
                        } else {   //默认图片
                            coverUrl = "imge";
                        }
                        ImageLoader2.load(ShopMerchantActivity.this, coverUrl, coverImage, R.drawable.store_topbg, R.drawable.store_topbg);
                        ImageLoader2.load(ShopMerchantActivity.this, merchant.getLogo(), logoImage, R.drawable.default_img_64x64, R.drawable.default_img_64x64);
                        merchantNumText.setText(merchant.getFansCount());
                        goodsNumText.setText(merchant.getGoodsCount());
                        shopNameText.setText(merchant.getName());
                        if(articleFragment != null && view != null){
                            articleFragment.setUserId(merchant.getUserId());
                        }
                        titleText.setText(merchant.getName());
                        refreshLayout.setVisibility(View.VISIBLE);
                        // The notice bar is shown only for a non-empty notice and is not hidden
                        // again here; scrolling starts only on the first load.
                        if (!TextUtils.isEmpty(merchant.getNotice())) {
                            marqueeText.setText(merchant.getNotice());
                            marqueeLayout.setVisibility(View.VISIBLE);
                            if (view != null) {
                                marqueeText.startScroll();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                super.onFailure(message);
                ShopMerchantActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShopMerchantActivity.this, message, Toast.LENGTH_SHORT);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onRetry(String loginMsg) {
                super.onRetry(loginMsg);
                ShopMerchantActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Requests again with titleView only while the tabs are not built yet.
                        getMerchantInfo(goodsFragment == null ? titleView : null);
                        // The lists reload only when both goods and article fragments exist, so a
                        // merchant with no article tab keeps its goods list unchanged on retry.
                        if (goodsFragment != null && articleFragment != null) {
                            goodsFragment.loadGoods(null, null, false);
                            articleFragment.loadData(null, null);
                        }
                    }
                });
            }

            @Override
            public void onError(final String dataMsg) {
                super.onError(dataMsg);
                ShopMerchantActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShopMerchantActivity.this, dataMsg, Toast.LENGTH_SHORT);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    //开启界面
    public static void start(Context context, String merchantId, String merchantName) {
        // Puts the two extras that initView and initData read; a null merchantName leaves the
        // title bar unset.
        Intent intent = new Intent(context, ShopMerchantActivity.class);
        intent.putExtra("bead_id", merchantId);
        intent.putExtra("bead_name", merchantName);
        context.startActivity(intent);
    }

    public void share(View v) {
        //分享
        shareHelper = new ShareDialog(this, v);
        // Called only after the share menu has confirmed that merchant is loaded; the dialog is
        // anchored to the tapped menu view.
        shareHelper.showShare(merchant.getShareTitle(), merchant.getShareText(), merchant.getShareImage(), merchant.getShareLink());
    }

    /**
     * Keeps the given lists by reference, so their order sets the page order and each position
     * pairs a fragment with its title; setupTabs builds a new adapter on each call.
     */
    class MerchantPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public MerchantPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
