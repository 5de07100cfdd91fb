package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An order's detail read from the server's answer, as the order detail screens read it. */
@RunWith(StandInRunner.class)
public class OrderDetailTest {

    /** What ServeDetailDataTask and ServeDetailLoadTask hand the parser: the answer's "data". */
    private static JSONObject data(String answer) throws Exception {
        return new JsonWrapper(new JSONObject(answer)).getObject("data");
    }

    @Test
    public void serviceOrderDetailIsReadWithItsShippingLogisticsAndItems() throws Exception {
        ServeDetailBean order = ServeDetailBean.getServeBean(data("{\"status\":\"1\",\"data\":{"
                + "\"mid\":\"7\",\"businessname\":\"Car Spa\",\"order_id\":\"88\",\"order_code\":\"S0088\","
                + "\"order_total\":\"120.00\",\"order_amount\":\"100.00\",\"address\":\"shop street\",\"mobile\":null,"
                + "\"shipping\":{\"address\":\"home street\",\"accept_name\":\"Li\",\"mobile\":\"139\"},"
                + "\"logistic\":{\"delivery_code\":\"SF1\",\"name\":\"SF\"},"
                + "\"order_list\":[{\"goods_id\":\"3\",\"name\":\"wash\",\"goods_price\":\"50\",\"verify_number\":\"V1\"}]}}"));
        assertEquals("7", order.getMid());
        assertEquals("Car Spa", order.getBusinessname());
        assertEquals("88", order.getOrder_id());
        assertEquals("S0088", order.getOrder_code());
        assertEquals("100.00", order.getOrder_amount());
        assertEquals("shop street", order.getAddress());
        assertEquals("", order.getMobile());
        assertEquals("home street", order.getShipping().getAddress());
        assertEquals("Li", order.getShipping().getAcceptName());
        assertEquals("SF1", order.getLogistic().getDeliveryCode());
        assertEquals(1, order.getServeDetailListBeans().size());
        assertEquals("wash", order.getServeDetailListBeans().get(0).getName());
        assertEquals("V1", order.getServeDetailListBeans().get(0).getVerify_number());
    }

    @Test
    public void serviceOrderWithoutItemsOrShippingGivesEmptyParts() throws Exception {
        ServeDetailBean order = ServeDetailBean.getServeBean(data("{\"data\":{\"order_id\":\"89\"}}"));
        assertEquals("89", order.getOrder_id());
        assertEquals(0, order.getServeDetailListBeans().size());
        assertEquals("", order.getShipping().getAddress());
        assertEquals("", order.getLogistic().getName());
    }

    @Test
    public void mallOrderDetailMapsItsOwnKeys() throws Exception {
        ServeDetailBean order = ServeDetailBean.getMallDetailBean(data("{\"data\":{"
                + "\"id\":\"501\",\"order_no\":\"M501\",\"brandid\":\"9\",\"brandname\":\"Tyre Shop\",\"allnum\":\"66.00\","
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"朝阳区\",\"address\":\"1 Road\","
                + "\"mobile\":\"010-1\",\"real_freight\":\"5\",\"client_msg\":\"fast\","
                + "\"goods\":[{\"goods_id\":\"4\",\"goodsname\":\"tyre\",\"total\":\"70\","
                + "\"share\":{\"title\":\"Buy\",\"link\":\"http://127.0.0.1:9/g/4\"}},"
                + "{\"goods_id\":\"5\",\"goodsname\":\"oil\"}]}}"));
        assertEquals("501", order.getOrder_id());
        assertEquals("M501", order.getOrder_code());
        assertEquals("9", order.getMid());
        assertEquals("Tyre Shop", order.getBusinessname());
        assertEquals("66.00", order.getOrder_amount());
        assertEquals("北京市北京市朝阳区1 Road", order.getAddress());
        assertEquals("010-1", order.getSellerPhone());
        assertEquals("5", order.getYunfei());
        assertEquals("fast", order.getLiuyan());
        assertEquals(2, order.getServeDetailListBeans().size());
        ServeDetailListBean tyre = order.getServeDetailListBeans().get(0);
        assertEquals("tyre", tyre.getName());
        assertEquals("70", tyre.getOriginal_price());
        assertEquals("Buy", tyre.getShareTitle());
        ServeDetailListBean oil = order.getServeDetailListBeans().get(1);
        assertEquals("oil", oil.getName());
        assertNull(oil.getShareTitle());
    }
}
