package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/** The buyers' evaluations of the shop and the owner's reply; the shop's free-postage rule; against the stand-ins. */
public class CommentsTest extends ScreenTestCase {

    /** The screen's static reload flag starts cleared, as in a new process (an earlier test's screen leaves it set). */
    @Before
    public void newProcess() {
        CommentsManager.needRefresh = false;
    }

    @Test
    public void ownerRepliesToABuyersEvaluation() throws Exception {
        JSONObject order = ShopManagerTest.order("5", "30");
        JSONObject comment = Store.insert("comments", new JSONObject().put("userid", order.getString("userid")).put("shopid", "802")
                .put("orderid", order.getString("id")).put("content", "服务很好").put("time", "2016-05-06 10:00:00"));
        ShopManagerTest.merchantShop();
        String screen = run("open " + CommentsManager.class.getName() + " brandid=802", "wait 1000");
        assertTrue(screen, screen.contains("#comment_manager_content \"服务很好\"") && screen.contains("#comment_manager_name \"买家小李\""));
        screen = run("tap comment_manager_reply", "wait 1000", "tap comment_reply_submit");
        assertTrue(screen, screen.contains("shopmanager.CommentReply") && screen.contains("回复内容不能为空"));
        screen = run("type comment_reply_edit 谢谢惠顾", "wait 1000", "tap comment_reply_submit");
        assertTrue(screen, screen.contains("shopmanager.CommentsManager"));
        assertEquals("谢谢惠顾", comment.optString("feedback"));
    }

    @Test
    public void aPageOfEvaluationsLostToADisconnectIsAskedForAgain() throws Exception {
        for (int i = 0; i < 11; i++) {
            Store.insert("comments", new JSONObject().put("shopid", "802").put("content", "评价" + i).put("time", "2016-05-06 10:00:00"));
        }
        ShopManagerTest.merchantShop();
        run("open " + CommentsManager.class.getName() + " brandid=802", "wait 1000");
        ListView list = Start.activity().findViewById(R.id.comment_manager_list);
        loadMoreLostThenAgain(list);
        assertEquals(11, rows(list));
    }

    @Test
    public void anOrdersTenEvaluationsLeaveNoLoadMoreFooterSpinning() throws Exception {
        for (int i = 0; i < 10; i++) {
            Store.insert("comments", new JSONObject().put("shopid", "802").put("orderid", "900").put("content", "评价" + i).put("time", "2016-05-06 10:00:00"));
        }
        ShopManagerTest.merchantShop();
        run("open " + CommentsManager.class.getName() + " order_id=900", "wait 1000");
        ListView list = Start.activity().findViewById(R.id.comment_manager_list);
        View footer = ReflectionHelpers.getField(list, "footer");
        footer.performClick();
        run("wait 1000");
        footer.performClick();
        run("wait 1000");
        boolean spinning = footer.findViewById(R.id.xlistview_footer_content).getLayoutParams().height != 0
                && footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.VISIBLE;
        assertFalse(spinning);
        assertEquals(10, rows(list));
    }

    @Test
    public void postageRuleIsSavedAndAnEmptyAmountShowsTheScreensCheck() {
        ShopManagerTest.merchantShop();
        open(PostageSettingActivity.class, "sid=802");
        String screen = run("tap money_ll", "tap postage_commit");
        assertTrue(screen, screen.contains("toast: 请填写下单金额"));
        screen = run("type postage_order_money_edt 99", "tap postage_commit");
        assertTrue(screen, screen.contains("toast: 保存成功"));
        JSONObject shop = Store.find("shops", "id", "802");
        assertEquals("1", shop.optString("postage_rule"));
        assertEquals("99", shop.optString("condition"));
        screen = open(PostageSettingActivity.class, "sid=802");
        assertTrue(screen, screen.contains("#postage_order_money_edt \"99\""));
    }

    @Test
    public void savingTheLoadedPostageRuleUnchangedKeepsIt() throws Exception {
        ShopManagerTest.merchantShop();
        Store.find("shops", "id", "802").put("postage_rule", "1").put("condition", "99");
        open(PostageSettingActivity.class, "sid=802");
        String screen = run("tap postage_commit");
        assertTrue(screen, screen.contains("toast: 保存成功"));
        JSONObject shop = Store.find("shops", "id", "802");
        assertEquals("1", shop.optString("postage_rule"));
        assertEquals("99", shop.optString("condition"));
    }
}
