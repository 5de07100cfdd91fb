package com.qualarel.didi.client.appmode.carlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.carlife.redpacket.SearchRedPacket;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.qualarel.didi.client.web.webview.ReturnAction;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/**
 * The car life tab and the screens its page and native parts open, against the servers'
 * stand-ins: the signed-in user's data handed to the page, rescue numbers, shop search, a
 * merchant's page, chat and navigation, hot goods near the user, red packets and driving school.
 */
public class CarLifeTabTest extends ScreenTestCase {

    private static final String MOBILE = "13800000201";

    private static String carLifeTab() {
        signIn(MOBILE);
        return run("tab 2");
    }

    @Test
    public void pageGetsTheSignedInUserAndTheHeadOpensRedPackets() throws Exception {
        carLifeTab();
        JSONObject user = Store.find("users", "mobile", MOBILE);
        run("js JavaScriptInterface onJsReady {}");
        // The page is told the user is signed in: after set(...) it is asked for the user's car.
        String loaded = Shadows.shadowOf((android.webkit.WebView) ((android.app.Activity) DiDiIndex.appContext)
                .findViewById(R.id.wv_webview)).getLastLoadedUrl();
        assertEquals("javascript:isSetCar()", loaded);
        String screen = run("tap user_head_img_didi_index_title");
        assertTrue(screen, screen.contains("redpacket.SelectorSearchType") && screen.contains("\"周边红包\""));
        screen = run("back", "tap researchshop");
        assertTrue(screen, screen.contains("shopresearch.ShopResearchActivity"));
        assertTrue(user.getString("logintoken").length() > 0);
    }

    @Test
    public void rescueListsTheNumbersByKindAndDials() {
        carLifeTab();
        String screen = run("js JavaScriptInterface gotoHelp {}");
        assertTrue(screen, screen.contains("#tv_typename \"道路救援\"") && screen.contains("#tv_name \"崇文门道路救援站\"")
                && screen.contains("#tv_typename \"保险报案\""));
    }

    @Test
    public void searchedShopOpensItsPageChatAndNavigation() {
        carLifeTab();
        String screen = run("tap researchshop", "type et_search 东城区", "tap bn_search", "wait 1500");
        // Counts below the server's settings (a comment, ten sales) are not shown.
        assertTrue(screen, screen.contains("#tv_shopname \"东单洗车美容店\"") && screen.contains("#tv_comment \"评价2\"")
                && screen.contains("#success \"成交量120\"") && screen.contains("#tv_shopname \"崇文门道路救援站\"")
                && !screen.contains("评价0") && !screen.contains("通州"));
        screen = run("item sharelistview 1", "tap 3");
        assertTrue(screen, screen.contains("chat.PersonalChat") && screen.contains("\"东单洗车美容店\""));
        screen = run("back", "js JavaScriptInterface gotoNavigation {}");
        assertTrue(screen, screen.contains("merchant.MerchantNavigate"));
    }

    @Test
    public void hotGoodsAreThoseOfShopsNearTheUser() {
        carLifeTab();
        String screen = run("js JavaScriptInterface gotoHotProduct {}", "wait 500");
        // Nearest first: the car wash 558 m away; the Tongzhou shop (20 km) has none listed.
        assertTrue(screen, screen.contains("hotgoods.HotGoods") && screen.contains("#goods_title \"精致洗车\"")
                && screen.contains("#sell_price \"35.00\"") && screen.contains("#sale \"已售230份\"") && !screen.contains("\"25.00\""));
        // The sort list's rows: price high to low, low to high; the sales tab: best-selling first.
        screen = run("tap zhonghe_ll", "item list_sort 1");
        List<Double> prices = prices(screen);
        assertTrue(screen, screen.contains("#zhonghe_tv \"价格从高到低\"") && prices.size() > 1 && prices.get(0) > prices.get(1));
        prices = prices(run("tap zhonghe_ll", "item list_sort 2"));
        assertTrue(prices.toString(), prices.size() > 1 && prices.get(0) < prices.get(1));
        screen = run("tap jiesuan_ll");
        assertTrue(screen, screen.matches("(?s).*#sale \"已售230份\".*#sale \"已售64份\".*"));
    }

    private static List<Double> prices(String screen) {
        return Pattern.compile("#sell_price \"([0-9.]+)\"").matcher(screen).results().map(price -> Double.valueOf(price.group(1))).toList();
    }

    @Test
    public void scanListsNearPacketsOfTheChosenKindAndMyPacketsTheTakenOne() {
        carLifeTab();
        String screen = run("tap user_head_img_didi_index_title", "tap xianjinghongbao", "wait 2500");
        // The cash packet near the user: not the voucher beside it, nor the Tongzhou packet 20 km away.
        assertTrue(screen, screen.contains("#xjhb_title \"保养代金券50元\"") && screen.contains("#xjhb_state \"抢\"")
                && !screen.contains("洗车立减10元") && !screen.contains("通州"));
        screen = run("back", "tap djqhongbao", "wait 2500", "tap item_djq", "back");
        assertTrue(screen, screen.contains("#djq_title \"洗车立减10元\"") && screen.contains("#djq_state \"已抢完\""));
        screen = run("tap 3");
        assertTrue(screen, screen.contains("redpacket.PromoteRecord") && screen.contains("#tv_record_list_item_beizhu \"洗车立减10元\""));
    }

    @Test
    public void redPacketIsTakenOnceAndOpensItsDetail() {
        carLifeTab();
        String screen = run("tap user_head_img_didi_index_title", "tap djqhongbao", "wait 2500");
        assertTrue(screen, screen.contains("redpacket.GetRedCardDialog") && screen.contains("#djq_title \"洗车立减10元\""));
        screen = run("tap item_djq");
        assertTrue(screen, screen.contains("redpacket.RedPacketDetail"));
        assertEquals("19", Store.find("redpackets", "id", "321").optString("surplus"));
        screen = run("back", "tap item_djq");
        assertTrue(screen, screen.contains("toast: 您已领过该红包"));
        assertEquals(1, Store.table("redpacket_takes").size());
        screen = run("back", "back", "back", "tab 0");
        assertTrue(screen, screen.contains("#tv_red_num \"已有1个红包被抢\""));
    }

    @Test
    public void scanScreenListsTheFoundPacketsByTheirIds() throws Exception {
        carLifeTab();
        open(SearchRedPacket.class, null);
        ReflectionHelpers.setField(Start.activity(), "selectType", 1);
        String screen = run("tap search_red_card", "wait 2500");
        // A packet without its id shows only a gray row.
        assertTrue(screen, screen.contains("redpacket.GetRedCardDialog") && screen.contains("#djq_title \"洗车立减10元\""));
    }

    @Test
    public void drivingSchoolQuotesTheHoursAsksForATimeBooksPaysAndCancels() throws Exception {
        carLifeTab();
        String screen = run("js JavaScriptInterface gotoMap {\"sid\":\"38\",\"name\":\"学车\"}");
        assertTrue(screen, screen.contains("studycar.StudyCarActivity") && screen.contains("#tv_cost \"300\""));
        // 科目三 is priced apart from 科目二.
        assertTrue(screen, run("tap subject2").contains("#tv_cost \"360\"") && run("tap subject1").contains("#tv_cost \"300\""));
        screen = run("tap send");
        assertTrue(screen, screen.contains("toast: 请选择预约时间"));
        screen = run("tap rl_timeselect", "tap button1", "tap send");
        // The school near the user answered: the demand waits for payment at the quoted cost.
        assertTrue(screen, screen.contains("studycar.StudyCarInfoActivity") && screen.contains("#tv_busName \"安定门驾校\"")
                && screen.contains("#tv_demandCost \"￥300\"") && screen.contains("#bt_gotoPay"));
        JSONObject demand = Store.table("demands").get(0);
        assertEquals("38", demand.getString("sid"));
        assertEquals("2", demand.getString("duration"));
        assertEquals("304", Store.find("demand_answers", "did", demand.getString("did")).getString("mid"));

        // Paying opens the order page for the school's lesson hours.
        screen = run("tap bt_gotoPay");
        assertTrue(screen, screen.contains("webview.ReturnAction"));
        String order = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(activity -> activity instanceof ReturnAction).findFirst().get().getIntent().getStringExtra("loadurl");
        assertTrue(order, order.contains("\"id\":317,\"num\":2}"));

        screen = run("back");
        assertTrue(screen, screen.contains("studycar.StudyCarInfoActivity"));
        screen = run("tap 3", "item gv_list 2", "tap bt_close_demand");
        assertTrue(screen, screen.contains("#tv_demandStatus2 \"你已取消该需求"));
        assertEquals("3", demand.getString("cid"));
        screen = run("tap 3", "tap sure");
        assertTrue(screen, screen.contains("demand.OrderDemand"));
        assertTrue(Store.table("demands").isEmpty());
    }

    @Test
    public void accompaniedDrivingQuotesTheHoursChosenAndPaysForTheSchoolsLessons() {
        carLifeTab();
        String screen = run("js JavaScriptInterface gotoMap {\"sid\":\"40\",\"name\":\"陪驾\"}", "tap _3h");
        assertTrue(screen, screen.contains("#tv_cost \"360\""));
        screen = run("tap type2", "tap rl_timeselect", "tap button1", "tap send");
        assertTrue(screen, screen.contains("#tv_demandCondition \"科目三练习\"") && screen.contains("#tv_demandCost \"￥360\""));
        run("tap bt_gotoPay");
        String order = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(activity -> activity instanceof ReturnAction).findFirst().get().getIntent().getStringExtra("loadurl");
        assertTrue(order, order.contains("\"id\":318,\"num\":3}"));
    }
}
