package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** A merchant's orders (OrderManager): a buyer's paid order listed with its state and delivered with its express number, against the stand-ins. */
public class SellerOrdersTest extends ScreenTestCase {

    @Test
    public void merchantDeliversAPaidOrderWithItsExpressNumber() throws Exception {
        JSONObject order = ShopManagerTest.order("3", "30");
        ShopManagerTest.merchantShop();
        // Only web pages start the seller's orders: the start's typed open, in the same run.
        String screen = run("open " + OrderManager.class.getName());
        assertTrue(screen, screen.contains("#purchase_order_list_item_state \"等待卖家发货\""));
        screen = run("item purchase_order_list 1");
        assertTrue(screen, screen.contains("shopmanager.OrderDetailsActivity") && screen.contains("#tv_status \"等待卖家发货\"")
                && screen.contains("#tv_user_name \"买家小李\"") && screen.contains("#tv_loc \"北京北京朝阳区建国路1号\""));
        screen = run("tap bt_send", "type et_express_company 顺丰", "type et_express_code 12", "tap sure");
        assertTrue(screen, screen.contains("toast: 快递单号不正确"));
        assertEquals("3", order.optString("status"));
        screen = run("tap bt_send", "type et_express_company 顺丰", "type et_express_code SF1234567890", "tap sure");
        assertTrue(screen, screen.contains("toast: 发货成功") && screen.contains("#tv_status \"卖家已发货\"")
                && screen.contains("#tv_express_info \"顺丰 SF1234567890\""));
        assertEquals("4 SF1234567890", order.optString("status") + " " + order.optString("express_number"));
    }

    @Test
    public void emptyExpressFieldsShowTheScreensCheck() throws Exception {
        ShopManagerTest.order("3", "30");
        ShopManagerTest.merchantShop();
        open(OrderManager.class, null);
        String screen = run("item purchase_order_list 1", "tap bt_send", "tap sure");
        assertTrue(screen, screen.contains("toast: 快递信息不全"));
    }
}
