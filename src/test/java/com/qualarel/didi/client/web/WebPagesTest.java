package com.qualarel.didi.client.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.distribution.distribution.DistributionWebView;
import com.qualarel.didi.client.appmode.hudong.HuDongActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;
import com.qualarel.didi.client.web.webview.DianShiWeb;
import com.qualarel.didi.client.web.webview.TaskSystemWebview;
import com.qualarel.didi.client.web.webview.YiBaoPayWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The web pages' scripts calling the app (the start's js command, as the page's script would) and
 * the web screens loading their callers' pages, against the servers' stand-ins.
 */
public class WebPagesTest extends ScreenTestCase {

    private static final String MOBILE = "13800000021";

    private static String token() {
        return server.Store.find("users", "mobile", MOBILE).optString("logintoken");
    }

    private static String userId() {
        return server.Store.find("users", "mobile", MOBILE).optString("id");
    }

    @Test
    public void carLifePageOpensItsScreensAndHandsTheLoginToken() {
        signIn(MOBILE);
        String screen = run("tab 2", "js JavaScriptInterface gotoWeb {\"href\":\"http://www.app.example/web/promotion/appointment.html?id=3\"}");
        assertTrue(screen, screen.contains("hotgoods.HotGoodsDetail")
                && screen.contains("loaded: http://www.app.example/web/promotion/appointment.html?id=3&userid=" + userId() + "&logintoken=" + token()));
        screen = run("back", "js JavaScriptInterface getState {\"state\":1}", "js JavaScriptInterface gotoViolate {}",
                "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("#5 \"违章查询\"") && screen.contains("\"logintoken\":\"" + token() + "\"")
                && screen.contains("\"userid\":" + userId() + "}')"));
        screen = run("js JavaScriptInterface gotoEdit {\"id\":\"7\",\"hphm\":\"京A12345\"}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("#5 \"编辑车辆\"") && screen.contains("loaded: javascript:editInfo('{\"id\":\"7\",\"hphm\":\"京A12345\"}')"));
        screen = run("js JavaScriptInterface jumpCarList {\"data\":{\"brandid\":\"1\",\"brandname\":\"奥迪\",\"modelid\":\"101\"}}");
        assertTrue(screen, screen.contains("#5 \"违章查询\"") && screen.contains("\"userid\":" + userId() + ",\"logintoken\":\"" + token() + "\"}')"));
    }

    @Test
    public void violationQueryWithoutLoginKeepsTheCarAndGoesBackToTheList() {
        open(TabHomeActivity.class, null);
        String screen = run("tab 2", "js JavaScriptInterface gotoViolate {}", "js JavaScriptInterface jumpUrl {\"state\":\"0\",\"info\":\"车牌号码有误\"}");
        assertTrue(screen, screen.contains("#5 \"添加车辆\"") && screen.contains("toast: 车牌号码有误"));
        screen = run("js JavaScriptInterface onJsLoad {\"status\":\"0\",\"info\":\"查询失败\"}");
        assertTrue(screen, screen.contains("toast: 查询失败"));
        screen = run("js JavaScriptInterface gotoFoul {\"hphm\":\"京A12345\"}", "back", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("#5 \"违章查询\"") && screen.contains("\"userid\":0}')"));
        screen = run("js JavaScriptInterface jumpUrl {\"state\":\"1\",\"hphm\":\"京B54321\"}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("loaded: javascript:setData('{\"state\":\"1\",\"hphm\":\"京B54321\"}')"));
        screen = run("back", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("loaded: javascript:synchronous('{\"userid\":0,\"data\":[{\"state\":\"1\",\"hphm\":\"京B54321\"}]}')"));
        screen = run("js JavaScriptInterface gotoQuery {}");
        assertTrue(screen, screen.contains("common.login.VerifyLogin"));
    }

    @Test
    public void violationQueryOfASignedInUserHandsHisIdToTheQueryPage() {
        signIn(MOBILE);
        String screen = run("tab 2", "js JavaScriptInterface gotoViolate {}",
                "js JavaScriptInterface jumpUrl {\"state\":\"1\",\"hphm\":\"京B54321\"}");
        // the query page is handed this script first, then the car's data
        String personal = Start.activity().getIntent().getStringExtra("personalUrl");
        assertTrue(screen + personal, screen.contains("#5 \"违章查询\"") && personal.contains("\"userid\":" + userId() + "}')"));
    }

    @Test
    public void goldDistributionPageShowsTheTitleItWasOpenedWith() {
        String screen = open(DianShiWeb.class, "url=http://www.shop.example/sdp/distribution/index,title=点嘀成金,titletype=1");
        assertTrue(screen, screen.contains("\"点嘀成金\""));
    }

    @Test
    public void netPageOpensPagesAndSharesWhatItSent() {
        signIn(MOBILE);
        String screen = open(CommonNetWebview.class, "url=http://www.app.example/web/news.html?id=2");
        assertTrue(screen, screen.contains("loaded: http://www.app.example/web/news.html?id=2&userid=" + userId() + "&logintoken=" + token()));
        screen = run("js JavaScriptInterface openWebView {\"url\":\"http://www.app.example/web/act.html?isshare=1\"}");
        assertTrue(screen, screen.contains("webview.ShareNetWebview")
                && screen.contains("loaded: http://www.app.example/web/act.html?isshare=1&userid=" + userId() + "&logintoken=" + token()));
        screen = run("tap 3");
        assertTrue(screen, screen.contains("toast: 稍等后才能分享"));
        screen = run("js JavaScriptInterface openShared {\"title\":\"周末活动\",\"desc\":\"报名送礼\",\"url\":\"http://www.app.example/web/act.html\",\"pic\":\"http://img.example/a.png\"}", "tap 3");
        assertTrue(screen, screen.contains("#share_text \"朋友圈\""));
        // the share service answers that WeChat is not there
        screen = run("item gv_my_gridview 1");
        assertTrue(screen, screen.contains("toast: 请先安装微信"));
        screen = run("back", "js JavaScriptInterface openWebView {\"url\":\"http://www.app.example/web/wechat/shouyi.html?from=1\"}");
        assertTrue(screen, screen.contains("webview.CashDrawalWebview")
                && screen.contains("loaded: http://www.app.example/web/wechat/shouyi.html?from=1&userid=" + userId() + "&logintoken=" + token()));
        // signed in already: the login page stays shut
        screen = run("back", "js JavaScriptInterface openLogin {}", "js JavaScriptInterface openWebView not-json");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.web.webview.CommonNetWebview"));
        screen = run("js JavaScriptInterface openWebView {\"url\":\"http://www.app.example/web/user/recharge.html?from=1\"}");
        assertTrue(screen, screen.contains("purse.PersonMyDK"));
    }

    @Test
    public void pagesFileChooserGetsTheCamerasPicture() {
        open(CommonNetWebview.class, "url=http://www.app.example/web/upload.html");
        WebView page = (WebView) Start.activity().findViewById(R.id.wv_common_webview);
        List<Uri[]> chosen = new ArrayList<>();
        // the page's file input, as the WebView hands it to the screen's chrome client
        Shadows.shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public android.content.Intent createIntent() { return null; }
        });
        run("tap tv_camera");
        assertEquals(1, chosen.size());
        assertEquals("file", chosen.get(0)[0].getScheme());
    }

    @Test
    public void payPageOpensRechargeAndAsksForThePayPassword() {
        signIn(MOBILE);
        String screen = open(DianDiPayWeb.class, "url=file:///android_asset/pay/order.html");
        assertTrue(screen, screen.contains("loaded: file:///android_asset/pay/order.html"));
        screen = run("js JavaScriptInterface gotoRecharge {}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("webview.CommonWebview") && screen.contains("\"logintoken\":\"" + token() + "\"")
                && screen.contains("\"userid\":" + userId() + "}')"));
        // the balance needs a pay password, which this user has not set
        screen = run("back", "js JavaScriptInterface ConfirmPay {\"userid\":\"" + userId() + "\",\"orderid\":\"77\",\"payid\":\"2\"}");
        assertTrue(screen, screen.contains("\"您还没有设置支付密码\""));
        screen = run("tap sure");
        assertTrue(screen, screen.contains("purse.PersonSetPayPassword"));
        screen = run("back", "js JavaScriptInterface gotoPurchase {\"url\":\"http://www.app.example/sdp/circle/myPurchase?id=4\"}");
        assertTrue(screen, screen.contains("webview.DianShiWeb") && screen.contains("loaded: http://www.app.example/sdp/circle/myPurchase?id=4"));
        // back from the purchases goes home: the tab home, on the My tab that it showed
        screen = run("back");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.my.my.PersonalMainActivity"));
    }

    @Test
    public void walletPageSharesAndOpensTheWalletScreens() {
        signIn(MOBILE);
        String screen = run("tap rl_my_purse", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("purse.PersonMyPurse") && screen.contains("\"logintoken\":\"" + token() + "\"")
                && screen.contains("\"userid\":" + userId() + "}')"));
        screen = run("js JavaScriptInterface gotoShare {\"title\":\"我的钱包\",\"desc\":\"一起来充值\",\"link\":\"http://www.app.example/web/purse.html\",\"imgUrl\":\"http://img.example/p.png\"}");
        assertTrue(screen, screen.contains("#share_text \"微信好友\""));
        screen = run("item gv_my_gridview 0");
        assertTrue(screen, screen.contains("toast: 请先安装微信"));
        screen = run("js JavaScriptInterface gotoDk {}");
        assertTrue(screen, screen.contains("purse.PersonMyDK"));
    }

    @Test
    public void goldPageOrdersWithTheRedPacketChosen() {
        signIn(MOBILE);
        String screen = run("tab 2", "js JavaScriptInterface gotoGold {\"isbrand\":\"1\"}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("webview.DianDiChengJin") && screen.contains("\"logintoken\":\"" + token() + "\""));
        screen = run("js JavaScriptInterface gotoSdp {\"type\":\"1\"}");
        assertTrue(screen, screen.contains("webview.DianShiWeb")
                && screen.contains("loaded: http://www.shop.example/sdp/distribution/index?userid=" + userId() + "&isapp=1"));
        screen = run("back", "js JavaScriptInterface byPassword {\"title\":\"%E5%A5%BD%E8%B4%A7\",\"desc\":\"%E5%BF%AB%E6%9D%A5\",\"url\":\"http://www.app.example/sdp/goods\",\"pic\":\"\"}");
        assertTrue(screen, screen.contains("webview.DianDiChengJin") && screen.contains("#share_text \"朋友圈\""));
        screen = run("back", "js JavaScriptInterface gotoCamera {\"callback\":\"onPic\",\"index\":\"0\",\"num\":\"1\",\"cut\":\"1\"}");
        assertTrue(screen, screen.contains("\"从相册中选择\"") && screen.contains("\"拍照上传\""));
        // the camera's picture, cropped and uploaded, goes to the callback the page named
        screen = run("tap 拍照上传", "tap 确定");
        assertTrue(screen, screen.contains("loaded: javascript:setAppImage('{\"callback\":\"onPic\",\"data\":[{\"index\":\"0\",\"src\":\"\\/Upload\\/"));
        screen = run("js JavaScriptInterface gotoOrder {\"userid\":\"" + userId() + "\"}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("webview.ReturnAction") && screen.contains("\"logintoken\":\"" + token() + "\"")
                && screen.contains("\"userid\":" + userId() + "}')"));
        screen = run("js JavaScriptInterface show_redpacket {\"userid\":\"" + userId() + "\",\"num\":\"2\"}", "js JavaScriptInterface onJsReady {}");
        assertTrue(screen, screen.contains("webview.CommonWebview") && screen.contains("\"userid\":" + userId() + ",\"redpacket_id\":0,\"num\":2}')"));
        // the chosen red packet goes back to the order page's script
        screen = run("js JavaScriptInterface addRedpacket {\"redpacket_id\":\"9\",\"num\":\"2\"}");
        assertTrue(screen, screen.contains("webview.ReturnAction") && screen.contains("\"redpacket_id\":9,\"num\":2}')"));
    }

    @Test
    public void taskAndLotteryPagesShareWhatThePageSent() {
        signIn(MOBILE);
        String screen = open(TaskSystemWebview.class, "url=http://www.app.example/web/task/index.html?id=5");
        assertTrue(screen, screen.contains("loaded: http://www.app.example/web/task/index.html?id=5&userid=" + userId() + "&logintoken=" + token()));
        screen = run("tap 3");
        assertTrue(screen, screen.contains("toast: 稍等后才能分享"));
        screen = run("js JavaScriptInterface openShared {\"title\":\"每日任务\",\"description\":\"分享得积分\",\"web_url\":\"http://www.app.example/web/task/5\",\"wechat_url\":\"http://wx.app.example/task/5\",\"image_url\":\"http://img.example/t.png\"}", "tap 3");
        assertTrue(screen, screen.contains("#share_text \"复制链接\"") && screen.contains("#share_text \"朋友圈\""));
        screen = run("item gv_my_gridview 0");
        assertTrue(screen, screen.contains("toast: 复制成功"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("{\"web\":\"http://www.app.example/web/task/5\",\"wechat\":\"http://wx.app.example/task/5\"}",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen = open(HuDongActivity.class, null);
        assertTrue(screen, screen.contains("loaded: https://www.app.example/web/lottery/index.html?&userid=" + userId() + "&logintoken=" + token()));
        screen = run("tap huDongShare");
        assertTrue(screen, screen.contains("toast: 稍等后才能分享"));
        // the share button takes one tap a second
        screen = run("js JavaScriptInterface openShared {\"share_title\":\"抽奖\",\"share_content\":\"天天抽\",\"share_image\":\"http://img.example/l.png\",\"share_url\":\"http://www.app.example/web/lottery/index.html\"}",
                "wait 1000", "tap huDongShare");
        assertTrue(screen, screen.contains("#share_text \"微信好友\""));
        screen = run("back", "tap huDongSort");
        assertTrue(screen, screen.contains("webview.CommonNetWebview")
                && screen.contains("loaded: https://www.app.example/web/lottery/shopcart.html?&userid=" + userId() + "&logintoken=" + token()));
    }

    @Test
    public void pagesGetTheLoginTokenOnlyWhenSignedIn() {
        String screen = open(YiBaoPayWebActivity.class, "url=https://pay.example/yeepay/pay?order=7");
        assertTrue(screen, screen.contains("loaded: https://pay.example/yeepay/pay?order=7&userid=0"));
        screen = open(DistributionWebView.class, null);
        assertTrue(screen, screen.contains("loaded: http://www.app.example/web/wechat/wbExtsion-container.html?&userid=0"));
        signIn(MOBILE);
        screen = open(YiBaoPayWebActivity.class, "url=https://pay.example/yeepay/pay?order=7");
        assertTrue(screen, screen.contains("loaded: https://pay.example/yeepay/pay?order=7&userid=" + userId() + "&logintoken=" + token()));
        screen = open(DistributionWebView.class, null);
        assertTrue(screen, screen.contains("loaded: http://www.app.example/web/wechat/wbExtsion-container.html?userid=" + userId() + "&logintoken=" + token()));
        // the mall's home page is the tab home's shop tab
        screen = run("js JavaScriptInterface openWebView {\"url\":\"http://www.app.example/web/wechat/mall-home.html?from=1\"}");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.shop.shop.ShopWebView"));
    }
}
