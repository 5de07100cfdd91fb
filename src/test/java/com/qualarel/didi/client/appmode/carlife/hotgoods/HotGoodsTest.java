package com.qualarel.didi.client.appmode.carlife.hotgoods;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Hot goods (HotGoods): the paged goods list, its sold counts against the configured threshold, and opening a good. */
@RunWith(StandInRunner.class)
public class HotGoodsTest extends ScreenTestCase {

    @Before
    public void signedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static String page(int count) {
        StringBuilder products = new StringBuilder();
        for (int i = 0; i < count; i++) {
            products.append(i == 0 ? "" : ",").append("{\"mid\":\"m").append(i).append("\",\"id\":\"").append(i)
                    .append("\",\"ad_img\":\"\",\"name\":\"机油").append(i).append("\",\"sell_price\":\"88\",\"sale\":\"")
                    .append(i == 0 ? 12 : 2).append("\",\"addtime\":\"\",\"distance\":\"1\",\"rid\":\"").append(70 + i)
                    .append("\",\"status\":\"").append(i == 0 ? 1 : 0).append("\",\"tag\":[\"专车专用\",\"包邮\"]}");
        }
        return "{\"status\":1,\"info\":\"\",\"data\":{\"category\":[{\"id\":\"1\",\"name\":\"保养\"}],"
                + "\"brandlist\":[{\"id\":\"b1\",\"brandname\":\"壳牌\"}],\"products\":[" + products + "]}}";
    }

    private static HotGoods listWith(int count) {
        // Opened as the start opens it, which waits until the page's own loads have ended, so that
        // their answers come before the test's and do not overwrite them.
        open(HotGoods.class, null);
        HotGoods goods = (HotGoods) Start.activity();
        new GoodsSaleCallback2(goods).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":{\"GOODS_SALE\":\"5\"}}"));
        new GoodsListCallback(goods, null, null, null, "defult", null, 1, "0").onResponse(answer(page(count)));
        shadowOf(Looper.getMainLooper()).idle();
        return goods;
    }

    @Test
    public void aFullPageIsListedWithSoldCountsOverTheThresholdAndAGoodOpensItsDetail() {
        HotGoods goods = listWith(10);
        assertEquals(10, goods.goods.size());
        assertEquals(2, goods.page);
        assertEquals(View.GONE, goods.findViewById(R.id.shop_my_distribution_list_ll).getVisibility());

        View first = goods.goodsAdapter.getView(0, null, goods.goodsList);
        assertEquals("机油0", ((TextView) first.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("88", ((TextView) first.findViewById(R.id.sell_price)).getText().toString());
        assertEquals("已售12份", ((TextView) first.findViewById(R.id.sale)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.location).getVisibility());
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.hotgoods_bookmark)).getChildCount());
        View second = goods.goodsAdapter.getView(1, null, goods.goodsList);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.sale).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.location).getVisibility());

        new GoodsItemClickListener(goods).onItemClick(goods.goodsList, second, 2, 2);
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(HotGoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("loadurl"), detail.getStringExtra("loadurl").contains("\"userid\":42,\"rid\":71}"));
    }

    @Test
    public void aShortPageStopsLoadingMoreAndNoGoodsShowsTheEmptyNotice() {
        HotGoods some = listWith(3);
        assertEquals(1, some.page);
        assertEquals(3, some.goods.size());

        HotGoods none = listWith(0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.shop_my_distribution_list_ll).getVisibility());
        assertEquals(none.getString(R.string.nogoods),
                ((TextView) none.findViewById(R.id.shop_my_distribution_list_tv)).getText().toString());
    }

    @Test
    public void aNearbyShopWithoutASoldCountIsListedWithZero() {
        open(NearbyBusiness.class, "rid=1");
        NearbyBusiness nearby = (NearbyBusiness) Start.activity();
        new NearbyHotProductCallback(nearby).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":{\"count\":\"1\",\"products\":"
                + "[{\"id\":\"1\",\"mid\":\"m1\",\"address\":\"街\",\"photo\":\"\",\"sell_price\":\"88\",\"distance\":\"1\","
                + "\"consult\":{\"businessname\":\"店\",\"ad_img\":\"\"}}]}}"));
        shadowOf(Looper.getMainLooper()).idle();
        View row = nearby.adapter.getView(0, null, nearby.listView);
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_nearby_business_service_num)).getText().toString());
    }

    @Test
    public void theCarChoiceListsEachBrandWithItsOwnModelsAndReturnsEachModelOnce() {
        // The data has 日产 before 奥迪; the list shows brands by pinyin, 奥迪 first.
        ClientApplication.currentStreet = "[{\"brandid\":\"6\",\"brandname\":\"日产\",\"model\":[{\"modelid\":\"61\",\"modelname\":\"轩逸\"}]},"
                + "{\"brandid\":\"1\",\"brandname\":\"奥迪\",\"model\":[{\"modelid\":\"11\",\"modelname\":\"A4L\"}]}]";
        ClientApplication.notifyCount = 0;
        try {
            open(ShopCarObjectSelectType.class, null);
            ShopCarObjectSelectType choice = (ShopCarObjectSelectType) Start.activity();
            assertEquals("奥迪", ((HashMap) choice.adapter.getGroup(0)).get("brandname"));
            assertEquals("A4L", ((HashMap) choice.adapter.getChild(0, 0)).get("modelname"));
            // The brand's only model checked, which checks the brand too, then confirmed.
            new ModelCheckListener(choice).onChildClick(choice.listView, null, 0, 0, 0);
            new ConfirmClickListener(choice).onClick(null);
            assertEquals(Arrays.asList("11"), shadowOf(choice).getResultIntent().getStringArrayListExtra("modelid"));
        } finally {
            ClientApplication.currentStreet = "";
            ClientApplication.notifyCount = 0;
        }
    }
}
