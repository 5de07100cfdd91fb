/*
 * Shows a coupon list as two swipeable pages under a pair of tab headers, plus a back button and a
 * link to a rules web page. initView binds the views, initData builds the two pages, and
 * initListener wires the adapter and listeners, so it needs both earlier steps to have run. Tab
 * clicks move the pager, and page changes restyle the tabs. Both paths call resetTabs and then the
 * select method for the matching side, so one indicator shows at a time.
 */
package com.qualarel.didi.client.appmode.my.stock;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonWebViewServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表页
 */
public class MyCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private static final String TAG = MyCouponActivity.class.getSimpleName();

    private ImageView backImage;
    private TextView explainText;
    private ViewPager couponPager;
    // 左标签
    private RelativeLayout leftTab;
    private TextView leftTabText;
    private View leftTabIndicator;
    // 右标签
    private RelativeLayout rightTab;
    private TextView rightTabText;
    private View rightTabIndicator;

    /**
     * Pages behind the pager adapter. Index 0 pairs with the left tab and index 1 with the right
     * tab, matching the setCurrentItem calls in onClick and the cases in onPageSelected.
     */
    private List<CouponListFragment> fragments;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_coupon);

        backImage = (ImageView) findViewById(R.id.backImg);
        explainText = (TextView) findViewById(R.id.explainTxt);
        couponPager = (ViewPager) findViewById(R.id.coupon_vp);
        leftTab = (RelativeLayout) findViewById(R.id.layout_left);
        leftTabText = (TextView) findViewById(R.id.coupon_tv1);
        leftTabIndicator = findViewById(R.id.coupon_view1);
        rightTab = (RelativeLayout) findViewById(R.id.layout_right);
        rightTabText = (TextView) findViewById(R.id.coupon_tv2);
        rightTabIndicator = findViewById(R.id.coupon_view2);

    }

    @Override
    public void initData() {
        fragments = new ArrayList<CouponListFragment>();
        // Two entries are added, so getCount returns 2. The click and page handlers rely on
        // exactly these two positions.
        fragments.add(CouponListFragment.newInstance(""));
        fragments.add(CouponListFragment.newInstance(""));

    }

    @Override
    public void initListener() {
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        explainText.setOnClickListener(this);

        // The adapter reads the fragments list each time it is asked, so initData must have filled
        // it before the pager requests pages.
        couponPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        couponPager.addOnPageChangeListener(this);

        // other listeners
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows and colors the left indicator and label. It only adds the highlight, so callers run
     * resetTabs first to clear the right side.
     */
    private void selectLeftTab() {
        leftTabIndicator.setVisibility(View.VISIBLE);
        leftTabText.setTextColor(Color.parseColor(""));
        leftTabIndicator.setBackgroundColor(Color.parseColor(""));
    }

    private void selectRightTab() {
        rightTabIndicator.setVisibility(View.VISIBLE);
        rightTabText.setTextColor(Color.parseColor(""));
        rightTabIndicator.setBackgroundColor(Color.parseColor(""));
    }

    /**
     * Hides both indicators and resets both labels. Each caller follows it with one select method,
     * which leaves a single highlighted tab.
     */
    private void resetTabs() {
        leftTabIndicator.setVisibility(View.INVISIBLE);
        rightTabIndicator.setVisibility(View.INVISIBLE);
        leftTabText.setTextColor(Color.parseColor(""));
        rightTabText.setTextColor(Color.parseColor(""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                resetTabs();
                selectLeftTab();
                // When the page actually changes, setCurrentItem also fires onPageSelected. That
                // repeats the same reset and select there with the same result.
                couponPager.setCurrentItem(0);
                break;
            case R.id.layout_right:
                resetTabs();
                selectRightTab();
                couponPager.setCurrentItem(1);
                break;
            case R.id.explainTxt:
                Intent intent = new Intent(this, CommonWebViewServer.class);
                // 优惠券的规则说明
                intent.putExtra("title", "");
                // The value is a relative path, passed unchanged to the web view activity under
                // the "url" extra.
                intent.putExtra("url", "/home/config/preview?code=VOUCHERS_THAT");
                startActivity(intent);
                break;

        }

    }

    /**
     * Required by the listener interface. Scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With the two-page list only positions 0 and 1 occur. The default branch leaves the tabs
        // unchanged for any other value.
        switch (position) {
            case 0:
                resetTabs();
                selectLeftTab();
                break;
            case 1:
                resetTabs();
                selectRightTab();
                break;
            default:
                break;
        }

    }

    /**
     * Required by the listener interface. Scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
