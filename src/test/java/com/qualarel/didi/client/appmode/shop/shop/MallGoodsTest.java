package com.qualarel.didi.client.appmode.shop.shop;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop.discount.DiscountAreaActivity;
import com.qualarel.didi.client.appmode.shop.discount.PullableDiscountAreaLayout;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/** The mall's goods from the store: categories, lists, detail with specs, search, discounts, shops. */
public class MallGoodsTest extends ScreenTestCase {

    @Test
    public void theShopTabsPageOpensAPageItNames() {
        open(TabHomeActivity.class, null);
        run("tab 1");
        String screen = run("js JavaScriptInterface openWebView {\"url\":\"http://www.mall.example/web/wechat/goodsmsg.html?id=220\"}");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.web.webview.CommonNetWebview"));
    }

    @Test
    public void aCategoryListsItsGoodsOnTheShelfAndAGoodsShowsItsSpecs() {
        open(ShopSortActivity.class, null);
        String screen = shownWith("#tv_shoptitle");
        assertTrue(screen, screen.contains("#textView \"汽车用品\"") && screen.contains("#tv_shoptitle \"安溪铁观音\"")
                && screen.contains("#tv_shoptitle \"武夷山大红袍\"") && !screen.contains("陈年普洱茶饼"));
        run("tap tv_more");
        screen = shownWith("#goods_title");
        assertTrue(screen, screen.contains("#goods_title \"安溪铁观音\"") && screen.contains("#goods_title \"武夷山大红袍\"")
                && !screen.contains("真皮方向盘套"));
        run("tap goods_item 0");
        screen = shownWith("#goods_stock");
        assertTrue(screen, screen.contains("#goods_price \"￥99.00\"") && screen.contains("#goods_stock \"库存50件\""));
        screen = run("tap addLiPingChe", "tap 500克");
        assertTrue(screen, screen.contains("#spec_price \"￥188.00\"") && screen.contains("#spec_stock \"库存20件\""));
    }

    @Test
    public void theCategoryScreenStaysOpenWhenThereAreNoCategories() {
        Store.table("sorts").clear();
        String screen = open(ShopSortActivity.class, null);
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.shop.shop.ShopSortActivity"));
    }

    @Test
    public void aSearchListsTheGoodsWhoseNameHoldsTheWordAndAnEmptyOneIsRefused() {
        String screen = open(GoodsSearchActivity.class, null);
        run("type goods_search_edittext 铁观音", "enter goods_search_edittext");
        screen = shownWith("#goods_title");
        assertTrue(screen, screen.contains("#goods_title \"安溪铁观音\"") && !screen.contains("武夷山大红袍")
                && !screen.contains("车载香薰"));
        screen = run("type goods_search_edittext  ", "enter goods_search_edittext");
        assertTrue(screen, screen.contains("toast: 请输入搜索内容"));
    }

    @Test
    public void aMerchantSearchOpensTheShopWithItsGoods() {
        open(GoodsSearchActivity.class, null);
        run("tap goods_car_select_search_shops", "type goods_search_edittext 车品", "enter goods_search_edittext");
        String screen = shownWith("#star_shop_name");
        assertTrue(screen, screen.contains("#star_shop_name \"小王车品\"") && !screen.contains("老李茶庄"));
        run("item goods_list_view 1");
        screen = shownWith("#merchant_goods_num");
        screen = shownWith("#goods_title");
        assertTrue(screen, screen.contains("ShopMerchantActivity") && screen.contains("#shop_merchant_name \"小王车品\"")
                && screen.contains("#merchant_goods_num \"2\"") && screen.contains("#goods_title \"真皮方向盘套\"")
                && screen.contains("#goods_title \"车载香薰\""));
    }

    @Test
    public void aShopThatFailedToLoadIsShownWhenPulledDownAgain() throws Exception {
        open(ShopMerchantActivity.class, "bead_id=990");
        Store.insert("shops", new JSONObject().put("id", "990").put("name", "小李车品"));
        PullToRefreshLayout layout = Start.activity().findViewById(R.id.merchant_refresh_ll);
        ((PullToRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "refreshListener")).onRefresh(layout);
        String screen = shownWith("#shop_merchant_name \"小李车品\"");
        assertTrue(screen, screen.contains("#shop_merchant_name \"小李车品\"") && screen.contains("全部商品"));
    }

    @Test
    public void theDiscountPageShowsTodaysRoundOn() {
        open(DiscountAreaActivity.class, null);
        String screen = shownWith("#item_discount_tab_state");
        assertTrue(screen, screen.contains("#item_discount_tab_state \"抢购中\""));
    }

    @Test
    public void aStaggeredGridLongerThanTheScreenCanBePulledDownAtItsTop() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        PullableDiscountAreaLayout layout = new PullableDiscountAreaLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() { // 30 rows of 100 px in two columns: 1500 px
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 30; }
        });
        FrameLayout content = new FrameLayout(context);
        content.addView(list, new ViewGroup.LayoutParams(-1, -1));
        layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        assertTrue(layout.canPullDown());
    }

    @Test
    public void theRoundsGoodsBoughtShowItsBuyerInItsRecords() throws Exception {
        signIn("13800000036");
        Store.insert("addresses", new JSONObject().put("userid", ClientApplication.getInstance().getLoginInfo().getUserId())
                .put("accept_name", "张三").put("mobile", "13800000036").put("province", "北京市").put("city", "北京市")
                .put("area", "朝阳区").put("address", "建国路1号").put("default", "1"));
        open(DiscountAreaActivity.class, null);
        String screen = shownWith("#discount_area_name");
        assertTrue(screen, screen.contains("#discount_area_name \"真皮方向盘套\""));
        run("tap discount_area_ll");
        shownWith("#tv_remain");
        run("tap bt_confirm");
        shownWith("#confirm_total \"￥19.90\"");
        run("tap confirm_submit");
        shownWith("ShopPayActivity");
        open(DiscountAreaActivity.class, null);
        shownWith("#discount_area_name");
        run("tap discount_area_ll");
        screen = shownWith("#discount_record_nickname");
        assertTrue(screen, screen.contains("#tv_remain \"剩余4件\"") && screen.contains("#discount_record_nickname \"用户0036\""));
        run("tap bt_checkmore");
        screen = shownWith("#discount_record_num");
        assertTrue(screen, screen.contains("DiscountRecordActivity") && screen.contains("#discount_record_nickname \"用户0036\"")
                && screen.contains("#discount_record_num \"1\""));
    }

    /** What the screen shows once it shows the text (a request's loading popup sleeps before it is sent). */
    private static String shownWith(String text) {
        String screen = run("wait 100");
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            screen = run("wait 100");
        }
        return screen;
    }
}
