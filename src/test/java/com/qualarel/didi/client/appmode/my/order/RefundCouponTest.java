package com.qualarel.didi.client.appmode.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import server.Store;
import server.Stubs;
import server.Xmpp;

/**
 * The buyer's refund and return of a paid order, and a shop's coupons, against the stand-ins. The
 * paid order is a row of the shared "orders" table (the mall's confirm order and payment make it),
 * written by the test.
 */
public class RefundCouponTest extends ScreenTestCase {

    private static final String MOBILE = "13900000680";

    @Before
    public void buyerWithAPaidOrder() throws Exception {
        Store.insert("users", Stubs.json("id", "680", "userid", "680", "mobile", MOBILE, "isreg", "1",
                "password", DigestUtils.md5Hex("abc12345"), "nickname", "买家", "photo", ""));
        Xmpp.addUser(Xmpp.account("680"));
        Store.insert("shops", Stubs.json("id", "681", "userid", "1", "name", "嘀嘀汽配店", "tel", "01088886666",
                "address", "北京市朝阳区汽配城8号"));
        Store.insert("goods", Stubs.json("id", "682", "shopid", "681", "name", "机油滤芯", "price", "58.00", "status", "1"));
        Store.insert("orders", Stubs.json("id", "683", "userid", "680", "shopid", "681", "status", "4",
                "total", "116.00", "time", "2024-05-01 10:00:00", "goods", new JSONArray().put(Stubs.json(
                        "goodsid", "682", "name", "机油滤芯", "price", "58.00", "num", 2, "spec", "标准"))));
    }

    @Test
    public void returnIsAskedThenItsLogisticsNumberIsSentOnceTheSellerAgrees() throws Exception {
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile " + MOBILE, "type etLoginPwd abc12345",
                "tap tvLoginOperate");
        String screen = open(OrderSubmitRefund.class, "order_id=683,goods_id=682,id=683-0,from=0");
        assertTrue(screen, screen.contains("\"总价 ￥116.00\"") && screen.contains("\"（最多 ￥116.00）\""));
        screen = run("tap ll_two", "tap rl_type", "item list_sort 1", "type refund_money 200",
                "type refund_dis 滤芯漏油", "tap tv_submit");
        assertTrue(screen, screen.contains("toast: 退款金额不能超过116.00元"));
        screen = run("type refund_money 116", "tap tv_submit");
        assertTrue(screen, screen.contains("#tv_status \"等待卖家处理退款申请\"") && screen.contains("\"商品质量问题\""));
        JSONObject refund = Store.find("refunds", "orderid", "683");
        assertEquals("116.00 1 6", refund.optString("money") + " " + refund.optString("return_status") + " "
                + Store.find("orders", "id", "683").optString("status"));

        refund.put("return_status", "2");
        open(OrderSubmitRefundDetail.class, "order_id=683,goods_id=683-0,from=0");
        screen = run("tap edit_logistic", "tap sure");
        assertTrue(screen, screen.contains("toast: 快递信息不全"));
        screen = run("tap edit_logistic", "type et_express_code SF20240501", "type et_express_company 顺丰速运", "tap sure");
        assertTrue(screen, screen.contains("#tv_status \"等待卖家确认收货\"")
                && screen.contains("#tv_express_info \"【顺丰速运】运单号SF20240501\""));
        assertEquals("3", refund.optString("return_status"));
    }

    @Test
    public void theShopPageListsTheCouponsTheShopOffers() {
        open(ShopMerchantActivity.class, "bead_id=210,bead_name=老李茶庄");
        String screen = run("tap merchant_youhui_layout");
        assertTrue(screen, screen.contains("StoreCouponActivity") && screen.contains("#shop_coupon_name \"老李茶庄满减券\"")
                && screen.contains("#shop_coupon_condition \"满100可用\"") && screen.contains("#shop_coupon_count \"共50张\""));
    }
}
