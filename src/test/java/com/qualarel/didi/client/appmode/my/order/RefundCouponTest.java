package com.qualarel.didi.client.appmode.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.my.shopmanager.OrderManager;
import com.qualarel.didi.client.appmode.shop.common.StoreCouponActivity;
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
 * The buyer's refund and return of a paid order, the seller's answer to them (the seller's order
 * detail opens the refund), and a shop's coupons, against the stand-ins. The paid order is a row of
 * the shared "orders" table (the mall's confirm order and payment make it), written by the test.
 */
public class RefundCouponTest extends ScreenTestCase {

    private static final String MOBILE = "13900000680";
    private static final String SELLER = "13900000684";

    @Before
    public void buyerWithAPaidOrder() throws Exception {
        Store.insert("users", Stubs.json("id", "680", "userid", "680", "mobile", MOBILE, "isreg", "1",
                "password", DigestUtils.md5Hex("abc12345"), "nickname", "买家", "photo", "", "balance", "0.00"));
        Xmpp.addUser(Xmpp.account("680"));
        Store.insert("users", Stubs.json("id", "684", "userid", "684", "mobile", SELLER, "isreg", "1",
                "password", DigestUtils.md5Hex("abc12345"), "nickname", "店主", "photo", "", "boss", "1"));
        Xmpp.addUser(Xmpp.account("684"));
        Store.insert("addresses", Stubs.json("id", "685", "userid", "684", "accept_name", "王店长", "mobile", SELLER,
                "province", "北京市", "city", "北京市", "area", "朝阳区", "address", "汽配城8号", "default", "1"));
        Store.insert("shops", Stubs.json("id", "681", "userid", "684", "name", "嘀嘀汽配店", "tel", "01088886666",
                "address", "北京市朝阳区汽配城8号"));
        Store.insert("goods", Stubs.json("id", "682", "shopid", "681", "name", "机油滤芯", "price", "58.00", "status", "1"));
        Store.insert("orders", Stubs.json("id", "683", "userid", "680", "shopid", "681", "status", "4", "payid", "2",
                "total", "116.00", "time", "2024-05-01 10:00:00", "goods", new JSONArray().put(Stubs.json(
                        "goodsid", "682", "name", "机油滤芯", "price", "58.00", "num", 2, "spec", "标准"))));
    }

    /** Signs the user of the mobile in with the password, after signing out the one signed in (signOutFirst). */
    private static void signInAs(String mobile, boolean signOutFirst) {
        open(TabHomeActivity.class, null);
        run("tab 3");
        if (signOutFirst) {
            run("tap im_setting", "tap tvPSClogout", "tap sure", "tap change_user");
        } else {
            run("tap mine_fl", "tap go_pwdlogin");
        }
        run("type etLoginMobile " + mobile, "type etLoginPwd abc12345", "tap tvLoginOperate");
    }

    /** The seller's detail of the refund of the order's goods row, opened from the seller's order detail. */
    private static String sellersRefund() {
        open(OrderManager.class, null);
        return run("item purchase_order_list 1", "tap refund_status");
    }

    @Test
    public void aReturnTheSellerAgreesToIsSentBackWithItsExpressAndRefunded() throws Exception {
        signInAs(MOBILE, false);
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

        // The seller agrees, choosing the address that the goods go back to.
        signInAs(SELLER, true);
        screen = sellersRefund();
        assertTrue(screen, screen.contains("#tv_status \"等待卖家处理退款申请\"") && screen.contains("#refund_agree"));
        screen = run("tap refund_agree", "tap sure", "tap personal_address_management_list_item_all");
        assertTrue(screen, screen.contains("#tv_status \"等待买家填写物流单号\"") && screen.contains("#nickname \"王店长\""));
        assertEquals("2", refund.optString("return_status"));

        signInAs(MOBILE, true);
        open(OrderSubmitRefundDetail.class, "order_id=683,goods_id=683-0,from=0");
        screen = run("tap edit_logistic", "tap sure");
        assertTrue(screen, screen.contains("toast: 快递信息不全"));
        screen = run("tap edit_logistic", "type et_express_code SF20240501", "type et_express_company 顺丰速运", "tap sure");
        assertTrue(screen, screen.contains("#tv_status \"等待卖家确认收货\"")
                && screen.contains("#tv_express_info \"【顺丰速运】运单号SF20240501\""));
        assertEquals("3", refund.optString("return_status"));

        // The seller receives the goods: the order is refunded, its balance payment given back.
        signInAs(SELLER, true);
        sellersRefund();
        screen = run("tap confirm_receive", "tap rl_consult_detail");
        assertTrue(screen, screen.indexOf("\"卖家确认收到退货，退款￥116.00\"") < screen.indexOf("\"买家已退货：【顺丰速运】运单号SF20240501\""));
        assertEquals("8 116.00", Store.find("orders", "id", "683").optString("status") + " "
                + Store.find("users", "id", "680").optString("balance"));
    }

    @Test
    public void theSellerRefusesARefundAndBothSidesReplyInItsHistory() throws Exception {
        signInAs(MOBILE, false);
        open(OrderSubmitRefund.class, "order_id=683,goods_id=682,id=683-0,from=0");
        run("tap ll_one", "tap rl_type", "item list_sort 0", "type refund_money 58", "tap tv_submit");
        signInAs(SELLER, true);
        String screen = sellersRefund();
        assertTrue(screen, screen.contains("#tv_status \"等待卖家处理退款申请\"") && screen.contains("#refund_apply"));
        screen = run("tap refund_apply", "tap confirm");
        assertTrue(screen, screen.contains("toast: 请输入拒绝原因"));
        // The dialog's buttons take a tap a second after the last.
        screen = run("tap rl_type", "item list_sort 0", "type edit_content 已发货，请先退货", "wait 1100", "tap confirm",
                "wait 200", "item purchase_order_list 1");
        assertTrue(screen, screen.contains("#tv_status \"卖家已发货\"") && screen.contains("#refund_status \"卖家拒绝退款\""));
        run("tap refund_status", "tap rl_consult_detail", "type edit_reply 请寄回后再退款", "tap reply");

        signInAs(MOBILE, true);
        screen = open(OrderSubmitRefundDetail.class, "order_id=683,goods_id=683-0,from=0");
        assertTrue(screen, screen.contains("#tv_status \"卖家拒绝退款申请\"") && screen.contains("#modify_refund"));
        screen = run("tap rl_consult_detail", "type edit_reply 好的，我改为退货", "tap reply");
        int buyers = screen.indexOf("\"好的，我改为退货\""), sellers = screen.indexOf("\"请寄回后再退款\"");
        assertTrue(screen, buyers >= 0 && buyers < sellers
                && sellers < screen.indexOf("\"卖家拒绝退款：商品已寄出，需要先退货，已发货，请先退货\""));
        assertEquals("4 4", Store.find("refunds", "orderid", "683").optString("refund_status") + " "
                + Store.find("orders", "id", "683").optString("status"));
    }

    @Test
    public void theShopPageListsTheCouponsTheShopOffers() {
        open(ShopMerchantActivity.class, "bead_id=210,bead_name=老李茶庄");
        String screen = run("tap merchant_youhui_layout");
        assertTrue(screen, screen.contains("StoreCouponActivity") && screen.contains("#shop_coupon_name \"老李茶庄满减券\"")
                && screen.contains("#shop_coupon_condition \"满100可用\"") && screen.contains("#shop_coupon_count \"共50张\""));
    }

    @Test
    public void aPageOfTheShopsCouponsLostToADisconnectIsAskedForAgain() throws Exception {
        for (int i = 0; i < 9; i++) {
            Store.insert("shop_coupons", Stubs.json("shopid", "210", "goodsid", "0", "name", "满减券" + i, "money", "5", "num", "0",
                    "stime", "2024-01-01", "etime", "2030-12-31", "ticket_num", "10"));
        }
        open(StoreCouponActivity.class, "brandid=210,goodsid=0");
        ListView list = Start.activity().findViewById(R.id.listView);
        loadMoreLostThenAgain(list);
        assertEquals(11, rows(list));
    }
}
