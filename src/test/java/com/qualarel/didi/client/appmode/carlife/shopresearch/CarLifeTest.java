package com.qualarel.didi.client.appmode.carlife.shopresearch;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantNaviDialog;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantNavigate;
import com.qualarel.didi.client.appmode.carlife.redpacket.HelpFragmentActivity;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.js.JsInterfaceName;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Car life: the shop search's history, a merchant's page whose script asks the app for navigation, the installed map apps navigation offers, the red packets' help page after a re-creation (the search itself and the red packet scan are in CarLifeTabTest, against the stand-ins). */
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

    @Test
    public void navigationFindsAnInstalledMapApp() {
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        assertTrue(MerchantNaviDialog.hasMapApp());
    }

    @Test
    public void redPacketHelpKeepsItsPageWhenRecreated() {
        HelpFragmentActivity help = Robolectric.buildActivity(HelpFragmentActivity.class).setup().recreate().get();
        String loaded = shadowOf((WebView) help.findViewById(R.id.webview_red_packets)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/home/config/preview?code=Uredpacket"));
    }
}
