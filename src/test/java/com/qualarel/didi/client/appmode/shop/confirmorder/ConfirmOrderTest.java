package com.qualarel.didi.client.appmode.shop.confirmorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** Confirming an order, bought now or from the cart or as a gift: the user's address, the goods, the order made. */
public class ConfirmOrderTest extends ScreenTestCase {

    /** The address the My part's address screens keep for the signed-in user. */
    private static void addressOfTheUser() throws Exception {
        Store.insert("addresses", new JSONObject().put("userid", ClientApplication.getInstance().getLoginInfo().getUserId())
                .put("accept_name", "张三").put("mobile", "13800000031").put("province", "北京市").put("city", "北京市")
                .put("area", "朝阳区").put("address", "建国路1号").put("default", "1"));
    }

    @Test
    public void buyingNowMakesAnOrderWithTheSellersFreightUnlessItsFreePostageRuleIsMet() throws Exception {
        signIn("13800000031");
        addressOfTheUser();
        Store.find("shops", "id", "210").put("postage_rule", "2").put("condition", "3");
        open(GoodsDetailsActivity.class, "goodsId=220");
        shownWith("#goods_stock \"库存50件\"");
        run("tap bt_buy", "tap 500克", "tap spec_plus", "tap spec_confirm");
        String screen = shownWith("#confirm_total \"￥");
        assertTrue(screen, screen.contains("ConfirmOrderActivity") && screen.contains("#confirm_consignee \"张三\"")
                && screen.contains("#confirm_address \"北京市北京市朝阳区建国路1号\"") && screen.contains("#order_goods_num \"x2\"")
                && screen.contains("#confirm_total \"￥376.00\""));
        run("tap confirm_submit");
        screen = shownWith("ShopPayActivity");
        assertTrue(screen, screen.contains("ShopPayActivity"));
        assertEquals(1, Store.table("orders").size());
        JSONObject order = Store.table("orders").get(0);
        assertEquals("210", order.optString("shopid"));
        assertEquals("384.00", order.optString("total"));
        assertEquals("500克", order.getJSONArray("goods").getJSONObject(0).optString("spec"));
    }

    @Test
    public void theCartsTickedRowsBecomeTheOrderAndLeaveTheCart() throws Exception {
        signIn("13800000032");
        addressOfTheUser();
        open(GoodsDetailsActivity.class, "goodsId=224");
        shownWith("#goods_stock \"库存80件\"");
        run("tap addLiPingChe", "tap liPingChe");
        shownWith("#goods_car_total_price \"￥29.90\"");
        run("tap goods_car_sure_buy");
        String screen = shownWith("#confirm_total \"￥");
        assertTrue(screen, screen.contains("#order_goods_name \"车载香薰\"") && screen.contains("#confirm_total \"￥29.90\""));
        run("tap confirm_submit");
        shownWith("ShopPayActivity");
        assertEquals(1, Store.table("orders").size());
        assertEquals("29.90", Store.table("orders").get(0).optString("total"));
        assertTrue(Store.table("cart").isEmpty());
    }

    @Test
    public void anotherOfTheUsersAddressesIsChosenAndTheOrderCarriesIt() throws Exception {
        signIn("13800000034");
        String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        // As the My part's address screens keep them: region codes.
        Store.insert("addresses", new JSONObject().put("userid", userId).put("accept_name", "张三").put("mobile", "13800000034")
                .put("province", "11").put("city", "110100").put("area", "110103").put("address", "建国路1号").put("default", "1"));
        JSONObject other = Store.insert("addresses", new JSONObject().put("userid", userId).put("accept_name", "李四")
                .put("mobile", "13900000034").put("province", "31").put("city", "310100").put("area", "310105")
                .put("address", "世纪大道100号").put("default", "0"));
        open(GoodsDetailsActivity.class, "goodsId=221");
        shownWith("#goods_stock \"库存20件\"");
        run("tap bt_buy");
        String screen = shownWith("#confirm_total \"￥");
        assertTrue(screen, screen.contains("#confirm_address \"北京市北京市朝阳区建国路1号\""));
        run("tap confirm_address_layout");
        shownWith("李四");
        screen = run("tap personal_address_management_list_item_all 1");
        assertTrue(screen, screen.contains("ConfirmOrderActivity") && screen.contains("#confirm_consignee \"李四\"")
                && screen.contains("#confirm_address \"上海市上海市浦东新区世纪大道100号\""));
        run("tap confirm_submit");
        shownWith("ShopPayActivity");
        assertEquals(other.optString("id"), Store.table("orders").get(0).optString("addressid"));
    }

    @Test
    public void withoutAnAddressTheOrderIsRefused() {
        signIn("13800000033");
        open(GoodsDetailsActivity.class, "goodsId=221");
        shownWith("#goods_stock \"库存20件\"");
        run("tap bt_buy");
        shownWith("#confirm_total \"￥");
        String screen = run("tap confirm_submit");
        assertTrue(screen, screen.contains("toast: 请先添加收货地址") && screen.contains("ConfirmOrderActivity"));
        assertTrue(Store.table("orders").isEmpty());
    }

    @Test
    public void aGiftBoughtWithWeChatGiftIsPaidThenSentWithANameAndTheDefaultGreeting() throws Exception {
        Store.find("users", "mobile", "13800000700").put("paymentpwd", "1").put("paypassword", DigestUtils.md5Hex("123456"));
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13800000700", "type etLoginPwd abc12345", "tap tvLoginOperate");
        open(GoodsDetailsActivity.class, "goodsId=224");
        shownWith("#goods_stock \"库存80件\"");
        run("tap weChatGift");
        shownWith("#confirm_total \"￥29.90\"");
        run("tap confirm_submit");
        shownWith("#pay_balance \"(￥800.00)\"");
        run("tap pay_balance_ll", "tap pay_dopay", "type ed1 1", "type ed2 2", "type ed3 3", "type ed4 4", "type ed5 5", "type ed6 6");
        shownWith("#pay_result_status \"支付成功\"");
        run("tap pay_result_complete");
        String screen = shownWith("#goods_content \"车载香薰\"");
        assertTrue(screen, screen.contains("SendOutGiftActivity") && screen.contains("#send_out_user_name \"汽配店主\""));
        screen = run("tap send_out_user_alter", "type send_out_user_name 小王", "tap send_out_bt");
        assertTrue(screen, screen.contains("toast: 请确定修改的名称") && Store.table("gifts").get(0).optString("user_name").isEmpty());
        screen = run("tap send_out_user_alter", "tap send_out_bt");
        assertTrue(screen, screen.contains("#share_text \"微信好友\""));
        JSONObject gift = Store.table("gifts").get(0);
        assertEquals("小王 我为你选了一份礼物，希望你喜欢！", gift.optString("user_name") + " " + gift.optString("greetings"));
        assertEquals("2 " + gift.optString("id"), Store.table("orders").get(0).optString("order_type") + " "
                + Store.table("orders").get(0).optString("giftid"));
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
