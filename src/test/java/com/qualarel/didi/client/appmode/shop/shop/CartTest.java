package com.qualarel.didi.client.appmode.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** The cart: a goods added with its spec, the same spec added again, the list, its sum, its freight notice and its ticks. */
public class CartTest extends ScreenTestCase {

    @Test
    public void goodsAddedWithASpecAddUpInOneRowOfTheCartWithItsSum() throws Exception {
        signIn("13800000021");
        open(GoodsDetailsActivity.class, "goodsId=220");
        shownWith("#goods_stock \"库存50件\"");
        String screen = run("tap addLiPingChe", "tap 500克", "tap spec_confirm");
        assertTrue(screen, screen.contains("toast: 加入购物车成功") && screen.contains("#goods_spec \"已选：500克 x1\""));
        run("tap addLiPingChe");
        Store.find("shops", "id", "210").put("postage_rule", "1").put("condition", "376");
        run("tap liPingChe");
        shownWith("#goods_car_total_price \"￥");
        screen = run("item goods_car_recyclerview 0");
        assertTrue(screen, screen.contains("#cart_header_shop_name \"老李茶庄\"") && screen.contains("#cart_goods_spec \"500克\"")
                && screen.contains("#cart_goods_count \"x2\"") && screen.contains("#goods_car_total_price \"￥376.00\"")
                && screen.contains("#goods_car_notice \"老李茶庄包邮\""));
        screen = run("tap cart_goods_check");
        assertTrue(screen, screen.contains("#goods_car_total_price \"￥0.00\""));
        JSONObject row = Store.table("cart").get(0);
        assertEquals(1, Store.table("cart").size());
        assertEquals("0", row.optString("checked"));
        assertEquals(2, row.optInt("num"));
    }

    @Test
    public void aGuestOrASpecNotChosenIsRefused() {
        open(GoodsDetailsActivity.class, "goodsId=220");
        shownWith("#goods_stock \"库存50件\"");
        String screen = run("tap addLiPingChe", "tap spec_confirm");
        assertTrue(screen, screen.contains("toast: 请选择规格"));
        screen = run("tap 250克", "tap spec_confirm");
        assertTrue(screen, screen.contains("toast: 请先登录"));
        assertTrue(Store.table("cart").isEmpty());
    }

    /** What the screen shows once it shows the text (a request's loading popup sleeps before it is sent). */
    private static String shownWith(String text) {
        String screen = run("wait 100");
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            screen = run("wait 100");
        }
        return screen;
    }
}
