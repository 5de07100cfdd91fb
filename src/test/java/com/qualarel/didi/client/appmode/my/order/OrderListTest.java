package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.request.DataCallback;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The buyer's order lists: all orders, the goods evaluation page, the service orders page. */
@RunWith(StandInRunner.class)
public class OrderListTest extends ScreenTestCase {

    @Before
    public void loggedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static void set(Object screen, String field, Object value) throws Exception {
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(screen, value);
    }

    /** The all-orders page, its order requests answered by the test through the page's own callback. */
    private static OrderAllActivity allOrders(final ResultCallback[] asked) throws Exception {
        OrderAllActivity screen = Robolectric.buildActivity(OrderAllActivity.class).setup().get();
        set(screen, "orderPresenter", new OrderActionHelper(screen) {
            @Override
            public void loadOrders(ResultCallback<List<OrderBean>> callback, Map<String, String> params, View loading) {
                asked[0] = callback;
            }
        });
        return screen;
    }

    private static void answerOrders(OrderAllActivity screen, ResultCallback asked, String orders) {
        new OrdersLoadListener(screen, asked).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":[" + orders + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After OrderNew is re-created, its orders tab is the pager's restored, attached fragment. */
    @Test
    public void aRecreatedOrdersScreenKeepsItsAttachedOrdersTab() {
        OrderNew screen = Robolectric.buildActivity(OrderNew.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getOrderFragment().isAdded());
    }

    @Test
    public void allOrdersFromTheServerAreListedAndAnOrderOpensItsDetailOrItsEvaluation() throws Exception {
        ResultCallback[] asked = new ResultCallback[1];
        OrderAllActivity screen = allOrders(asked);
        screen.myOrder(null);
        answerOrders(screen, asked[0], "{\"id\":\"501\",\"order_no\":\"M501\",\"status\":\"4\",\"pay_amount\":\"66.00\"},"
                + "{\"id\":\"502\",\"order_no\":\"M502\",\"status\":\"12\",\"pay_amount\":\"8.50\"}");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_all_list_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.order_all_list_bg).getVisibility());
        ListView list = screen.findViewById(R.id.order_all_list);
        ListAdapter orders = list.getAdapter();
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), orders.getCount());
        View shipped = orders.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("M501", ((TextView) shipped.findViewById(R.id.order_all_no)).getText().toString());
        assertEquals("卖家已发货", ((TextView) shipped.findViewById(R.id.order_all_state)).getText().toString());
        assertEquals("￥66.00", ((TextView) shipped.findViewById(R.id.order_all_price)).getText().toString());
        assertEquals(View.GONE, shipped.findViewById(R.id.order_all_evaluate).getVisibility());

        shipped.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderMallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("order_id"));

        View toEvaluate = orders.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("待评价", ((TextView) toEvaluate.findViewById(R.id.order_all_state)).getText().toString());
        toEvaluate.findViewById(R.id.order_all_evaluate).performClick();
        Intent evaluate = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderMallEvaluateNew.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("502", evaluate.getStringExtra("order_id"));
        assertEquals(3, evaluate.getIntExtra("isFormOrderAll", 0));
    }

    @Test
    public void aFullPageOfTenLetsAPullUpAppendTheNextPageAndAShorterPageEndsIt() throws Exception {
        ResultCallback[] asked = new ResultCallback[1];
        OrderAllActivity screen = allOrders(asked);
        screen.myOrder(null);
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"status\":\"5\"}");
        }
        answerOrders(screen, asked[0], page.toString());
        ListView list = screen.findViewById(R.id.order_all_list);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer.hasOnClickListeners());

        footer.performClick();
        answerOrders(screen, asked[0], "{\"id\":\"11\",\"status\":\"5\"}");
        assertEquals(11, rows(list));
        assertFalse(footer.hasOnClickListeners());
    }

    @Test
    public void aNewOrderMessageAfterAPullUpReloadsTheFirstPageInsteadOfAppendingTheSecondAgain() throws Exception {
        ResultCallback[] asked = new ResultCallback[1];
        OrderAllActivity screen = allOrders(asked);
        screen.myOrder(null);
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"status\":\"5\"}");
        }
        answerOrders(screen, asked[0], page.toString());
        ListView list = screen.findViewById(R.id.order_all_list);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        answerOrders(screen, asked[0], "{\"id\":\"11\",\"status\":\"5\"}");

        SystemMsgBean paid = new SystemMsgBean();
        paid.setSystemType(612);
        screen.onMsgEvent(paid, MsgManager.MsgListener.MsgEventType.RECEIVE_MSG);
        shadowOf(Looper.getMainLooper()).idle();
        answerOrders(screen, asked[0], page.toString());
        assertEquals(10, rows(list));
    }

    @Test
    public void theCommentTypedForAGoodsRowIsWhatTheEvaluationSends() throws Exception {
        Intent open = new Intent().putExtra("order_id", "502");
        OrderMallEvaluateNew screen = Robolectric.buildActivity(OrderMallEvaluateNew.class, open).setup().get();
        final DataCallback[] asked = new DataCallback[1];
        set(screen, "loader", new OrderActionHelper(screen) {
            @Override
            public void loadEvaluateGoods(String orderId, View loadingView, DataCallback<List<ServeListBean>> callback) {
                asked[0] = callback;
            }
        });
        screen.loadOrderGoods();
        List<ServeListBean> goods = ServeListBean.getMallDetailListBeanList(new JSONArray(
                "[{\"goods_id\":\"4\",\"goodsname\":\"tyre\",\"goods_price\":\"70\",\"goods_nums\":\"1\"}]"));
        asked[0].onSuccess(goods);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.recycle_mall);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());

        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.com_content)).setText("good grip");
        assertEquals("good grip", goods.get(0).getContent());
        RecyclerView.ViewHolder submit = rows.getAdapter().createViewHolder(rows, 1);
        rows.getAdapter().bindViewHolder(submit, 1);
        submit.itemView.findViewById(R.id.evaluate_submit).performClick();
        assertTrue(screen.getLoadingDialog().isShowing());
        // The stand-in's answer (no such order) closes the dialog within this test, not the next.
        for (int i = 0; i < 1000 && screen.getLoadingDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.getLoadingDialog().isShowing());
    }

    @Test
    public void serviceOrdersNoticeTakesTheServersColourOrFallsBackToTheLinkColour() throws Exception {
        // Opened as the start opens it, so that the page's own notice from the stand-in has been
        // shown before the notices below are handed in.
        open(OrderService.class, null);
        OrderService screen = (OrderService) Start.activity();
        Field f = OrderService.class.getDeclaredField("noticeHandler");
        f.setAccessible(true);
        android.os.Handler notices = (android.os.Handler) f.get(screen);
        TextView notice = screen.findViewById(R.id.order_serve_reb_tv);

        notices.sendMessage(Message.obtain(notices, 0, "{\"data\":{\"notice\":\"返利说明\",\"color\":\"#FF0000\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返利说明", notice.getText().toString());
        assertEquals(Color.RED, notice.getCurrentTextColor());

        notices.sendMessage(Message.obtain(notices, 0, "{\"data\":{\"notice\":\"返利\",\"color\":\"red-ish\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#576B95"), notice.getCurrentTextColor());
    }

    @Test
    public void aCommentSubmittedFromTheServeDetailsEvaluateScreenHidesItsEvaluateButton() {
        open(OrderServeDetail.class, "order_id=7");
        OrderServeDetail screen = (OrderServeDetail) Start.activity();
        screen.serveDetail = new com.qualarel.didi.client.appmode.my._beans.ServeDetailBean();
        screen.serveDetail.setOrder_type("1");
        screen.findViewById(R.id.order_pingjia).setVisibility(View.VISIBLE);
        screen.openEvaluate();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Android hands a result back only to a screen started with a request code of 0 or more.
        assertTrue(started.requestCode >= 0);
        shadowOf(screen).receiveResult(started.intent, 200, null);
        assertEquals(View.GONE, screen.findViewById(R.id.order_pingjia).getVisibility());
    }

    @Test
    public void anOrderMessageReachingTheGoodsOrdersScreenDoesNotCrashIt() {
        open(OrderMall.class, null);
        SystemMsgBean paid = new SystemMsgBean();
        paid.setSystemType(612);
        ((OrderMall) Start.activity()).onMsgEvent(paid, MsgManager.MsgListener.MsgEventType.RECEIVE_MSG);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A closed gift orders screen is no longer among the message manager's listeners. */
    @Test
    public void aClosedGiftOrdersScreenNoLongerListensForMessages() {
        OrderGift screen = Robolectric.buildActivity(OrderGift.class).setup().destroy().get();
        assertFalse(((List) ReflectionHelpers.getField(MsgManager.getInstance(), "listeners")).contains(screen));
    }
}
