package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qualarel.didi.client.common.views.ElasticScrollView;
import com.qualarel.didi.client.common.views.XListViewFooter;
import com.qualarel.didi.client.common.views.XListViewHeader;
import com.qualarel.didi.client.common.views.XSlideListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void pullToRefreshViewsRefreshAgainOnceTheirRefreshIsDone() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int[] refreshes = {0};
        ElasticScrollView view = new ElasticScrollView(screen, null);
        ReflectionHelpers.callInstanceMethod(view, "onFinishInflate"); // as a layout inflating it does
        view.setonRefreshListener(() -> refreshes[0]++);
        pull(view, 1000);
        view.onRefreshComplete();
        pull(view, 1000);
        assertEquals(2, refreshes[0]);

        XSlideListView list = new XSlideListView(screen, null);
        ReflectionHelpers.setField(list, "headerHeight", 60); // the header's height, read at its first layout
        list.setXListViewListener(new XSlideListView.RefreshListener() {
            public void onRefresh() { refreshes[0]++; }
            public void onLoadMore() { }
        });
        pull(list, 1000);
        list.stopRefresh();
        pull(list, 1000);
        assertEquals(4, refreshes[0]);
    }

    private static void pull(View view, int distance) {
        long start = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.onTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, 0, distance / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 0, distance, 0));
        view.onTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_UP, 0, distance, 0));
    }

    @Test
    public void aRefreshingListsHeaderLetGoHalfShownLeavesItsFooterAlone() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        XSlideListView list = new XSlideListView(screen, null);
        // A refresh runs (its header 60 px), and the footer's spring-back was the list's last animation.
        ReflectionHelpers.setField(list, "headerHeight", 60);
        ReflectionHelpers.setField(list, "refreshing", true);
        ReflectionHelpers.setField(list, "scrollTarget", 1);
        XListViewHeader header = ReflectionHelpers.getField(list, "header");
        header.setVisiableHeight(30);
        list.resetHeader();
        list.computeScroll();
        assertEquals(0, ((XListViewFooter) ReflectionHelpers.getField(list, "footer")).getBottomMargin());
        assertEquals(30, header.getVisiableHeight());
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

    @Test
    public void aDownloadWhoseFileCannotBeMadeEndsTheScreenWithoutACrash() throws Exception {
        java.io.File source = java.io.File.createTempFile("web", ".zip");
        java.nio.file.Files.write(source.toPath(), new byte[] {1, 2, 3});
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FileDownloadTask task = new FileDownloadTask(source.toURI().toString(), source.getPath() + "-missing-dir", screen, null);
        assertEquals(0L, (long) task.doInBackground());
        assertTrue(screen.isFinishing());
    }
}
