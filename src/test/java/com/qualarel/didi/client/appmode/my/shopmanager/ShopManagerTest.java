package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** A shop opened from the My page, its info, statistics, income and withdrawal, against the stand-ins. */
public class ShopManagerTest extends ScreenTestCase {

    /** Logs in as the seed's merchant (老王汽修, shop 802) and opens the shop's manager screen. */
    static String merchantShop() {
        open(TabHomeActivity.class, null);
        return run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13900000801",
                "type etLoginPwd abc12345", "tap tvLoginOperate", "wait 3000", "tap rl_shop_manager");
    }

    /** An order of a buyer for the seed's shop, as the mall part writes it (the buyer's status: 1 unpaid, 3 paid, 4 shipped, 12 received, 5 done). */
    static JSONObject order(String status, String total) throws Exception {
        JSONObject buyer = Store.insert("users", new JSONObject().put("nickname", "买家小李").put("photo", ""));
        JSONObject address = Store.insert("addresses", new JSONObject().put("userid", buyer.getString("id")).put("accept_name", "李四")
                .put("mobile", "13700000000").put("province", "北京").put("city", "北京").put("area", "朝阳区").put("address", "建国路1号")
                .put("default", "1"));
        return Store.insert("orders", new JSONObject().put("userid", buyer.getString("id")).put("shopid", "802")
                .put("status", status).put("total", total).put("time", "2016-05-0" + status + " 10:00:00")
                .put("goods", new org.json.JSONArray().put(new JSONObject().put("goodsid", "0").put("name", "机油")
                        .put("price", total).put("num", "1").put("spec", "")))
                .put("address", "李四 13700000000 北京北京朝阳区建国路1号").put("addressid", address.getString("id")));
    }

    @Test
    public void userOpensAShopFromTheMyPageAndEditsItsInfo() {
        signIn("13800000001");
        String screen = run("tap rl_shop_manager");
        JSONObject shop = Store.find("shops", "userid", Store.find("users", "mobile", "13800000001").optString("id"));
        assertTrue(screen, screen.contains("shopmanager.NoShopActivity") && screen.contains("#tv_noshop_howtojoin \"13800000001\""));
        assertEquals("1", Store.find("users", "mobile", "13800000001").optString("boss"));

        // The shop row takes a tap a second after the last.
        screen = run("back", "wait 1000", "tap rl_shop_manager");
        assertTrue(screen, screen.contains("shopmanager.ShopManagerActivity") && screen.contains("#tv_shopman_shopname \"用户0001的小店\""));
        screen = run("tap ll_shopman_shopmsg", "tap shop_admessage_relayout", "type act_me_edit_nickname 专业保养二十年",
                "tap act_me_edit_btn");
        assertTrue(screen, screen.contains("shopmanager.ModifyShopInfo") && screen.contains("#shop_admessage \"专业保养二十年\""));
        assertEquals("专业保养二十年", shop.optString("description"));
        screen = run("back");
        assertTrue(screen, screen.contains("#tv_shopman_shopdetail \"专业保养二十年\""));
    }

    @Test
    public void incomeAndStatisticsComeFromTheShopsOrdersAndAWithdrawalLeavesTheBalance() throws Exception {
        order("12", "100");
        order("3", "30");
        Store.insert("follows", new JSONObject().put("userid", "1").put("followid", "801"));
        Store.insert("cards", new JSONObject().put("userid", "801").put("bank", "招商银行").put("number", "6225880012345678")
                .put("default", "1"));
        // A buyer opens the shop's page.
        open(ShopMerchantActivity.class, "bead_id=802");
        String screen = merchantShop();
        assertTrue(screen, screen.contains("#tv_shopman_income \"100.00\"") && screen.contains("#tv_shopman_ordernum \"2\""));
        // The module grid takes a tap a second after the last (its clock starts at the start).
        screen = run("wait 1000", "item gv_shopman_item 4");
        assertTrue(screen, screen.contains("shopmanager.StatisticsDataActivity") && screen.contains("#tv_statistics_shopname \"老王汽修\"")
                && screen.contains("#tv_statistics_total_watchnum \"1\"") && screen.contains("#tv_statistics_carenum \"1\""));

        screen = run("back", "wait 1000", "item gv_shopman_item 3");
        assertTrue(screen, screen.contains("#store_revenue_balance \"100.00\"") && screen.contains("#store_revenue_unsettlement \"30.00\"")
                && screen.contains("\"已结算\"") && screen.contains("\"待发货\""));
        screen = run("tap store_revenue_tixian_ll");
        assertTrue(screen, screen.contains("#shop_with_draw_crash_name \"招商银行\"") && screen.contains("尾号5678"));
        screen = run("type shop_with_draw_crash 150", "tap shop_with_draw_sure");
        assertTrue(screen, screen.contains("toast: 店铺余额不足"));
        screen = run("type shop_with_draw_crash 60", "tap shop_with_draw_sure");
        assertTrue(screen, screen.contains("shopmanager.StoreRevenueActivity") && screen.contains("#store_revenue_balance \"40.00\"")
                && screen.contains("\"已提现\""));
        assertEquals("60.00", Store.table("withdrawals").get(0).optString("money"));
    }

    @Test
    public void withdrawingWithoutABankCardShowsTheScreensCheck() {
        merchantShop();
        String screen = run("wait 1000", "item gv_shopman_item 3", "tap store_revenue_tixian_ll");
        assertTrue(screen, screen.contains("该店铺未绑定银行账号"));
        screen = run("type shop_with_draw_crash 10", "tap shop_with_draw_sure");
        assertTrue(screen, screen.contains("toast: 未绑定银行账号"));
        assertTrue(Store.table("withdrawals").isEmpty());
    }
}
