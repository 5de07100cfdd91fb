package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.my.adapters.GiftAdapter;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** My gifts (MyGift): the sent gifts list filled from the server's answer, and its row buttons. */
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
                + "\"gift_status\":\"0\",\"num\":\"2\",\"sumnum\":\"3\",\"last_hour\":\"5\",\"recipient_name\":\"小王\",\"merge_no\":\"M1\",\"products\":[{\"goods_id\":\"12\",\"name\":\"机油\",\"goods_price\":\"88\",\"goods_nums\":\"2\"},"
                + "{\"goods_id\":\"345\",\"goods_nums\":\"2\"},{\"goods_id\":\"6\",\"goods_nums\":\"1\"}]}]}");
        new GiftSendCallback(new GiftRequest(), 0, new GiftListCallback(sent)).onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();

        View root = sent.getView();
        assertEquals(View.GONE, root.findViewById(R.id.my_gift_list_bg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.my_gift_xlist).getVisibility());
        assertEquals(1, sent.gifts.size());

        // The receive button opens the address page for this gift order.
        GiftAdapter adapter = (GiftAdapter) ((HeaderViewListAdapter) sent.listView.getAdapter()).getWrappedAdapter();
        adapter.getView(0, null, sent.listView).findViewById(R.id.goods_xiangqing).performClick();
        assertEquals("http://www.giftshop.example/web/wechat/receive.html?userid=42&orderid=g7&merge_no=M1",
                shadowOf(gifts).getNextStartedActivity().getStringExtra("url"));

        // Each combined good is split into its parts, every part and the plain good are added to the cart, and the cart opens after the last add.
        final List<EmptyCallback> adds = new ArrayList<>();
        ReflectionHelpers.setField(adapter, "giftApi", new GiftRequest() {
            @Override
            public void addToCart(HashMap map, EmptyCallback callback) {
                adds.add(callback);
            }
        });
        adapter.getView(0, null, sent.listView).findViewById(R.id.pay_again).performClick();
        assertEquals(6, adds.size());
        int carts = 0;
        for (int i = 0; i < adds.size(); i++) {
            assertEquals(0, carts);
            adds.get(i).onResult("");
            while (shadowOf(gifts).getNextStartedActivity() != null) {
                carts++;
            }
        }
        assertEquals(1, carts);
    }

    @Test
    public void aRecycledRowOfAnOrderWithNoGiftsLeftHidesTheSendNowShownForTheOrderBefore() {
        com.qualarel.didi.client.appmode.my._beans.OrderDetailBean waiting = new com.qualarel.didi.client.appmode.my._beans.OrderDetailBean();
        waiting.setStatus("1");
        waiting.setUpdateTime("3");
        waiting.setPostcode("5");
        com.qualarel.didi.client.appmode.my._beans.OrderDetailBean none = new com.qualarel.didi.client.appmode.my._beans.OrderDetailBean();
        none.setStatus("0");
        none.setUpdateTime("0");
        none.setPostcode("5");
        GiftAdapter adapter = new GiftAdapter(
                Robolectric.buildActivity(MyGift.class).setup().get(), java.util.Arrays.asList(waiting, none), 0);
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.send_now).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, row, null).findViewById(R.id.send_now).getVisibility());
    }

    /** The mystery option (on at first) tapped off shows the unchecked image, as the log option does when off. */
    @Test
    public void theMysteryOptionTappedOffShowsTheUncheckedImage() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        SendOutGiftActivity screen = Robolectric.buildActivity(SendOutGiftActivity.class).setup().get();
        ImageView mystery = (ImageView) screen.findViewById(R.id.img_oen);
        mystery.performClick();
        assertEquals(R.drawable.xx_bnt_xuanz, shadowOf(mystery.getDrawable()).getCreatedFromResId());
    }
}
