package com.qualarel.didi.client.appmode.shop.shop;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The shopping cart screen (GoodsCarActivity). */
@RunWith(StandInRunner.class)
public class GoodsCarTest extends ScreenTestCase {

    @Test
    public void cartNotLoadedShowsTheEmptyCartAndItsGiftGuideOpensForTheUser() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13900000000");
        ClientApplication.getInstance().saveLoginInfo(user);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, cart.findViewById(R.id.goods_car_ll).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.goods_car_no_data_ll).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.goods_car_bottom_ll).getVisibility());

        cart.findViewById(R.id.goods_car_gift_raider).performClick();
        Intent guide = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.qualarel.didi.client.web.webview.ShareNetWebview", guide.getComponent().getClassName());
        assertEquals("https://www.mall.example/web/wechat/explain.html?userid=42", guide.getStringExtra("url"));
    }

    @Test
    public void aFingerDraggedUpOverTheEmptyCartListLeavesTheScreenStanding() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        GoodsCarActivity cart = Robolectric.buildActivity(GoodsCarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = cart.findViewById(R.id.refresh_ll);
        long down = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 500}, {android.view.MotionEvent.ACTION_MOVE, 400},
                {android.view.MotionEvent.ACTION_MOVE, 300}, {android.view.MotionEvent.ACTION_UP, 300}}) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), step[0], 200, step[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, cart.isFinishing());
        // The cart's request ends within the test: its loading popup would otherwise show in the next one.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
