package com.qualarel.didi.client.appmode.carnival;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Carnival event pages: popularity vote, results by group, an entrant's record, the ticket's confirm order, a saved event edited. */
@RunWith(StandInRunner.class)
public class CarnivalEventsTest extends ScreenTestCase {

    @Before
    public void soundsArePlayableAndAUserIsLoggedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    /** Lets the real request to the stand-in end first, then hands the last call of owner's api the server's answer. */
    public static void answer(Object owner, String apiField, String info, String data) throws InterruptedException {
        DataRequester api = ReflectionHelpers.getField(owner, apiField);
        HttpRequester request = api.getRequest();
        ((Thread) ReflectionHelpers.getField(request, "requestThread")).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setInfo(info);
        response.setJson("{\"status\":1,\"info\":\"" + info + "\",\"data\":" + data + "}");
        ((ResponseListener) ReflectionHelpers.getField(request, "listener")).onResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void playersFromTheServerAreVotedForAndTheVoteTurnsThePageToTheRanking() throws Exception {
        // The seed's event: the ranking that the vote opens loads it from the stand-in itself (an
        // unknown event's 活动不存在 toast would follow the vote's, as soon as the load answers).
        CarnivalVoteActivity page = Robolectric.buildActivity(CarnivalVoteActivity.class, new Intent().putExtra("aid", "141")
                .putExtra("vote_img", "").putExtra("is_vote", "0").putExtra("activity_status", "1")).setup().get();
        assertEquals(View.INVISIBLE, page.getTitleView().getVisibility());
        VoteListFragment list = ReflectionHelpers.getField(page, "listFragment");
        answer(list, "api", "", "{\"rule_url\":\"http://rule.example/5\",\"upload_status\":\"0\",\"list\":["
                + "{\"id\":\"p1\",\"name\":\"小李\",\"votes\":\"12\"},{\"id\":\"p2\",\"name\":\"小王\",\"votes\":\"8\"}]}");
        ListAdapter players = ((ListView) list.getView().findViewById(R.id.vote_list)).getAdapter();
        assertEquals(2, players.getCount());
        View row = players.getView(1, null, null);
        assertEquals("小王", text(row, R.id.vote_item_name));
        assertEquals("8票", text(row, R.id.vote_item_count));

        row.findViewById(R.id.vote_item_button).performClick();
        answer(list, "api", "投票成功", "null");
        assertEquals("投票成功", toastText());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.canival_vote_fl) instanceof VoteRankFragment);
        assertEquals(View.VISIBLE, page.getTitleView().getVisibility());
        assertEquals("人气选手排行榜", page.getTitleView().getText().toString());
        page.findViewById(R.id.vote_top_rule).performClick();
        assertEquals("http://rule.example/5", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anEndedVoteOpensOnTheRanking() {
        CarnivalVoteActivity page = Robolectric.buildActivity(CarnivalVoteActivity.class, new Intent().putExtra("aid", "141")
                .putExtra("is_vote", "0").putExtra("activity_status", "3")).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.canival_vote_fl) instanceof VoteRankFragment);
        assertEquals("人气选手排行榜", page.getTitleView().getText().toString());
    }

    @Test
    public void resultsArePagedByGroupAndEachPageListsItsGroup() throws Exception {
        RankListActivity page = Robolectric.buildActivity(RankListActivity.class, new Intent()
                .putExtra("activityId", "5").putExtra("title", "春季赛")).setup().get();
        assertEquals("赛事成绩 春季赛", text(page.getWindow().getDecorView(), R.id.title));
        answer(page, "presenter", "", "{\"groups\":[{\"id\":\"g1\",\"name\":\"A组\"},{\"id\":\"g2\",\"name\":\"B组\"}],"
                + "\"hot_flag\":\"1\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.carnival_hot).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rank_list_bg).getVisibility());
        ViewPager pager = page.findViewById(R.id.rank_view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Object groupPage = page.getSupportFragmentManager().getFragments().get(1);
        DataRequester api = ReflectionHelpers.getField(groupPage, "api");
        assertEquals("g2", api.getRequest().getParams().get("groupid"));
        answer(groupPage, "api", "", "{\"items\":[{\"rank\":\"1\",\"name\":\"小李\",\"points\":\"30\"}]}");
        View row = ((ListView) ((android.support.v4.app.Fragment) groupPage).getView().findViewById(R.id.vote_list))
                .getAdapter().getView(0, null, null);
        assertEquals("小李", text(row, R.id.rank_item_name));
        assertEquals("30", text(row, R.id.rank_item_points));
    }

    @Test
    public void noGroupsShowTheEmptyResultWithoutTheHotMark() throws Exception {
        RankListActivity page = Robolectric.buildActivity(RankListActivity.class, new Intent()
                .putExtra("activityId", "5").putExtra("title", "春季赛")).setup().get();
        answer(page, "presenter", "", "{\"groups\":[],\"hot_flag\":\"\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rank_list_bg).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.carnival_hot).getVisibility());
    }

    @Test
    public void anEntrantsRecordShowsProfileCarAndEntries() throws Exception {
        EntryInfoActivity page = Robolectric.buildActivity(EntryInfoActivity.class,
                new Intent().putExtra("userid", "7")).setup().get();
        answer(page, "entryApi", "", "{\"name\":\"小李\",\"total_points\":\"\",\"sex\":\"2\",\"car\":{\"car_id\":\"\","
                + "\"car_name\":\"飞度\"},\"entries\":[{\"title\":\"春季赛\",\"class_name\":\"A组\",\"score\":\"0\"}]}");
        View head = page.getWindow().getDecorView();
        assertEquals("小李", text(head, R.id.personName));
        assertEquals("0", text(head, R.id.score));
        assertEquals("暂无", text(head, R.id.carName));
        assertEquals(View.VISIBLE, head.findViewById(R.id.headView1).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.noCanSaiInfo).getVisibility());
        ListAdapter entries = ReflectionHelpers.getField(page, "entryAdapter");
        assertEquals("未获得积分", text(entries.getView(0, null, null), R.id.entry_record_score));
    }

    @Test
    public void theTicketIsPaidLessTheChosenCouponButNeverBelowZeroAndTheCouponGoesToSignUp() throws Exception {
        CarnivalConfirmOrderActivity page = Robolectric.buildActivity(CarnivalConfirmOrderActivity.class, new Intent()
                .putExtra("aid", "5").putExtra("id", "5").putExtra("a_id", "8").putExtra("titckId", "p3")).setup().get();
        answer(page, "api", "", "{\"title\":\"春季赛\",\"time\":\"2026-04-01 09:00:00\",\"price\":\"30\","
                + "\"coupon\":{\"id\":\"c1\",\"name\":\"满50减50\",\"amount\":\"50\"},\"coupon_list\":["
                + "{\"id\":\"c1\",\"name\":\"满50减50\",\"amount\":\"50\"},{\"id\":\"c2\",\"name\":\"立减10\",\"amount\":\"10\"}]}");
        View screen = page.getWindow().getDecorView();
        assertEquals("时间：2026.04.01", text(screen, R.id.confirm_time));
        assertEquals("￥30", text(screen, R.id.confirm_price));
        assertEquals("满50减50", text(screen, R.id.right_privilege_tv));
        assertEquals("￥0", text(screen, R.id.shopping_price));
        assertEquals(".00", text(screen, R.id.shopping_price_point));

        page.findViewById(R.id.privilege_relayout).performClick();
        PopupWindow popup = ReflectionHelpers.getField(page, "privilegePopup");
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView().findViewById(R.id.privilege_list)).getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("立减10", text(screen, R.id.right_privilege_tv));
        assertEquals("￥20", text(screen, R.id.shopping_price));

        page.findViewById(R.id.sure).performClick();
        Intent signUp = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterCarnival.class.getName(), signUp.getComponent().getClassName());
        assertEquals("5", signUp.getStringExtra("ID"));
        assertEquals("8", signUp.getStringExtra("article_id"));
        assertEquals("p3", signUp.getStringExtra("price_id"));
        assertEquals("c2", signUp.getStringExtra("coupon_id"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFreeTicketWithoutCouponsCannotOpenTheCouponChoice() throws Exception {
        CarnivalConfirmOrderActivity page = Robolectric.buildActivity(CarnivalConfirmOrderActivity.class, new Intent()
                .putExtra("aid", "5").putExtra("titckId", "p1")).setup().get();
        answer(page, "api", "", "{\"title\":\"春季赛\",\"price\":\"0.00\",\"coupon_list\":[]}");
        View screen = page.getWindow().getDecorView();
        assertEquals("免费", text(screen, R.id.confirm_price));
        assertEquals("暂无可用优惠券", text(screen, R.id.right_privilege_tv));
        assertFalse(page.findViewById(R.id.privilege_relayout).isEnabled());
        page.findViewById(R.id.sure).performClick();
        assertEquals("0", shadowOf(page).getNextStartedActivity().getStringExtra("coupon_id"));
    }

    /** A saved event edited in its times alone (type 1 cannot pick the sport again) is sent again with its saved sport. */
    @Test
    public void anEventEditedInItsTimesIsSentWithItsSavedSport() throws Exception {
        String id = server.Store.insert("activities", new org.json.JSONObject("{\"title\":\"春季赛\",\"feature_ids\":\"7\",\"cover\":\"/c.jpg\","
                + "\"site_name\":\"东郊赛车场\",\"sport_id\":\"190\",\"sport_name\":\"漂移\",\"signup_start\":\"2030-03-01 09:00\","
                + "\"signup_end\":\"2030-03-30 18:00\",\"start_time\":\"2030-04-01 09:00\",\"end_time\":\"2030-04-02 18:00\",\"host_phone\":\"13800000001\"}")).getString("id");
        ReleaseActivity page = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("id", id).putExtra("type", 1)).setup().get();
        DataRequester api = ReflectionHelpers.getField(page, "activityRequest");
        ((Thread) ReflectionHelpers.getField(api.getRequest(), "requestThread")).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        // The saved event's details come from the stand-in; its feature tags are answered here.
        answer(page, "activityRequest", "", "[{\"id\":7,\"title\":\"漂移赛\"}]");
        page.findViewById(R.id.activity_commint).performClick();
        assertEquals("190", api.getRequest().getParams().get("sport_id"));
    }
}
