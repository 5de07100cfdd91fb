package com.qualarel.didi.client.appmode.site;

import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.site.site.SiteActivity;

import org.junit.Test;

/** Race sites against the servers' stand-ins: the tabs, a site's detail with its videos and matches, a race's detail. */
public class SiteTest extends ScreenTestCase {

    @Test
    public void theTabsListTheSitesAndRacesAndEachRowOpensItsDetail() {
        String screen = open(SiteActivity.class, null);
        assertTrue(screen, screen.contains("\"赛车场\"") && screen.contains("\"赛事\"") && screen.contains("\"竞技\"")
                && screen.contains("#site_row_name \"东郊赛车场\""));
        screen = run("item site_list 0");
        assertTrue(screen, screen.contains("SiteDetailActivity") && screen.contains("#type_tv \"柏油赛道\"")
                && screen.contains("#site_row_name \"赛道实拍\""));
        screen = run("tap 场地比赛", "item site_list 0 1");
        assertTrue(screen, screen.contains("SiteMatchActivity") && screen.contains("#title \"东郊周末赛\""));
        screen = run("back", "back", "tap 赛事", "item site_list 0 1");
        assertTrue(screen, screen.contains("RaceDetailActivity") && screen.contains("#title \"周末耐力赛\""));
    }
}
