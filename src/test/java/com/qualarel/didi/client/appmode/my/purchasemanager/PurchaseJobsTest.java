package com.qualarel.didi.client.appmode.my.purchasemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.purse.WalletJobsTest;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/**
 * The purchasing centre's and the credit plan's jobs against the servers' stand-ins, for the
 * seed's shop owner with a pay password (123456), from the My page's shop row: the seed's shop of
 * the owner buys from suppliers (type 2), so its manager's grid leads to the purchasing centre.
 */
public class PurchaseJobsTest extends ScreenTestCase {

    /** Logs the owner in and opens the shop manager's screen; its grid takes a tap a second after its start. */
    private static String shopManager() throws Exception {
        Store.find("users", "mobile", "13800000700").put("paymentpwd", "1")
                .put("paypassword", org.apache.commons.codec.digest.DigestUtils.md5Hex("123456"));
        WalletJobsTest.logIn("13800000700");
        return run("tap rl_shop_manager", "wait 1000");
    }

    private static String[] boxes(String digits) {
        String[] lines = new String[6];
        for (int i = 0; i < 6; i++) {
            lines[i] = "type ed" + (i + 1) + " " + digits.charAt(i);
        }
        return lines;
    }

    /** AmountTextWatcher drops a leading zero of the credit without moving the cursor to -1. */
    @Test
    public void leadingZerosOfTheCreditAreDroppedWithoutACrash() throws Exception {
        shopManager();
        run("item gv_shopman_item 0", "item pop_buying_center_listview 2", "tap purchase_goodsdetail_buy");
        String screen = run("type pay_order_select_num 1", "type pay_order_credit_made 00");
        assertTrue(screen, screen.contains("#pay_order_credit_made \"0\""));
    }

    @Test
    public void productIsBoughtPaidWithBalanceShippedAndReceived() throws Exception {
        String screen = shopManager();
        assertTrue(screen, screen.contains("ShopManagerActivity") && screen.contains("\"采购中心\""));
        screen = run("item gv_shopman_item 0");
        assertTrue(screen, screen.contains("BuyingCenterActivity") && screen.contains("#buying_center_name \"全合成机油4L\"")
                && screen.contains("#buying_center_sales \"已售12\""));
        screen = run("item pop_buying_center_listview 2");
        assertTrue(screen, screen.contains("#purchase_goodsdetail_name \"机油滤清器\"") && screen.contains("供应商:华北汽配"));
        screen = run("tap purchase_goodsdetail_buy", "type pay_order_select_num 0", "tap pay_order_confirm");
        assertTrue(screen, screen.contains("PayOrderActivity") && screen.contains("toast: 购买数量不能为0"));
        screen = run("type pay_order_select_num 1", "type pay_order_credit_made 50");
        assertTrue(screen, screen.contains("#pay_order_credit_made \"17.50\"") && screen.contains("#pay_order_total_price \"总价：￥25.50\""));
        // The confirm button takes one click a second (ThrottledClickListener).
        screen = run("wait 1000", "tap pay_order_confirm", "tap pay_change_ll", "tap pay_dopay");
        assertTrue(screen, screen.contains("#tv_orderpay_ordertotal \"￥43.00\""));
        screen = run(boxes("123456"));
        assertTrue(screen, screen.contains("PayResultActivity") && screen.contains("#pay_result_status \"支付成功\"")
                && screen.contains("#pay_result_money \"￥43.00\""));
        assertEquals("774.50", Store.find("users", "id", "700").optString("balance"));

        screen = run("back");
        assertTrue(screen, screen.contains("#purchase_order_list_item_describe \"机油滤清器\""));
        screen = run("tap purchase_order_detail_ll");
        assertTrue(screen, screen.contains("#purchase_order_detail_state \"待发货\"") && screen.contains("#purchase_order_detail_credit \"¥17.50\""));
        screen = run("tap purchase_order_progress");
        assertTrue(screen, screen.contains("MyLogistics") && screen.contains("#express_name \"顺丰速运\"")
                && screen.contains("#content_tv \"供应商已发货\""));
        run("back", "back", "tap purchase_order_detail_ll", "tap purchase_order_confim_reception");
        screen = run("tap 确定");
        assertTrue(screen, screen.contains("#purchase_order_detail_state \"已完成\"") && screen.contains("toast: 确认成功"));
    }

    @Test
    public void receivedGoodsAreListedInGoodsManagementAndPutOnSaleInTheShop() throws Exception {
        Store.insert("purchase_orders", new JSONObject().put("userid", "700").put("supplier_id", "711").put("order_no", "CG0002")
                .put("order_status", "2").put("order_total", "1040.00").put("credit_account", "0").put("freight", "0")
                .put("products", new org.json.JSONArray().put(new JSONObject().put("product_id", "732").put("name", "静音轮胎205/55R16")
                        .put("img", "").put("price", "520.00").put("nums", "2").put("status", "1"))));
        shopManager();
        run("item gv_shopman_item 1", "tap purchase_order_detail_ll", "tap purchase_order_confim_reception", "tap 确定", "back", "back");
        String screen = run("item gv_shopman_item 2", "tap goods_manage_rlayout", "tap goods_manage_list_down");
        assertTrue(screen, screen.contains("PurchaseGoodsManageActivity") && screen.contains("#name_tv \"静音轮胎205/55R16\"")
                && screen.contains("#kucun_tv \"库存2\"") && screen.contains("#goods_item_downtv \"上架\""));
        screen = run("tap down_ll", "type retail_price 580", "tap confirm_tv");
        assertTrue(screen, screen.contains("toast: 上架成功") && !screen.contains("#name_tv"));
        JSONObject goods = Store.find("goods", "purchase_id", "732");
        assertEquals("790 1 580.00 2", goods.optString("shopid") + " " + goods.optString("status") + " "
                + goods.optString("price") + " " + goods.optString("stock"));
    }

    @Test
    public void theShopsOwnGoodsOpenTheirDetailFromGoodsManagement() throws Exception {
        Store.insert("goods", new JSONObject().put("shopid", "790").put("name", "店长自选机油滤芯").put("price", "38.50")
                .put("market_price", "45").put("stock", "12").put("status", "1").put("content", "原厂品质"));
        shopManager();
        String screen = run("item gv_shopman_item 2", "tap 精品商品", "tap name_tv");
        assertTrue(screen, screen.contains("PurchaseGoodsDetailActivity") && screen.contains("#purchase_goodsdetail_name \"店长自选机油滤芯\"")
                && screen.contains("#purchase_goodsdetail_price \"￥38.50\""));
    }

    @Test
    public void creditPlanListsTheSuppliersCreditsAndRepaysThemFromTheBalance() throws Exception {
        Store.insert("credits", new JSONObject().put("userid", "700").put("supplier_id", "710").put("orderid", "0")
                .put("name", "采购订单CG0001").put("money", "120.00").put("status", "0").put("addtime", "2024-05-01 10:00:00")
                .put("lasttime", "2024-05-31").put("repay_no", "").put("repay_time", ""));
        shopManager();
        String screen = run("item gv_shopman_item 6");
        assertTrue(screen, screen.contains("#pingtai_tv \"华北汽配\"") && screen.contains("#pingtai_tv \"通达轮胎\""));
        screen = run("tap shouxin_ll");
        assertTrue(screen, screen.contains("CreditPlanActivity") && screen.contains("#tv_month \"120.00\"")
                && screen.contains("#tv_name \"采购订单CG0001\""));
        screen = run("tap cb_select", "tap bt_submit", "wait 500", "tap pay_change_ll", "tap pay_dopay");
        assertTrue(screen, screen.contains("#pay_total \"￥120.00\"") && screen.contains("#tv_orderpay_amount \"零钱(￥800.00)\"")
                && !screen.contains("null"));
        screen = run(boxes("123456"));
        assertTrue(screen, screen.contains("PayResultActivity") && screen.contains("#pay_result_status \"还款成功\"")
                && screen.contains("#pay_result_money \"￥120.00\""));
        assertEquals("680.00", Store.find("users", "id", "700").optString("balance"));
    }
}
