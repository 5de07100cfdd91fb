package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The purchase order detail (PurchaseOrderDetailActivity): the order from the server and what it hands back to the list. */
@RunWith(StandInRunner.class)
public class PurchaseOrderDetailTest extends ScreenTestCase {

    private static final String ORDER = "{\"status\":1,\"info\":\"\",\"data\":{\"id\":\"55\",\"order_status\":\"2\","
            + "\"order_no\":\"P0055\",\"create_time\":\"2016-05-01\",\"send_time\":\"2016-05-02\",\"freight\":\"8.00\","
            + "\"credit_account\":\"0.00\",\"order_total\":\"108.00\",\"supplier_name\":\"Oil Co\",\"nickname\":\"Wang\","
            + "\"mobile\":\"138\",\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"朝阳区\",\"address\":\"1 Road\","
            + "\"products\":[{\"product_id\":\"7\",\"name\":\"oil\",\"img\":\"\",\"price\":\"50\",\"nums\":\"2\",\"status\":\"1\"},"
            + "{\"product_id\":\"8\",\"name\":\"filter\",\"img\":\"\",\"price\":\"\",\"nums\":\"1\",\"status\":\"0\"}]}}";

    private final List<String> asked = new ArrayList<>();

    /** The screen's own presenter, answered from here instead of the network. */
    private PurchaseOrderDetailActivity detailAnswering(final String orderAnswer) {
        final PurchaseOrderDetailActivity detail = Robolectric.buildActivity(PurchaseOrderDetailActivity.class,
                new Intent().putExtra("id", "55")).setup().get();
        ReflectionHelpers.setField(detail, "presenter", new OrderDetailPresenter(detail) {
            @Override
            void post(String method, Map<String, String> params, View loading, ResponseListener listener) {
                asked.add(method + ":" + params.get("id"));
                ResponseListener.Response response = new ResponseListener.Response();
                response.setStatus(ResponseListener.ResponseStatus.OK);
                response.setInfo("已确认收货");
                response.setJson(method.equals("orderDetail") ? orderAnswer : "{\"status\":1,\"info\":\"已确认收货\"}");
                listener.onResponse(response);
            }
        });
        detail.purchaseOrderDetail(null);
        return detail;
    }

    private static String text(PurchaseOrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void orderFromTheServerIsShownWithItsGoodsAndTheButtonsOfItsState() {
        PurchaseOrderDetailActivity detail = detailAnswering(ORDER);
        assertEquals("orderDetail:55", asked.get(0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.purchase_order_detail_linearlayout).getVisibility());
        assertEquals(detail.getString(R.string.purchase_order_list_wait_receive), text(detail, R.id.purchase_order_detail_state));
        assertEquals("Oil Co", text(detail, R.id.detail_shop_name));
        assertEquals("Wang", text(detail, R.id.purchase_order_detail_user_name));
        assertEquals("北京市北京市朝阳区1 Road", text(detail, R.id.purchase_order_detail_address));
        assertEquals("共3件商品", text(detail, R.id.purchase_order_detail_number));
        assertEquals("合计:¥108.00", text(detail, R.id.purchase_order_detail_order_total));
        assertEquals("2016-05-02", text(detail, R.id.purchase_order_detail_delivery_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.purchase_order_confim_reception).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.purchase_order_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.purchase_order_detail_credit_ll).getVisibility());

        LinearLayout goods = detail.findViewById(R.id.purchase_order_product_ll);
        assertEquals(2, goods.getChildCount());
        assertEquals("x2", ((TextView) goods.getChildAt(0).findViewById(R.id.order_common_num)).getText().toString());
        assertEquals("￥50.00", ((TextView) goods.getChildAt(0).findViewById(R.id.order_common_price)).getText().toString());
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.order_common_shelf).getVisibility());
        assertEquals(View.VISIBLE, goods.getChildAt(1).findViewById(R.id.order_common_shelf).getVisibility());
        goods.getChildAt(1).findViewById(R.id.order_common_ll).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(PurchaseGoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8", opened.getStringExtra("id"));
    }

    @Test
    public void goodsPriceIsShownOnAPhoneSetToACommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            LinearLayout goods = detailAnswering(ORDER).findViewById(R.id.purchase_order_product_ll);
            assertEquals("￥50.00", ((TextView) goods.getChildAt(0).findViewById(R.id.order_common_price)).getText().toString());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void confirmedReceiptReloadsTheOrderAndIsHandedBackToTheList() {
        PurchaseOrderDetailActivity detail = detailAnswering(ORDER);
        detail.confirmReceipt();
        assertEquals("confirmRecGoods:55", asked.get(1));
        assertEquals("orderDetail:55", asked.get(2));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.purchase_order_product_ll)).getChildCount());

        detail.onBackPressed();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("55", result.getStringExtra("id"));
        assertEquals("receipt", result.getStringExtra("operation"));
    }

    @Test
    public void unpaidOrderOpensTheCashierAndAPaymentThereIsHandedBackAsPayFinish() {
        PurchaseOrderDetailActivity detail = detailAnswering(ORDER.replace("\"order_status\":\"2\"", "\"order_status\":\"0\""));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.purchase_order_pay).getVisibility());
        detail.findViewById(R.id.purchase_order_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("55", pay.getStringExtra("id"));
        assertEquals(0, pay.getIntExtra("type", -1));

        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        cashier.jumpToResult();
        assertEquals("orderDetail:55", asked.get(asked.size() - 1));
        detail.onBackPressed();
        assertEquals("pay_finish", shadowOf(detail).getResultIntent().getStringExtra("operation"));
    }
}
