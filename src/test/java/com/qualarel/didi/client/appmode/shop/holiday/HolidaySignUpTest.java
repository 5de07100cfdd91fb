package com.qualarel.didi.client.appmode.shop.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.shop.ShopIndex;

import org.junit.Test;

import server.Store;

/** The mall's holiday page lists the holiday activities; an activity's sign-up form signs up once; its page stops polling once left. */
public class HolidaySignUpTest extends ScreenTestCase {

    @Test
    public void theHolidayPageListsTheActivities() {
        open(ShopIndex.class, null);
        String screen = shownWith("#carnival_item_title");
        assertTrue(screen, screen.contains("#carnival_item_title \"端午自驾游\"") && screen.contains("#carnival_item_address \"北京市怀柔区雁栖湖\""));
    }

    @Test
    public void theFormAsksForItsRequiredFieldAndSignsUpOnce() throws Exception {
        signIn("13800000041");
        open(ApplyActivity.class, "article_id=280");
        shownWith("#register_info_ed");
        String screen = run("tap apply_submit");
        assertTrue(screen, screen.contains("toast: 请输入车牌"));
        screen = run("type register_info_ed 京A12345", "wait 1100", "tap apply_submit");
        assertTrue(screen, screen.contains("toast: 报名成功"));
        assertEquals(1, Store.table("registrations").size());
        assertEquals("京A12345", Store.table("registrations").get(0).getJSONArray("form").getJSONObject(0).optString("value"));
        open(ApplyActivity.class, "article_id=280");
        shownWith("#register_info_ed");
        screen = run("type register_info_ed 京B00001", "tap apply_submit");
        assertTrue(screen, screen.contains("toast: 您已报名该活动"));
    }

    @Test
    public void anActivitysPageLeftEndsItsPollingThread() throws Exception {
        RegisterSuccessActivity.holidayDone = false; // as a new process starts; an earlier sign-up leaves it set
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(RegisterActivity.class, "id=280");
        run("back");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getClass().getName().equals("java.util.TimerThread")) {
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    /** What the screen shows once it shows the text (a request's loading popup sleeps before it is sent). */
    private static String shownWith(String text) {
        String screen = run("wait 100");
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            screen = run("wait 100");
        }
        return screen;
    }
}
