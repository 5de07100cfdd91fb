package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Garage pages on GaragePresenter: a convoy's invite code (InviteFriends) and a car's violations (PeccancyQuery). */
@RunWith(StandInRunner.class)
public class GarageTest {

    @Before
    public void signedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    /** Hands an answer to the listener of the page's last GaragePresenter call. */
    private static void answer(Activity page, String field, ResponseListener.ResponseStatus status, String json) throws InterruptedException {
        GaragePresenter api = ReflectionHelpers.getField(page, field);
        // The page's own request (sent after its loading shows, 600 ms) and its answer end first.
        ((Thread) ReflectionHelpers.getField(api.getRequest(), "requestThread")).join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        ResponseListener listener = ReflectionHelpers.getField(api.getRequest(), "listener");
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(status);
        answer.setJson(json);
        listener.onResponse(answer);
    }

    @Test
    public void theInvitePageClosedAtOnceStartsNoRefresh() {
        Robolectric.buildActivity(InviteFriends.class, new Intent().putExtra("tid", "t5")).setup().pause().stop().destroy();
    }

    @Test
    public void inviteCodeFromTheServerFillsTheSixBoxes() throws Exception {
        InviteFriends page = Robolectric.buildActivity(InviteFriends.class, new Intent().putExtra("tid", "t5")).setup().get();
        answer(page, "networkApi", ResponseListener.ResponseStatus.OK, "{\"status\":1,\"info\":\"\",\"data\":{\"invite_code\":\"A7K2Q9\",\"invite_url\":\"\",\"invite_desc\":\"\","
                + "\"qr_code_url\":\"\",\"share_info\":{\"title\":\"一起开车\",\"content\":\"加入车队\",\"link\":\"\",\"image\":\"\"}}}");

        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6}) {
            shown.append(((TextView) page.findViewById(id)).getText());
        }
        assertEquals("A7K2Q9", shown.toString());
    }

    @Test
    public void violationsAreListedUnderTheirTotalsAndAFailedQueryShowsTheErrorPage() throws Exception {
        CarBean car = CarBean.parse(new JSONObject("{\"car_id\":\"c3\"}"));
        PeccancyQuery page = Robolectric.buildActivity(PeccancyQuery.class, new Intent().putExtra("bean", car)).setup().get();
        answer(page, "api", ResponseListener.ResponseStatus.OK, "{\"status\":1,\"info\":\"\",\"data\":{\"unpaid\":\"2\",\"points\":\"6\",\"price\":\"350\","
                + "\"peccancy_list\":[{\"time\":\"2024-03-01\",\"address\":\"长安街\",\"content\":\"闯红灯\",\"money\":\"200\",\"points\":\"6\",\"status\":\"0\"},"
                + "{\"time\":\"2024-03-02\",\"address\":\"二环\",\"content\":\"超速\",\"money\":\"150\",\"points\":\"0\",\"status\":\"0\"}]}}");

        assertEquals("¥350", ((TextView) page.findViewById(R.id.price)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.unpaid)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.no_list_bg).getVisibility());
        ListView list = page.findViewById(R.id.peccancy_list);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("扣 6 分", ((TextView) first.findViewById(R.id.peccancy_points)).getText().toString());
        assertEquals("￥ 200", ((TextView) first.findViewById(R.id.peccancy_money)).getText().toString());

        answer(page, "api", ResponseListener.ResponseStatus.DISCONNECT, "{\"status\":504,\"info\":\"网络连接超时\",\"data\":\"\"}");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cuo_list_bg).getVisibility());
    }
}
