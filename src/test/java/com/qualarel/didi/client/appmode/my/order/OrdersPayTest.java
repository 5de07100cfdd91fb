package com.qualarel.didi.client.appmode.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.shop.confirmorder.ShopPayActivity;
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
 * The buyer's orders from the My page against the stand-ins: the lists by state, the detail,
 * paying, receipt, evaluation and express tracking. The orders are rows the mall's confirm order
 * makes in the shared "orders" table; that screen is another part's, so the test writes them.
 */
public class OrdersPayTest extends ScreenTestCase {

    private static final String MOBILE = "13900000690";

    @Before
    public void buyerWithOrders() throws Exception {
        Store.insert("users", Stubs.json("id", "690", "userid", "690", "mobile", MOBILE, "isreg", "1",
                "password", DigestUtils.md5Hex("abc12345"), "nickname", "买家", "photo", "", "balance", "500.00",
                "paymentpwd", "1", "paypassword", DigestUtils.md5Hex("123456")));
        Xmpp.addUser(Xmpp.account("690"));
        Store.insert("shops", Stubs.json("id", "691", "userid", "1", "name", "嘀嘀汽配店", "tel", "01088886666"));
        Store.insert("goods", Stubs.json("id", "692", "shopid", "691", "name", "机油滤芯", "price", "58.00", "status", "1"));
        Store.insert("addresses", Stubs.json("id", "689", "userid", "690", "accept_name", "张三", "mobile", MOBILE,
                "province", "北京", "city", "北京市", "area", "朝阳区", "address", "建国路1号", "default", "1"));
        order("693", "1", 2);
        order("694", "4", 1).put("express", "shunfeng").put("express_number", "SF1234567890")
                .put("send_time", "2024-05-02 09:00:00");
    }

    private static JSONObject order(String id, String status, int num) throws Exception {
        return Store.insert("orders", Stubs.json("id", id, "userid", "690", "shopid", "691", "status", status,
                "total", String.format("%.2f", 58.0 * num), "addressid", "689", "time", "2024-05-01 10:00:00",
                "goods", new JSONArray().put(Stubs.json("goodsid", "692", "name", "机油滤芯", "price", "58.00",
                        "num", num, "spec", "标准"))));
    }

    /** Logs the buyer in with the password and opens the My page's orders. */
    private static String myOrders() {
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile " + MOBILE, "type etLoginPwd abc12345",
                "tap tvLoginOperate");
        return run("tap rl_my_order");
    }

    private static String status(String id) {
        return Store.find("orders", "id", id).optString("status");
    }

    private static final String BALANCE_PAY = "js JavaScriptInterface ConfirmPay {\"userid\":\"690\",\"orderid\":\"693\","
            + "\"payid\":\"2\",\"payname\":\"余额支付\",\"order_total\":\"116.00\",\"amount\":\"116.00\"}";

    private static String typePassword(String password) {
        String screen = null;
        for (int i = 0; i < 6; i++) {
            screen = run("type ed" + (i + 1) + " " + password.charAt(i));
        }
        return screen;
    }

    @Test
    public void ordersAreListedByStateAndOneOpensItsDetailWithItsExpress() {
        String screen = myOrders();
        assertTrue(screen, screen.contains("#order_mall_state \"卖家已发货\"") && screen.contains("确认收货并评价后"));
        screen = run("tap order_mall_pay");
        assertTrue(screen, screen.contains("#order_mall_state \"等待买家付款\"") && screen.contains("\"总价:￥116.00\"")
                && screen.contains("\"共2件商品\""));
        screen = run("tap order_mall_getgoods", "tap order_mall_list_item");
        assertTrue(screen, screen.contains("OrderMallDetailActivity") && screen.contains("#serve_state \"卖家已发货\"")
                && screen.contains("#mall_logistics_info \"【顺丰速运】已揽收，运单号SF1234567890\"")
                && screen.contains("#mall_orderuser_address \"北京北京市朝阳区建国路1号\""));
        screen = run("tap order_mall_detail_checklogistics");
        assertTrue(screen, screen.contains("CommonNetWebview"));
        // All orders (My's 全部订单) show each order's state and amount.
        screen = open(OrderAllActivity.class, null);
        assertTrue(screen, screen.contains("#order_all_state \"等待买家付款\"") && screen.contains("#order_all_price \"￥116.00\""));
    }

    @Test
    public void balancePayNeedsTheRightPayPasswordThenPaysTheOrder() {
        myOrders();
        run("tap order_mall_pay", "tap order_mall_payoder", BALANCE_PAY);
        String screen = typePassword("123450");
        assertTrue(screen, screen.contains("#tv_pwderrTitle \"支付密码错误\""));
        assertEquals("1", status("693"));
        run("tap bt_reinput", BALANCE_PAY);
        typePassword("123456");
        assertEquals("3", status("693"));
        assertEquals("384.00", Store.find("users", "id", "690").optString("balance"));
        screen = run("js JavaScriptInterface gotoFinish {}", "tap order_mall_shipments");
        assertTrue(screen, screen.contains("#order_mall_state \"等待卖家发货\"") && screen.contains("\"总价:￥116.00\""));
    }

    @Test
    public void thePayPagesBalancePaymentShowsItsTradeAndBackListsTheOrderToShip() {
        myOrders();
        open(ShopPayActivity.class, "SYNC=1,ORDER_ID=693,TYPE=0");
        run("tap pay_balance_ll", "tap pay_dopay");
        String screen = typePassword("123456");
        assertTrue(screen, screen.contains("ShopPayResultActivity") && screen.contains("#pay_result_status \"支付成功\"")
                && screen.contains("#pay_result_money \"￥116.00\"") && screen.contains("#pay_result_no \"交易编号：693\""));
        screen = run("back");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.my.order.Order\n")
                && screen.contains("#order_mall_state \"等待卖家发货\""));
    }

    @Test
    public void unionPayAndWeChatAnswerUnpaidAndTheOrderStaysUnpaid() {
        myOrders();
        run("tap order_mall_pay", "tap order_mall_payoder");
        String screen = run(BALANCE_PAY.replace("\"payid\":\"2\"", "\"payid\":\"6\""));
        assertTrue(screen, screen.contains("toast: 支付已取消"));
        screen = run(BALANCE_PAY.replace("\"payid\":\"2\"", "\"payid\":\"4\""));
        assertTrue(screen, screen.contains("toast: 支付失败"));
        screen = run(BALANCE_PAY.replace("\"payid\":\"2\"", "\"payid\":\"5\""));
        assertTrue(screen, screen.contains("toast: 支付失败"));
        assertEquals("1", status("693"));
        assertEquals("500.00", Store.find("users", "id", "690").optString("balance"));
    }

    @Test
    public void anUntouchedEvaluationFromTheDetailPostsAGoodReviewWithFiveStars() throws Exception {
        myOrders();
        Store.find("orders", "id", "694").put("status", "12");
        open(OrderMallEvaluate.class, "order_id=694");
        String screen = run("wait 1000", "tap comment");
        assertTrue(screen, screen.contains("toast: 评价成功"));
        JSONObject comment = Store.find("comments", "orderid", "694");
        assertEquals("好评 5", comment.optString("content") + " " + comment.optString("service_point"));
    }

    @Test
    public void anAlbumAnswerWithoutPicturesLeavesTheEvaluationToPost() throws Exception {
        myOrders();
        Store.find("orders", "id", "694").put("status", "12");
        open(OrderMallEvaluate.class, "order_id=694");
        run("wait 1000");
        ((OrderMallEvaluate) Start.activity()).onActivityResult(402, Activity.RESULT_OK, new Intent());
        String screen = run("tap comment");
        assertTrue(screen, screen.contains("toast: 评价成功"));
    }

    @Test
    public void receiptThenEvaluationShowsOnTheOrdersComments() {
        myOrders();
        String screen = run("tap order_mall_getgoods", "tap order_mall_confirm", "tap sure");
        assertEquals("12", status("694"));
        screen = run("back", "tap rl_my_order", "tap order_mall_evaluation", "tap mall_order_pingjia");
        assertTrue(screen, screen.contains("#com_name \"机油滤芯\""));
        screen = run("type com_content", "tap comment");
        assertTrue(screen, screen.contains("toast: 评价内容不能为空"));
        screen = run("type com_content 滤芯很好用", "wait 1000", "tap comment");
        assertTrue(screen, screen.contains("toast: 评价成功"));
        JSONObject comment = Store.find("comments", "orderid", "694");
        assertEquals("692 滤芯很好用 5", comment.optString("goodsid") + " " + comment.optString("content") + " "
                + comment.optString("service_point"));
        assertEquals("5", status("694"));
        screen = run("tap order_mall_complete", "tap order_chakanComment");
        assertTrue(screen, screen.contains("OrderMallChakanComment") && screen.contains("滤芯很好用"));
    }
}
