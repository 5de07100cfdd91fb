package com.qualarel.didi.client.appmode.shop.shop;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.discount.DiscountFragment;
import com.qualarel.didi.client.appmode.shop.holiday.HolidayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The mall home (ShopIndex): its market, holiday and discount pages, the one-shot page request and sharing. */
@RunWith(StandInRunner.class)
public class ShopIndexTest extends ScreenTestCase {

    @Test
    public void marketPageShowsTheMallHomePageAndAGuestIsSentToLoginToShare() {
        ShopIndex shop = Robolectric.buildActivity(ShopIndex.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabCount());
        ViewPager pager = shop.findViewById(R.id.shopViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        Fragment market = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(market instanceof ShopFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HolidayFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof DiscountFragment);
        String url = shadowOf((WebView) market.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.mall.example/web/wechat/mall-home.html") && url.contains("userid=0"));

        shop.findViewById(R.id.shopShare).performClick();
        Intent login = shadowOf(shop).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void theStandAloneMallHomeHoldsTheMarketPageAndBackCloses() {
        ShopNewIndex shop = Robolectric.buildActivity(ShopNewIndex.class).setup().get();
        assertTrue(shop.getSupportFragmentManager().findFragmentByTag("shopIndex") instanceof ShopFragment);
        shop.findViewById(R.id.backImg).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aPendingPageRequestIsShownOnceOnResume() {
        ActivityController<ShopIndex> controller = Robolectric.buildActivity(ShopIndex.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.shopViewPager);
        ShopIndex.pendingTab = 3;
        controller.pause().resume();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(-1, ShopIndex.pendingTab);

        ShopIndex.pendingTab = 9;
        controller.pause().resume();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(-1, ShopIndex.pendingTab);
    }
}
