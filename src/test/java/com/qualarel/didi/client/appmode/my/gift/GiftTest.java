package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** My gifts (MyGift): the sent gifts list filled from the server's answer. */
@RunWith(StandInRunner.class)
public class GiftTest extends ScreenTestCase {

    @Test
    public void sentGiftsFromTheServerFillTheSentListAndHideItsEmptyPage() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        MyGift gifts = Robolectric.buildActivity(MyGift.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GiftListFragment sent = (GiftListFragment) gifts.getSupportFragmentManager().getFragments().get(0);

        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson("{\"status\":\"1\",\"info\":\"\",\"data\":[{\"id\":\"g7\",\"order_no\":\"N1\",\"nickname\":\"小李\","
                + "\"gift_status\":\"0\",\"num\":\"2\",\"sumnum\":\"3\",\"last_hour\":\"5\",\"recipient_name\":\"小王\",\"products\":[{\"goods_id\":\"9\",\"name\":\"机油\",\"goods_price\":\"88\"}]}]}");
        new GiftSendCallback(new GiftRequest(), 0, new GiftListCallback(sent)).onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();

        View root = sent.getView();
        assertEquals(View.GONE, root.findViewById(R.id.my_gift_list_bg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.my_gift_xlist).getVisibility());
        assertEquals(1, sent.gifts.size());
    }
}
