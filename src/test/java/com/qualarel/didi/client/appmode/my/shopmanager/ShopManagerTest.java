package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.my.PersonalEditActivity;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A merchant's own shop: its home page filled from the server, its module grid and links, and the failure path. */
@RunWith(StandInRunner.class)
public class ShopManagerTest extends ScreenTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A signed-in merchant's shop (type 1), as the personal page opens it. */
    private static Intent merchantShop() {
        MemberModel merchant = new MemberModel();
        merchant.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(merchant);
        return new Intent().putExtra("type", "1");
    }

    @Test
    public void shopHomeShowsTheShopFromTheServerAndOpensItsPages() {
        ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class, merchantShop()).setup().get();
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson("{\"status\":1,\"info\":\"\",\"data\":{\"id\":\"301\",\"name\":\"老王汽修\",\"logo\":\"\","
                + "\"focus\":\"12\",\"income\":\"88.50\",\"ordernum\":\"7\",\"telephone\":\"01088886666\","
                + "\"description\":\"专业保养\",\"url\":\"http://www.shopapp.example/shop/301\",\"billboard\":\"k1\"}}");
        new ShopManagerResponseListener(shop).onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("老王汽修", text(shop, R.id.tv_shopman_shopname));
        assertEquals("专业保养", text(shop, R.id.tv_shopman_shopdetail));
        assertEquals("88.50", text(shop, R.id.tv_shopman_income));
        assertEquals("7", text(shop, R.id.tv_shopman_ordernum));
        assertEquals("12", text(shop, R.id.tv_shopman_carenum));
        assertEquals("301", ShopManagerActivity.shopId);

        shop.findViewById(R.id.tv_shopman_watch).performClick();
        Intent watch = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommonNetWebview.class.getName(), watch.getComponent().getClassName());
        assertEquals("http://www.shopapp.example/shop/301", watch.getStringExtra("url"));

        GridView modules = shop.findViewById(R.id.gv_shopman_item);
        assertEquals(9, modules.getAdapter().getCount());
        modules.performItemClick(null, 5, 5);
        Intent notice = shadowOf(shop).getNextStartedActivity();
        assertEquals(PersonalEditActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("k1", notice.getStringExtra("editactivity.key"));
        assertEquals("301", notice.getStringExtra("shop_id"));

        shop.findViewById(R.id.ll_shopman_shopmsg).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(ModifyShopInfo.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1000, edit.requestCode);
        shadowOf(shop).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("admessage", "新店介绍"));
        assertEquals("新店介绍", text(shop, R.id.tv_shopman_shopdetail));
    }

    @Test
    public void shopHomeWithTheServerUnreachableClosesWithANetworkError() throws Exception {
        ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class, merchantShop()).setup().get();
        for (int i = 0; i < 100 && !shop.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shop.isFinishing());
        assertTrue(ShadowToast.showedToast("网络错误"));
    }
}
