package com.qualarel.didi.client.appmode.carlife.shopresearch;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantNavigate;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.js.JsInterfaceName;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Car life: searching shops nearby, a merchant's page whose script asks the app for navigation (the red packet scan is in CarLifeTabTest, against the stand-ins). */
@RunWith(StandInRunner.class)
public class CarLifeTest extends ScreenTestCase {

    private static ShopResearchActivity search(ShopResearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(word);
        ((Button) screen.findViewById(R.id.bn_search)).performClick();
        return screen;
    }

    @Test
    public void searchHistoryKeepsTheTenLatestWordsOnceEach() {
        ShopResearchActivity screen = Robolectric.buildActivity(ShopResearchActivity.class).setup().get();
        for (int i = 1; i <= 11; i++) {
            search(screen, "w" + i);
        }
        search(screen, "w5");
        assertEquals(Arrays.asList("w2", "w3", "w4", "w6", "w7", "w8", "w9", "w10", "w11", "w5"), screen.searchHistory);
    }

    private static ResponseListener.Response ok(String json) {
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson(json);
        return answer;
    }

    @Test
    public void foundShopsAreListedWithTheServersThresholdsAndAShopOpensItsMerchantPage() {
        ShopResearchActivity screen = Robolectric.buildActivity(ShopResearchActivity.class).setup().get();
        // The shop settings come first: counts below them are not shown.
        new SuggestResponseCallback(screen).onResponse(ok("{\"status\":1,\"data\":{\"SHOP_SALE\":\"10\",\"SHOP_COMMENTS\":\"5\"}}"));
        new SearchResultCallback(screen, "洗", "", "39.9", "116.4").onResponse(ok("{\"status\":1,\"info\":\"\",\"data\":["
                + "{\"mid\":\"11\",\"businessname\":\"快修店\",\"address\":\"东路1号\",\"comment_count\":\"8\",\"order_count\":\"3\"},"
                + "{\"mid\":\"12\",\"businessname\":\"洗车行\",\"address\":\"西路2号\",\"comment_count\":\"2\",\"order_count\":\"40\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, screen.inputResults.size());
        assertEquals(4, screen.resultList.getAdapter().getCount()); // with the header and the footer
        View first = screen.researchAdapter.getView(0, null, screen.resultList);
        assertEquals("快修店", ((TextView) first.findViewById(R.id.tv_shopname)).getText().toString());
        assertEquals("评价8", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_comment).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.success).getVisibility());
        View second = screen.researchAdapter.getView(1, null, screen.resultList);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_comment).getVisibility());
        assertEquals("成交量40", ((TextView) second.findViewById(R.id.success)).getText().toString());

        screen.resultList.performItemClick(null, 2, 2);
        Intent merchant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchantDetailWebView.class.getName(), merchant.getComponent().getClassName());
        assertEquals("12", merchant.getStringExtra("mid"));
    }

    @Test
    public void merchantPageLoadsTheLocalPageAndItsScriptOpensNavigation() {
        Intent open = new Intent().putExtra("mid", "12");
        MerchantDetailWebView page = Robolectric.buildActivity(MerchantDetailWebView.class, open).setup().get();
        MyWebView web = page.findViewById(R.id.wv_merchant_detail);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file://") && loaded.contains("assets/merchant/Ped.html"));

        JsInterfaceImpl bridge = (JsInterfaceImpl) shadowOf(web).getJavascriptInterface(JsInterfaceName.NAME);
        bridge.gotoNavigation("{}");
        Intent navigate = shadowOf(page).getNextStartedActivity();
        assertEquals(MerchantNavigate.class.getName(), navigate.getComponent().getClassName());
        assertEquals("12", navigate.getStringExtra("mid"));
    }
}
