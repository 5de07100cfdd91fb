package com.qualarel.didi.client.appmode.shop.common;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Choosing a goods' spec on its detail page (SpecSelectPopup), from the server's goods detail. */
@RunWith(StandInRunner.class)
public class SpecSelectTest extends ScreenTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAValueOfEachSpecPicksTheProductAndHandsItOnWithTheQuantity() throws Exception {
        GoodsDetailBean.ShopInfo goods = GoodsDetailBean.parse(new JSONObject("{\"goods_info\":{\"goods_id\":\"g1\","
                + "\"price\":\"99.00\",\"stock\":\"50\",\"image\":\"\","
                + "\"specs\":[{\"name\":\"颜色\",\"values\":[{\"id\":\"1\",\"name\":\"红\"},{\"id\":\"2\",\"name\":\"黑\"}]},"
                + "{\"name\":\"尺寸\",\"values\":[{\"id\":\"7\",\"name\":\"大\"}]}],"
                + "\"spec_groups\":[{\"id\":\"p1\",\"spec_key\":\"1,7\",\"price\":\"100.00\",\"stock\":\"5\",\"image\":\"\"},"
                + "{\"id\":\"p2\",\"spec_key\":\"7,2\",\"price\":\"120.00\",\"stock\":\"2\",\"image\":\"\"}]}}")).getGoodsInfo();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SpecSelectPopup popup = new SpecSelectPopup(screen, goods.getSpecs(), goods.getSpecGroups(),
                goods.getPrice(), goods.getImage(), goods.getStock(), goods.getGoodsId());
        final List<String> chosen = new ArrayList<>();
        popup.setCallback((productId, quantity, specText, type) -> chosen.add(productId + "|" + quantity + "|" + specText + "|" + type));
        popup.show(screen.getWindow().getDecorView(), false, 1);
        View root = popup.getContentView();
        assertEquals("￥99.00", text(root, R.id.spec_price));
        assertEquals("库存50件", text(root, R.id.spec_stock));

        LinearLayout groups = root.findViewById(R.id.spec_groups);
        ((LinearLayout) groups.getChildAt(1)).getChildAt(1).performClick();
        ((LinearLayout) groups.getChildAt(3)).getChildAt(0).performClick();
        assertEquals("￥120.00", text(root, R.id.spec_price));
        assertEquals("库存2件", text(root, R.id.spec_stock));

        root.findViewById(R.id.spec_plus).performClick();
        root.findViewById(R.id.spec_plus).performClick();
        assertEquals("2", text(root, R.id.spec_num));
        root.findViewById(R.id.spec_confirm).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, chosen.size());
        assertEquals("p2|2|黑 大|1", chosen.get(0));
    }

    @Test
    public void aQuantityAboveTheNewlyChosenProductsStockIsNotHandedOn() throws Exception {
        GoodsDetailBean.ShopInfo goods = GoodsDetailBean.parse(new JSONObject("{\"goods_info\":{\"goods_id\":\"g1\","
                + "\"price\":\"99.00\",\"stock\":\"50\",\"image\":\"\","
                + "\"specs\":[{\"name\":\"颜色\",\"values\":[{\"id\":\"1\",\"name\":\"红\"},{\"id\":\"2\",\"name\":\"黑\"}]}],"
                + "\"spec_groups\":[{\"id\":\"p1\",\"spec_key\":\"1\",\"price\":\"100.00\",\"stock\":\"5\",\"image\":\"\"},"
                + "{\"id\":\"p2\",\"spec_key\":\"2\",\"price\":\"120.00\",\"stock\":\"2\",\"image\":\"\"}]}}")).getGoodsInfo();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SpecSelectPopup popup = new SpecSelectPopup(screen, goods.getSpecs(), goods.getSpecGroups(),
                goods.getPrice(), goods.getImage(), goods.getStock(), goods.getGoodsId());
        final List<String> chosen = new ArrayList<>();
        popup.setCallback((productId, quantity, specText, type) -> chosen.add(productId + "|" + quantity));
        popup.show(screen.getWindow().getDecorView(), false, 1);
        View root = popup.getContentView();
        LinearLayout values = (LinearLayout) ((LinearLayout) root.findViewById(R.id.spec_groups)).getChildAt(1);

        values.getChildAt(0).performClick();
        for (int i = 0; i < 3; i++) {
            root.findViewById(R.id.spec_plus).performClick();
        }
        values.getChildAt(1).performClick();
        assertEquals("4", text(root, R.id.spec_num));
        assertEquals("库存2件", text(root, R.id.spec_stock));
        root.findViewById(R.id.spec_confirm).performClick();
        assertTrue(popup.isShowing());
        assertEquals(0, chosen.size());
    }
}
