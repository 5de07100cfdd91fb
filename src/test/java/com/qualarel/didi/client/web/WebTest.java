package com.qualarel.didi.client.web;

import com.qualarel.didi.client.StandInRunner;
import com.qualarel.didi.client.ScreenTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.ShowImageFromWebActivity;
import com.qualarel.didi.client.appmode.my.purse.PersonMyChange;
import com.qualarel.didi.client.common.share.ShareTarget;
import com.qualarel.didi.client.web.utils.HtmlWebView;
import com.qualarel.didi.client.web.webview.DianDiChengJin;
import com.qualarel.didi.client.web.webview.UrlRouter;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Web pages in the app's screens, the script bridges they call and the links the app takes over. */
@RunWith(StandInRunner.class)
public class WebTest extends ScreenTestCase {

    private static final String PAGE = "http://www.carservice.example/web/news.html";

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void appLinksInPagesOpenTheirScreens() {
        Activity from = screen();

        assertTrue(UrlRouter.shouldOverrideUrl(from, "http://www.carservice.example/sdp/index/withdraw"));
        assertEquals(PersonMyChange.class.getName(), next(from).getComponent().getClassName());

        assertTrue(UrlRouter.shouldOverrideUrl(from, "tel:01012345678"));
        Intent call = next(from);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());

        assertFalse(UrlRouter.shouldOverrideUrl(from, "http://www.carservice.example/sdp/boss/brandinfo?id=1"));
        assertFalse(UrlRouter.shouldOverrideUrl(from, PAGE));
        assertNull(next(from));
    }

    @Test
    public void linkParamsAreHandedToTheLocalPageScript() {
        Activity from = screen();
        assertTrue(UrlRouter.shouldOverrideUrl(from, "http://www.carservice.example/sdp/boss/goods?goodsid=5&shop=7"));
        Intent goods = next(from);
        assertEquals(DianDiChengJin.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("url"), goods.getStringExtra("url").endsWith("assets/sdp/goods.html"));
        String script = goods.getStringExtra("loadurl");
        assertTrue(script, script.startsWith("javascript:set('{\"host\":"));
        assertTrue(script, script.endsWith(",\"goodsid\":\"5\",\"shop\":\"7\"}')"));

        assertTrue(UrlRouter.shouldOverrideUrl(from, "http://www.carservice.example/sdp/boss/goods?goodsid=5&shop=Joe's"));
        script = next(from).getStringExtra("loadurl");
        assertTrue(script, script.endsWith(",\"goodsid\":\"5\",\"shop\":\"Joe\\'s\"}')"));
    }

    @Test
    public void signedInShareAndTelLinksLeaveOutTheLoginToken() {
        signIn("13800000022");
        String userId = server.Store.find("users", "mobile", "13800000022").optString("id");
        Activity from = screen();
        assertTrue(UrlRouter.shouldOverrideUrl(from,
                "http://www.carservice.example/activity/iframe?title=News&desc=Read&pic=p.png&url=http://www.carservice.example/web/news.html"));
        GridView targets = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_my_gridview);
        assertEquals(PAGE + "&userid=" + userId, ((ShareTarget) targets.getAdapter().getItem(0)).titleUrl);

        assertTrue(UrlRouter.shouldOverrideUrl(from, "tel:01012345678"));
        assertEquals("tel:01012345678", next(from).getDataString());
    }

    @Test
    public void urlParamsAreReadAndReplaced() {
        assertEquals("2", UrlRouter.getUrlParam("http://h.example/a.html?id=2&isshare=1", "id"));
        assertEquals("", UrlRouter.getUrlParam("http://h.example/a.html?id=2", "isshare"));
        assertEquals("http://h.example/a.html?userid=9&b=2",
                UrlRouter.setUrlParam("http://h.example/a.html?userid=1&b=2", "userid", "9"));
        assertEquals("http://h.example/a.html?b=2&userid=0", UrlRouter.appendLoginParams("http://h.example/a.html?b=2"));
    }

    @Test
    public void articleHtmlIsDecodedCleanedAndItsImagesOpenTheViewer() throws Exception {
        Activity from = screen();
        HtmlWebView article = new HtmlWebView(from);
        article.loadHtml("&lt;p&gt;Tom &amp;amp; Jerry&amp;nbsp;&lt;/p&gt;&lt;script&gt;x()&lt;/script&gt;"
                + "&lt;img src=&quot;http://img.example/a.png&quot; style=&quot;border:0&quot;&gt;");
        String html = shadowOf(article).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Tom &amp; Jerry"));
        assertFalse(html, html.contains("&lt;"));
        assertFalse(html, html.contains("<script"));
        assertTrue(html, html.contains("src=\"http://img.example/a.png\""));
        assertTrue(html, html.contains("width=\"100%\""));
        assertFalse(html, html.contains("border:0"));

        Object images = shadowOf(article).getJavascriptInterface("imageListener");
        Method show = images.getClass().getMethod("startShowImageActivity", String.class);
        show.setAccessible(true);
        show.invoke(images, "http://img.example/a.png");
        Intent viewer = next(from);
        assertEquals(ShowImageFromWebActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://img.example/a.png", viewer.getStringExtra("image"));
    }

    @Test
    public void theViewerGetsThePageImagesThatAreNotLinks() throws Exception {
        Activity from = screen();
        HtmlWebView article = new HtmlWebView(from);
        // the page's source as its script hands it over, on one line
        Object source = shadowOf(article).getJavascriptInterface("local_obj");
        Method show = source.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(source, "<head><head></head><body><a href=\"http://shop.example/g/1\"><img src=\"http://img.example/g1.png\"></a>"
                + "<img src=\"http://img.example/a.png\"><a href=\"http://shop.example/more\">more</a><img src=\"http://img.example/b.png\">"
                + "<a href=\"http://shop.example/g/2\"><img src=\"http://img.example/g2.png\"></a></body></head>");

        Object images = shadowOf(article).getJavascriptInterface("imageListener");
        Method open = images.getClass().getMethod("startShowImageActivity", String.class);
        open.setAccessible(true);
        open.invoke(images, "http://img.example/a.png");
        assertEquals(Arrays.asList("http://img.example/a.png", "http://img.example/b.png"),
                next(from).getStringArrayListExtra("images"));
    }
}
