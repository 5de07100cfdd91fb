package com.qualarel.didi.client.appmode.my;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.carlife.redpacket.PromoteRecordFragment;
import com.qualarel.didi.client.appmode.my.article.PublishArticleActivity;
import com.qualarel.didi.client.appmode.my.concern.ConcernActivity;
import com.qualarel.didi.client.appmode.my.my.PersonalDetailActivity;
import com.qualarel.didi.client.appmode.my.redpacket.PromoteRecord;
import com.qualarel.didi.client.appmode.my.redpacket.RedPacketRecordFragment;
import com.qualarel.didi.client.appmode.my.stock.MyCouponActivity;
import com.qualarel.didi.client.appmode.my.trunk.TATrunkActivity;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.Store;
import server.Stubs;

/** The "my" lists: another member's trunk, follows, my coupons, the promotion records. */
@RunWith(StandInRunner.class)
public class MyListsTest extends ScreenTestCase {

    @Before
    public void loggedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13800000000");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static Object get(Object owner, Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Hands a server answer to the request's own listener, as the network thread does. */
    private static void answer(HttpRequester request, String json) throws Exception {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setJson(json);
        ((ResponseListener) get(request, HttpRequester.class, "listener")).onResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HttpRequester requestOf(Object screen, String field) throws Exception {
        Object api = get(screen, screen.getClass(), field);
        return (HttpRequester) api.getClass().getMethod("getRequest").invoke(api);
    }

    private static String trunk(String sex, int members) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < members; i++) {
            list.append(i == 0 ? "" : ",").append("{\"name\":\"店").append(i).append("\",\"link\":\"http://shop.example/").append(i).append("\"}");
        }
        return "{\"status\":1,\"info\":\"\",\"data\":{\"name\":\"老王的尾箱\",\"sex\":\"" + sex
                + "\",\"rank\":\"3\",\"introduce\":\"hi\",\"head_image\":\"\",\"members\":[" + list + "]}}";
    }

    @Test
    public void memberTrunkShowsItsOwnerAndAFullPageMakesTheNextAnswerAppend() throws Exception {
        TATrunkActivity screen = Robolectric.buildActivity(TATrunkActivity.class, new Intent().putExtra("mid", "7")).setup().get();
        HttpRequester request = requestOf(screen, "trunkApi");
        assertEquals("7", request.getParams().get("mid"));
        assertEquals("1", request.getParams().get("page"));

        answer(request, trunk("2", 10));
        ListView list = screen.findViewById(R.id.xListView);
        assertEquals("老王的尾箱", ((TextView) screen.findViewById(R.id.trunkName)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sexIcon).getVisibility());
        assertEquals(10, rows(list));
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals("店3", ((TextView) row.findViewById(R.id.ta_trunk_name)).getText().toString());

        answer(request, trunk("2", 3));
        assertEquals(13, rows(list));
    }

    @Test
    public void aShortTrunkPageStaysOnPageOneSoTheNextAnswerReplacesIt() throws Exception {
        TATrunkActivity screen = Robolectric.buildActivity(TATrunkActivity.class, new Intent().putExtra("mid", "7")).setup().get();
        HttpRequester request = requestOf(screen, "trunkApi");
        answer(request, trunk("0", 4));
        assertEquals(View.GONE, screen.findViewById(R.id.sexIcon).getVisibility());
        answer(request, trunk("0", 2));
        assertEquals(2, rows((ListView) screen.findViewById(R.id.xListView)));
    }

    @Test
    public void followedUsersAreListedAndAChangedFollowReloadsEveryTab() throws Exception {
        // Opened as the start opens it, so that the tabs' own loads (the stand-in's empty follow
        // lists, which replace a tab's rows) have ended before the answer below is handed in.
        open(ConcernActivity.class, null);
        ConcernActivity screen = (ConcernActivity) Start.activity();
        List<?> tabs = (List<?>) get(screen, ConcernActivity.class, "fragments");
        assertEquals(3, tabs.size());
        Object first = tabs.get(0);
        HttpRequester request = requestOf(first, "followApi");
        assertEquals("42", request.getParams().get("userid"));
        answer(request, "{\"status\":1,\"info\":\"\",\"data\":[{\"user_id\":\"u1\",\"nickname\":\"阿明\"},"
                + "{\"user_id\":\"u2\",\"nickname\":\"小红\"}]}");

        ListView list = (ListView) get(first, first.getClass(), "listView");
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.concern_user_name)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PersonalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("u2", detail.getStringExtra("userid"));

        Object before = get(first, first.getClass(), "followApi");
        shadowOf(screen).receiveResult(detail, 1001, new Intent().putExtra("operation", "refresh"));
        assertNotSame(before, get(first, first.getClass(), "followApi"));
    }

    @Test
    public void myCouponsAreTheSignedInUsersCouponsShownAsCouponRows() throws Exception {
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.coupon_vp);
        assertEquals(2, pager.getAdapter().getCount());
        Object first = ((List<?>) get(screen, MyCouponActivity.class, "fragments")).get(0);
        HttpRequester request = requestOf(first, "couponRequest");
        assertEquals("42", request.getParams().get("userid"));
        answer(request, "{\"status\":1,\"info\":\"\",\"data\":[{\"id\":\"9\",\"name\":\"洗车券\",\"money\":\"20\",\"num\":\"100\"}]}");

        ListView list = (ListView) get(first, first.getClass(), "listView");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("洗车券", ((TextView) row.findViewById(R.id.shop_coupon_name)).getText().toString());
        assertEquals("满100可用", ((TextView) row.findViewById(R.id.shop_coupon_condition)).getText().toString());
    }

    @Test
    public void promoteRecordsSecondTabListsAllRedPacketsAndMarksExpiredOnes() throws Exception {
        PromoteRecord screen = Robolectric.buildActivity(PromoteRecord.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.promote_record_viewpager);
        screen.findViewById(R.id.shop_coupon_tv).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.shop_coupon_tv).isSelected());

        RedPacketRecordFragment redPackets = (RedPacketRecordFragment) get(screen, PromoteRecord.class, "redpacketFragment");
        shadowOf(Looper.getMainLooper()).idle();
        HttpRequester request = (HttpRequester) get(redPackets, PromoteRecordFragment.class, "requestTask");
        assertEquals("0", request.getParams().get("type"));
        answer(request, "{\"status\":1,\"info\":\"\",\"data\":{\"page\":\"1\",\"list\":[{\"id\":\"r1\",\"title\":\"开业红包\","
                + "\"type\":\"1\",\"project\":\"1\",\"money\":\"5\",\"time_out\":\"0\",\"expire_time\":\"\","
                + "\"businessname\":\"老王车行\",\"photo\":\"\",\"from\":\"1\"}]}}");

        ListView list = (ListView) get(redPackets, PromoteRecordFragment.class, "listView");
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("5元", ((TextView) row.findViewById(R.id.tv_record_list_item_money)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_record_list_item_expired).getVisibility());
    }

    @Test
    public void aPublishedArticlesPageLostToADisconnectIsAskedForAgain() throws Exception {
        String author = Store.insert("users", Stubs.json("nickname", "老王")).getString("id");
        for (int i = 0; i < 11; i++) {
            Store.insert("articles", Stubs.json("userid", author, "title", "文章" + i));
        }
        open(PublishArticleActivity.class, "userId=" + author);
        ListView list = Start.activity().findViewById(R.id.publish_article_list);
        assertEquals(10, rows(list));
        loadMoreLostThenAgain(list);
        assertEquals(11, rows(list));
    }
}
