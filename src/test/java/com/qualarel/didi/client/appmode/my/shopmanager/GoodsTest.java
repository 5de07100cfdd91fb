package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** A merchant's goods: released with a picture, a description and a freight template (on the shelf, so the mall shows them), against the stand-ins. */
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
        screen = run("tap add_sure", "tap add_goods_fright_layout", "tap freight_choose_ll");
        ((ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        screen = run("tap freight_confirm_ll");
        assertTrue(screen, screen.contains("#add_goods_fright_tv \"运费模板:全国统一运费\""));
        screen = run("tap publish");
        assertTrue(screen, screen.contains("toast: 您的商品已成功发布"));
        JSONObject goods = Store.find("goods", "name", "全合成机油 4L");
        assertEquals("802", goods.optString("shopid"));
        assertEquals("1", goods.optString("status"));
        assertEquals("199", goods.optString("price"));
        assertEquals("804", goods.optString("freight_id"));
        assertTrue(goods.optString("pic"), goods.optString("pic").startsWith("/Upload/"));

    }

    @Test
    public void releasingWithoutAPictureOrTitleShowsTheScreensCheck() {
        ShopManagerTest.merchantShop();
        open(ReleaseGoodsActivity.class, null);
        String screen = run("wait 1000", "type add_goods_des 机油", "tap publish");
        assertTrue(screen, screen.contains("toast: 请至少添加1张图片"));
        screen = run("tap goods_add_img", "tap 拍照", "tap 确定", "type add_goods_des  ", "tap publish");
        assertTrue(screen, screen.contains("toast: 请填写商品标题"));
        assertTrue(Store.table("goods").isEmpty());
    }
}
