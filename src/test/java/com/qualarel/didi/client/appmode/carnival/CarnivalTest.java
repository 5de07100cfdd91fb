package com.qualarel.didi.client.appmode.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.shop.holiday.RegisterSuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Carnival events from their list, against the servers' stand-ins: detail, sign-up, its share link and ticket, vote and ranking. */
public class CarnivalTest extends ScreenTestCase {

    @Test
    public void anOpenEventIsSignedUpForThroughItsConfirmOrder() {
        signIn("13800000001");
        open(CarnivalActivity.class, null);
        String screen = run("wait 300");
        assertTrue(screen, screen.contains("#carnival_item_title \"春季车友嘉年华\"") && screen.contains("#carnival_section_title \"往期活动\"")
                && screen.indexOf("春季车友嘉年华") < screen.indexOf("冬季越野挑战赛"));
        screen = run("tap carnival_item_ll");
        assertTrue(screen, screen.contains("SignUpActivity") && screen.contains("#sign_up_address \"东郊赛车场\""));
        screen = run("tap sign_up_button");
        assertTrue(screen, screen.contains("CarnivalConfirmOrderActivity") && screen.contains("#confirm_price \"免费\"")
                && screen.contains("#confirm_time \"时间：2030.04.01\""));
        screen = run("tap sure", "type register_info_nickname 张三", "tap register_info_sex_man", "wait 1100", "tap register_info_confirm");
        assertTrue(screen, screen.contains("RegisterSuccessActivity"));
        screen = run("tap linkLL");
        assertTrue(screen, screen.contains("toast: 复制成功"));
        assertEquals("http://www.mall.example/web/wechat/holiday.html?id=141", ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("13800000001", server.Store.find("registrations", "aid", "141").optString("phone"));
        screen = run("back");
        assertTrue(screen, screen.contains("HolidayActivity") && screen.contains("#carnival_item_title \"春季车友嘉年华\""));
        // The success page's 领取报名凭证 shows the ticket of this sign-up; an event not signed up for has none.
        open(RegisterSuccessActivity.class, "ID=141");
        screen = run("tap register_receive");
        assertTrue(screen, screen.contains("RegisterTicketActivity") && screen.contains("#title \"春季车友嘉年华\"")
                && screen.contains("#name \"张三\"") && screen.contains("#phone \"13800000001\"") && screen.contains("#price \"免费\""));
        screen = open(RegisterTicketActivity.class, "ID=142");
        assertTrue(screen, screen.contains("toast: 您还没有报名该活动"));
    }

    @Test
    public void aVoteCountsOnceAndTheRankingOrdersThePlayersByVotes() {
        signIn("13800000001");
        open(CarnivalVoteActivity.class, "aid=141,is_vote=0,activity_status=1,vote_img=");
        String screen = run("tap vote_item_button 1");
        assertTrue(screen, screen.contains("toast: 投票成功") && screen.contains("人气选手排行榜"));
        // The ranking's request starts from the fragment the vote's answer puts in; the start may show the page before it.
        for (int i = 0; i < 50 && !screen.contains("#vote_item_rank"); i++) {
            screen = run("wait 100");
        }
        assertTrue(screen, screen.indexOf("小王") < screen.indexOf("小李") && screen.contains("1票"));
        open(CarnivalVoteActivity.class, "aid=141,is_vote=0,activity_status=1,vote_img=");
        screen = run("tap vote_item_button 0");
        assertTrue(screen, screen.contains("toast: 您已经投过票了"));
    }

    /** An event's details that name "img" but hold no picture's address open in the details editor. */
    @Test
    public void detailsWithoutAPictureAddressOpenInTheEditor() {
        open(ActivityDetailsActivity.class, "details_content=<p>Bring the img of your car</p>");
        String screen = run("wait 1000");
        assertTrue(screen, screen.contains("#et_edit \"Bring the img of your car\""));
    }
}
