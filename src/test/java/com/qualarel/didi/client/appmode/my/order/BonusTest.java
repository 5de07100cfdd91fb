package com.qualarel.didi.client.appmode.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.appmode.my.bonus.BonusNotActivate;
import com.qualarel.didi.client.appmode.my.bonus.BounsDetails;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.Store;
import server.Stubs;

/**
 * The My page's red packet screen against the stand-in: the seed's bonus window is open all day
 * (so the screen starts no countdown) and gives one grab of 8.88 a day; its share is the window's.
 */
public class BonusTest extends ScreenTestCase {

    @Test
    public void aGrabAddsItsMoneyToTheBonusAndUsesTheDaysChance() throws Exception {
        signIn("13900000645");
        String screen = run("tap rl_bonus");
        assertTrue(screen, screen.contains("MyBountNew") && screen.contains("#tv_bonus_num \"0\"")
                && screen.contains("你今日有1次红包机会") && screen.contains("#tv_jine \"8.88\""));

        screen = run("tap bt_getredpage");
        assertEquals(1, Store.table("bonus_grabs").size());
        assertEquals("8.88", Store.table("bonus_grabs").get(0).optString("money"));
        assertTrue(screen, screen.matches("(?s).*\"恭喜您抢到\"\\s+android.widget.TextView #tv_jine \"8.88\".*")
                && screen.contains("#tv_bonus_num \"1\"")
                && screen.contains("#tv_freeze_price \"8.88\"") && screen.contains("你今日有0次红包机会")
                && screen.contains("#bt_getredpage \"向好友炫耀\""));

        screen = run("tap bt_sure", "tap ll_mybonus");
        assertTrue(screen, screen.contains("BounsDetails") && screen.contains("\"¥8.88\""));
        screen = run("back", "tap ll_freeze");
        assertTrue(screen, screen.contains("MyDividendNum") && screen.contains("#robbed_money \"¥8.88\"")
                && screen.contains("#dividend_num \"640\""));

        // The share sheet shares the bonus's title and what was grabbed.
        screen = run("back", "tap share_photo");
        assertTrue(screen, screen.contains("#share_text \"微信好友\"") && screen.contains("#share_text \"朋友圈\""));
        java.lang.reflect.Field shareInfo = MyBountNew.class.getDeclaredField("shareInfo");
        shareInfo.setAccessible(true);
        InfoBean share = (InfoBean) shareInfo.get(Start.activity());
        assertEquals("每日红包", share.getTitle());
        assertTrue(share.getContent(), share.getContent().contains("8.88"));
    }

    @Test
    public void aSecondGrabInTheSameWindowIsRefused() throws Exception {
        signIn("13900000646");
        run("tap rl_bonus");
        // The day's grab is made on another phone while this screen still offers it.
        JSONObject user = Store.find("users", "mobile", "13900000646");
        Store.insert("bonus_grabs", Stubs.json("userid", user.optString("id"), "windowid", "640",
                "day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "money", "8.88",
                "receive_time", "2026-01-01 08:00:00"));

        String screen = run("tap bt_getredpage");
        assertTrue(screen, screen.contains("toast: 本时段的红包已抢过了") && !screen.contains("PopupWindow"));
        assertEquals(1, Store.table("bonus_grabs").size());
    }

    @Test
    public void theQuotaRecordsAskASignedOutUserToLogInFirst() {
        String screen = open(BounsDetails.class, "type=1");
        assertTrue(screen, screen.contains("VerifyLogin"));
    }

    @Test
    public void inactiveBonusTipsWithoutAColourAreShownInTheTipsRedAndALostPageIsAskedAgain() throws Exception {
        signIn("13900000647");
        open(BonusNotActivate.class, null);
        Handler handler = ReflectionHelpers.getField(Start.activity(), "handler");
        handler.handleMessage(handler.obtainMessage(0, answer("{\"status\":1,\"info\":\"\",\"data\":{\"tips\":\"消费满100元激活\",\"order_data\":[]}}")));
        TextView tips = Start.activity().findViewById(R.id.tips);
        assertEquals("消费满100元激活", tips.getText().toString());
        assertEquals(0xffff5555, tips.getCurrentTextColor());

        // A next page lost to a disconnect is asked for again.
        ListView list = Start.activity().findViewById(R.id.inactive_dividend_list);
        offline(() -> {
            ReflectionHelpers.callInstanceMethod(list, "loadMore");
            run("wait 0");
        });
        ReflectionHelpers.callInstanceMethod(list, "loadMore");
        assertEquals("2", ((HttpRequester) ReflectionHelpers.getField(Start.activity(), "dataLoader")).getParams().get("page"));
    }
}
