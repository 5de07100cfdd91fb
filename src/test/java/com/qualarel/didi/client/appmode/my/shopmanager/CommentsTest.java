package com.qualarel.didi.client.appmode.my.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.R;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/** The buyers' evaluations of the shop and the owner's reply; the shop's free-postage rule; against the stand-ins. */
public class CommentsTest extends ScreenTestCase {

    @Test
    public void ownerRepliesToABuyersEvaluation() throws Exception {
        JSONObject order = ShopManagerTest.order("5", "30");
        JSONObject comment = Store.insert("comments", new JSONObject().put("userid", order.getString("userid")).put("shopid", "802")
                .put("orderid", order.getString("id")).put("content", "服务很好").put("time", "2016-05-06 10:00:00"));
        ShopManagerTest.merchantShop();
        open(CommentsManager.class, "brandid=802");
        run("wait 1000");
        // The list lays out no row on the start's screen: the row is taken from its adapter, as the list would show it.
        ListView list = ActivityStack.getInstance().getTopActivity().findViewById(R.id.comment_manager_list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("服务很好", ((TextView) row.findViewById(R.id.comment_manager_content)).getText().toString());
        assertEquals("买家小李", ((TextView) row.findViewById(R.id.comment_manager_name)).getText().toString());
        row.findViewById(R.id.comment_manager_reply).performClick();
        String screen = run("wait 1000", "tap comment_reply_submit");
        assertTrue(screen, screen.contains("shopmanager.CommentReply"));
        screen = run("type comment_reply_edit 谢谢惠顾", "wait 1000", "tap comment_reply_submit");
        assertTrue(screen, screen.contains("shopmanager.CommentsManager"));
        assertEquals("谢谢惠顾", comment.optString("feedback"));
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
}
