package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Rules the screens rest on: reading server answers, showing message times, typing money and card numbers. */
@RunWith(StandInRunner.class)
public class UtilsTest {

    @Test
    public void serverAnswerIsReadLeniently() throws Exception {
        JsonWrapper answer = new JsonWrapper(new JSONObject(
                "{\"info\":null,\"count\":\"3\",\"total\":\"x\",\"data\":\"\",\"list\":{},\"user\":{\"name\":\"Li\"}}"));
        assertEquals("", answer.getString("info"));
        assertEquals("", answer.getString("missing"));
        assertEquals(3, answer.getInt("count"));
        assertEquals(0, answer.getInt("total"));
        assertEquals(0, answer.getObject("data").length());
        assertEquals(0, answer.getArray("list").length());
        assertEquals("Li", new JsonWrapper(answer.getObject("user")).getString("name"));
        assertNull(new JsonWrapper(null).getObject("data"));
        assertEquals(0, new JsonWrapper(null).getArray("list").length());
    }

    @Test
    public void aLongAnswerIsReadWholeAndOnlyItsByteOrderMarkDropped() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append(i).append("运单号");
        }
        byte[] bytes = ("\uFEFF" + text).getBytes("utf-8");
        assertEquals(text.toString(), StreamUtils.readString(new java.io.ByteArrayInputStream(bytes)));
        assertEquals(text.toString(), new String(StreamUtils.readBytes(new java.io.ByteArrayInputStream(bytes)), "utf-8"));
    }

    @Test
    public void messageTimeIsShownByHowManyDaysAgoItWas() {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Date yesterday = new Date(now - 24L * 3600 * 1000);
        Date twoDaysAgo = new Date(now - 48L * 3600 * 1000);
        Date tenDaysAgo = new Date(now - 240L * 3600 * 1000);
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm").format(yesterday), DateUtils.friendlyTime(full.format(yesterday)));
        assertEquals("前天 " + new SimpleDateFormat("HH:mm").format(twoDaysAgo), DateUtils.friendlyTime(full.format(twoDaysAgo)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tenDaysAgo), DateUtils.friendlyTime(full.format(tenDaysAgo)));
        assertEquals("", DateUtils.friendlyTime("not a time"));
        assertEquals("", DateUtils.friendlyTime(null));
        assertEquals("12月03日 13:20", DateUtils.toChineseShortDateTime("2012-12-03 13:20:08"));
    }

    private static EditText typed(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field;
    }

    @Test
    public void moneyFieldTakesAtMostTwoDecimalsAndNoLeadingZero() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText price = new EditText(screen);
        TextInputHelper.addDecimalWatcher(price);
        assertEquals("12.34", typed(price, "0012.345").getText().toString());

        EditText postage = new EditText(screen);
        TextInputHelper.addDecimalWatcher(postage);
        assertEquals("0.5", typed(postage, ".5").getText().toString());
    }

    @Test
    public void bankCardNumberIsGroupedByFours() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText card = new EditText(screen);
        TextInputHelper.addMaxLengthWatcher(screen, card, 24);
        assertEquals("6222 0202 0011 2233 445", typed(card, "6222020200112233445").getText().toString());
    }
}
