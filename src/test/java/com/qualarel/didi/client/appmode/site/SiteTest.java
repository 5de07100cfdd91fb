package com.qualarel.didi.client.appmode.site;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.carnival.CarnivalEventsTest;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.site.site.SiteActivity;
import com.qualarel.didi.client.appmode.site.site.SiteDetailActivity;
import com.qualarel.didi.client.appmode.site.site.SiteMatchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Race sites: the tabbed site list, a site's detail and its matches. */
@RunWith(StandInRunner.class)
public class SiteTest extends ScreenTestCase {

    private static void clickRow(Fragment fragment, int position) {
        ListView list = fragment.getView().findViewById(R.id.site_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aSiteFromItsTabOpensItsDetailAndARefreshResultReloadsTheTab() throws Exception {
        SiteActivity page = Robolectric.buildActivity(SiteActivity.class).setup().get();
        CarnivalEventsTest.answer(page, "siteRequest", "", "[{\"id\":\"t1\",\"name\":\"赛车场\"}]");
        List<Fragment> tabs = ReflectionHelpers.getField(page, "fragments");
        assertEquals(1, tabs.size());
        shadowOf(Looper.getMainLooper()).idle();
        CarnivalEventsTest.answer(tabs.get(0), "api", "", "[{\"id\":\"s9\",\"name\":\"东郊赛车场\"}]");

        clickRow(tabs.get(0), 0);
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SiteDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1001, detail.requestCode);
        assertEquals("s9", detail.intent.getStringExtra("ID"));
        assertEquals("东郊赛车场", detail.intent.getStringExtra("NAME"));

        Object loaded = ((DataRequester) ReflectionHelpers.getField(tabs.get(0), "api")).getRequest();
        shadowOf(page).receiveResult(detail.intent, 1002, new Intent().putExtra("operation", "refresh"));
        assertNotSame(loaded, ((DataRequester) ReflectionHelpers.getField(tabs.get(0), "api")).getRequest());
    }

    @Test
    public void aSitesMatchTabOpensTheMatchDescription() throws Exception {
        SiteDetailActivity page = Robolectric.buildActivity(SiteDetailActivity.class, new Intent()
                .putExtra("ID", "s9").putExtra("NAME", "东郊赛车场")).setup().get();
        ViewPager pager = page.findViewById(R.id.site_detail_viewpager);
        assertEquals("场地比赛", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment matches = ((List<Fragment>) ReflectionHelpers.getField(page, "fragments")).get(2);
        CarnivalEventsTest.answer(matches, "api", "", "[{\"id\":\"m1\",\"name\":\"周末耐力赛\",\"detail\":\"<p>十圈</p>\"}]");

        clickRow(matches, 0);
        Intent match = shadowOf((Activity) page).getNextStartedActivity();
        assertEquals(SiteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("周末耐力赛", match.getStringExtra("TITLE"));
        assertEquals("<p>十圈</p>", match.getStringExtra("DETAIL"));
    }
}
