package com.qualarel.didi.client.common.cityselection;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.LastPropertyStore;
import com.qualarel.didi.client.common.LocationBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The city list the city selection screens show: located city, recent cities, hot cities, then all cities. */
@RunWith(StandInRunner.class)
public class CitySelectionTest {

    @Before
    public void cityDataRead() throws InterruptedException {
        // The startup task's background loader (InitDataThread) reads the raw city data.
        ClientApplication.getInstance().startBackgroundTask();
        for (int i = 0; i < 500 && "".equals(ClientApplication.selectedCity); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void cityListPutsTheLocatedAndRecentCitiesBeforeAllCitiesByLetter() {
        LocationBean here = new LocationBean();
        here.city = "上海市";
        ClientApplication.setLocationInfo(here);
        new LastPropertyStore(ClientApplication.getInstance()).setCityIds((List) Arrays.asList("110100", "999999"));

        CityDataManager data = new CityDataManager();
        List items = data.buildAllItems();

        CityBean located = (CityBean) items.get(0);
        assertEquals("---", located.getTag());
        assertEquals("上海市", located.getCityName());
        assertEquals("310100", located.getCityId());
        CityBean recent = (CityBean) items.get(1);
        assertEquals("--", recent.getTag());
        assertEquals("北京市", recent.getCityName());
        CityBean hot = (CityBean) items.get(2);
        assertEquals("-", hot.getTag());
        assertEquals("北京", hot.getCityName());

        int cities = data.getCityMap().size();
        assertTrue(cities > 1);
        assertEquals(1 + 1 + 10 + cities, items.size());
        for (int i = 13; i < items.size(); i++) {
            assertTrue(((CityBean) items.get(i - 1)).getTag().charAt(0) <= ((CityBean) items.get(i)).getTag().charAt(0));
        }
        CityBean beijing = (CityBean) data.getCityMap().get("北京市");
        District first = (District) beijing.getDistricts().get(0);
        assertEquals("110101", first.getDistrictId());
        assertEquals("东城区", first.getDistrictName());
    }
}
