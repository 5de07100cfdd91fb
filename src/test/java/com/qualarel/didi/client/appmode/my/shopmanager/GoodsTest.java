package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.GoodsSearchActivity;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** A merchant's goods: released with a picture, a description and a freight template (on the shelf, so the mall shows them), their list's changes, against the stand-ins. */
public class GoodsTest extends ScreenTestCase {

    /** What the goods description page's script reports as the edited HTML. */
    private static void describe(String html) {
        WebView editor = ActivityStack.getInstance().getTopActivity().findViewById(R.id.editor);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    @Test
    public void merchantReleasesGoodsWithAPictureADescriptionAndAFreightTemplate() {
        ShopManagerTest.merchantShop();
        open(ReleaseGoodsActivity.class, null);
        String screen = run("tap goods_add_img", "tap 拍照", "tap 确定", "type add_goods_des 全合成机油 4L",
                "type add_goods_price 199", "type add_goods_store 20", "tap add_goods_des_layout");
        describe("<p>进口全合成</p>");
        screen = run("tap add_sure", "tap add_goods_fright_layout", "tap freight_choose_ll", "item freight_popup_list 1");
        screen = run("tap freight_confirm_ll");
        assertTrue(screen, screen.contains("#add_goods_fright_tv \"运费模板:全国统一运费\""));
        screen = run("tap publish");
        assertTrue(screen, screen.contains("toast: 您的商品已成功发布"));
        JSONObject goods = Store.find("goods", "name", "全合成机油 4L");
        assertEquals("802", goods.optString("shopid"));
        assertEquals("1", goods.optString("status"));
        assertEquals("199", goods.optString("price"));
        assertEquals("804", goods.optString("freight"));
        assertTrue(goods.optString("pic"), goods.optString("pic").startsWith("/Upload/"));
        // A buyer finds it in the mall.
        open(GoodsSearchActivity.class, null);
        screen = run("type goods_search_edittext 全合成机油", "enter goods_search_edittext");
        assertTrue(screen, screen.contains("#goods_title \"全合成机油 4L\""));
    }

    @Test
    public void theGoodsListShowsAChangedStockAndTheGoodsTakenOffAndPutOnTheShelf() throws Exception {
        JSONObject goods = Store.insert("goods", new JSONObject().put("shopid", "802").put("name", "刹车油").put("price", "45")
                .put("stock", "5").put("pic", "").put("status", "1").put("freight", "804"));
        ShopManagerTest.merchantShop();
        String screen = run("wait 1000", "item gv_shopman_item 1");
        assertTrue(screen, screen.contains("#goods_des \"刹车油\"") && screen.contains("#inventory \"5\""));
        screen = run("tap shop_manager_edit", "tap dialog_shop_manage_modify_confim_tv");
        assertTrue(screen, screen.contains("toast: 请输入库存数量"));
        // The dialog's button takes a tap a second after the last.
        screen = run("wait 1000", "type dialog_shop_manage_modify_edit 8", "tap dialog_shop_manage_modify_confim_tv");
        assertTrue(screen, screen.contains("toast: 编辑成功") && screen.contains("#inventory \"8\""));
        assertEquals("8", goods.optString("stock"));
        screen = run("tap shop_manager_down", "tap 确定");
        assertTrue(screen, screen.contains("toast: 下架成功") && screen.contains("#down_text \"上架\""));
        assertEquals("0", goods.optString("status"));
        screen = run("tap shop_manager_down", "tap 确定");
        assertTrue(screen, screen.contains("toast: 上架成功") && !screen.contains("#down_text \"上架\""));
        assertEquals("1", goods.optString("status"));
        screen = run("tap shop_manager_del", "tap 确定");
        assertTrue(screen, screen.contains("toast: 删除成功") && !screen.contains("刹车油"));
        assertEquals(null, Store.find("goods", "id", goods.getString("id")));
    }

    @Test
    public void aGoodsTitleKeepsItsEmoji() {
        ShopManagerTest.merchantShop();
        open(ReleaseGoodsActivity.class, null);
        String screen = run("wait 1000", "type add_goods_des 机油\uD83D\uDE97");
        assertTrue(screen, screen.contains("#add_goods_des \"机油\uD83D\uDE97\""));
    }

    @Test
    public void releasingWithoutAPictureOrTitleShowsTheScreensCheck() {
        ShopManagerTest.merchantShop();
        open(ReleaseGoodsActivity.class, null);
        String screen = run("wait 1000", "type add_goods_des 机油", "tap publish");
        assertTrue(screen, screen.contains("toast: 请至少添加1张图片"));
        screen = run("tap goods_add_img", "tap 拍照", "tap 确定", "type add_goods_des  ", "tap publish");
        assertTrue(screen, screen.contains("toast: 请填写商品标题"));
        assertTrue(Store.where("goods", row -> row.optString("shopid").equals("802")).isEmpty());
    }
}
