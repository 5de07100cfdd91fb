package com.qualarel.didi.client.appmode.my.purchasemanager.common;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.purchasemanager.PayOrderActivity;
import com.qualarel.didi.client.appmode.my.purchasemanager.PurchaseGoodsDetailActivity;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpec;
import com.qualarel.didi.client.appmode.shop._beans.GoodsSpecItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Choosing specs and counts of a purchase goods (SpecSelectActivity and its pages), then going to pay. */
@RunWith(StandInRunner.class)
public class SpecChoiceTest extends ScreenTestCase {

    @Before
    public void soundsArePlayable() {
        PurchaseGoodsDetailActivity.selectedSpecParam = null;
    }

    private static SpecSelectActivity open(Intent intent) {
        SpecSelectActivity choice = Robolectric.buildActivity(SpecSelectActivity.class,
                intent.putExtra("goodsId", "g1").putExtra("goodName", "oil").putExtra("logoImg", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return choice;
    }

    private static List<Fragment> pages(SpecSelectActivity choice) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : choice.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpecFragmentFactory) {
                pages.add(fragment);
            }
        }
        return pages;
    }

    /** Row `row` of page `page`: taps its plus button `times` times. */
    private static void plus(SpecSelectActivity choice, int page, int row, int times) {
        View line = ((ViewGroup) pages(choice).get(page).getView()).getChildAt(row);
        for (int i = 0; i < times; i++) {
            line.findViewById(R.id.spec_plus).performClick();
        }
    }

    @Test
    public void countsChosenOnEachColourPageAreTotalledAndGoToPayAsOneString() throws Exception {
        ArrayList<GoodsSpec> specs = new ArrayList<>();
        specs.add(GoodsSpec.parse(new JSONObject("{\"name\":\"颜色\",\"values\":[{\"id\":\"1\",\"name\":\"红\"},{\"id\":\"2\",\"name\":\"黑\"}]}")));
        specs.add(GoodsSpec.parse(new JSONObject("{\"name\":\"尺寸\",\"values\":[{\"id\":\"7\",\"name\":\"大\"},{\"id\":\"8\",\"name\":\"小\"}]}")));
        ArrayList<GoodsSpecItem> items = new ArrayList<>();
        JSONArray array = new JSONArray("[{\"id\":\"p1\",\"spec_key\":\"1,7\",\"price\":\"100\",\"stock\":\"5\",\"image\":\"\"},"
                + "{\"id\":\"p2\",\"spec_key\":\"7,2\",\"price\":\"120\",\"stock\":\"2\",\"image\":\"\"},"
                + "{\"id\":\"p3\",\"spec_key\":\"1,8\",\"price\":\"90\",\"stock\":\"4\",\"image\":\"\"}]");
        for (int i = 0; i < array.length(); i++) {
            items.add(GoodsSpecItem.parse(array.getJSONObject(i)));
        }
        SpecSelectActivity choice = open(new Intent().putExtra("temps", specs).putExtra("arrs", items)
                .putExtra("min_price", "90").putExtra("max_price", "120"));
        assertEquals("￥90~120", ((TextView) choice.findViewById(R.id.price)).getText().toString());
        assertEquals(2, pages(choice).size());

        choice.findViewById(R.id.confirm).performClick();
        assertEquals("请选择规格和数量", toastText());
        assertNull(shadowOf(choice).getNextStartedActivity());

        plus(choice, 0, 0, 2);
        plus(choice, 1, 0, 1);
        assertEquals("3", ((TextView) choice.findViewById(R.id.total_num)).getText().toString());
        assertEquals("￥320.00", ((TextView) choice.findViewById(R.id.total_price)).getText().toString());

        choice.findViewById(R.id.confirm).performClick();
        Intent pay = shadowOf(choice).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("g1_p1_2,g1_p2_1", pay.getStringExtra("products_id"));
        assertEquals("g1_p1_2,g1_p2_1", PurchaseGoodsDetailActivity.selectedSpecParam);
        assertTrue(choice.isFinishing());
    }

    @Test
    public void goodsWithoutSpecsAreBoughtAsSpecZeroOnceACountIsChosen() {
        SpecSelectActivity choice = open(new Intent().putExtra("isDefault", true).putExtra("price", "30").putExtra("storeNums", "9"));
        assertEquals("￥30", ((TextView) choice.findViewById(R.id.price)).getText().toString());
        List<SelectedSpec> chosen = choice.getSelectedSpecs();
        assertEquals(1, chosen.size());

        choice.findViewById(R.id.confirm).performClick();
        assertEquals("请选择规格和数量", toastText());
        assertNull(shadowOf(choice).getNextStartedActivity());

        plus(choice, 0, 0, 1);
        choice.findViewById(R.id.confirm).performClick();
        assertEquals("g1_0_1", shadowOf(choice).getNextStartedActivity().getStringExtra("products_id"));
    }

    @Test
    public void goodsWithoutSpecsThatAreNotDefaultOpenWithTheirNameAndPriceRange() {
        SpecSelectActivity choice = open(new Intent().putExtra("min_price", "30").putExtra("max_price", "45"));
        assertEquals("￥30~45", ((TextView) choice.findViewById(R.id.price)).getText().toString());
        assertEquals(0, pages(choice).size());
    }
}
