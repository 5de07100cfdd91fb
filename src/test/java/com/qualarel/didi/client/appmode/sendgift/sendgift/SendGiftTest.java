package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Send a gift (SendGiftActivity): the gift index from the server, its categories and hot gifts. */
@RunWith(StandInRunner.class)
public class SendGiftTest extends ScreenTestCase {

    @Before
    public void signedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(ClientApplication.getInstance()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void giftIndexShowsCategoriesThatOpenTheirGiftsAndHotGiftsThatOpenTheirPage() {
        // Opened as the start opens it, so that the page's own load from the stand-in has ended
        // before the answer below is handed in.
        open(SendGiftActivity.class, null);
        SendGiftActivity page = (SendGiftActivity) Start.activity();
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson("{\"status\":1,\"info\":\"\",\"data\":{"
                + "\"top\":[{\"id\":\"t1\",\"name\":\"情人节\",\"home_img\":\"\"}],"
                + "\"middle\":[{\"id\":\"c1\",\"name\":\"送长辈\",\"home_img\":\"\"},{\"id\":\"c2\",\"name\":\"送朋友\",\"home_img\":\"\"}],"
                + "\"footer\":[{\"id\":\"f1\",\"goods_id\":\"g9\",\"good_name\":\"玫瑰花\",\"good_price\":\"99\",\"love\":\"12\",\"good_img\":\"\"}]}}");
        new GiftListResponseHandler(new SendGiftLoader(page), new SendGiftLoadCallback(page, null)).onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, page.findViewById(R.id.base_ll).getVisibility());
        assertEquals(4, page.giftAdapter.getItemCount());
        View elders = row(page.giftAdapter, 1).itemView;
        assertEquals("送长辈", ((TextView) elders.findViewById(R.id.center_send_gift_textview)).getText().toString());
        elders.performClick();
        Intent raider = shadowOf(page).getNextStartedActivity();
        assertEquals(GiftRaider.class.getName(), raider.getComponent().getClassName());
        assertEquals("c1", raider.getStringExtra("ID"));

        RecyclerView hot = row(page.giftAdapter, 3).itemView.findViewById(R.id.bottom_recyclerview);
        View rose = row(hot.getAdapter(), 0).itemView;
        assertEquals("玫瑰花", ((TextView) rose.findViewById(R.id.bottom_send_gift_name)).getText().toString());
        assertEquals("￥99", ((TextView) rose.findViewById(R.id.bottom_send_gift_price)).getText().toString());
        assertEquals("12", ((TextView) rose.findViewById(R.id.bottom_send_gift_star_num)).getText().toString());
        rose.performClick();
        assertEquals("https://www.giftshop.example/web/wechat/goodsmsg.html?goodsid=g9&userid=42",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }
}
