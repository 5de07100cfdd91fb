package com.qualarel.didi.client.appmode.index.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullableCoordinatorLayoutRecycle;

import org.junit.Test;

/** The home feed, search and an article's comments, against the servers' stand-ins. */
public class FeedTest extends ScreenTestCase {

    @Test
    public void feedShowsTheSharesNewestFirstAndAdmiringRaisesThenLowersTheCount() {
        signIn("13800000001");
        String screen = run("tab 0"); // the list below the header has its room: each share a row of its own on the first screen
        assertTrue(screen, screen.contains("#tuijian_item_brand_name \"博世\"") && screen.contains("#tv_first_fensi \"粉丝  0\""));
        assertTrue(screen, screen.indexOf("\"博世\"") < screen.indexOf("\"米其林\"") && screen.indexOf("\"米其林\"") < screen.indexOf("\"壳牌\""));
        screen = run("tap tuijian_item_zan_ll");
        assertTrue(screen, screen.contains("#tuijian_item_zan_tv \"1\""));
        screen = run("tap tuijian_item_zan_ll");
        assertTrue(screen, screen.contains("#tuijian_item_zan_tv \"0\"") && !screen.contains("#tuijian_item_zan_tv \"1\""));
    }

    @Test
    public void theHeadersFollowOpensTheCirclePage() {
        signIn("13800000001");
        String screen = run("tab 0", "tap tv_first_guanzhu");
        assertTrue(screen, screen.contains("CommonNetWebview") && screen.contains("circle.html?userid="));
    }

    @Test
    public void theHeadersRewardsListTheRewardsTheUserWasGiven() throws Exception {
        signIn("13800000001");
        String screen = run("tab 0", "tap tv_first_jiangli");
        assertTrue(screen, screen.contains("PersonalProfitRecord") && screen.contains("#personal_profit_record_list_bg") && !screen.contains("#money"));
        String userId = server.Store.find("users", "mobile", "13800000001").optString("id");
        server.Store.insert("admires", new org.json.JSONObject().put("authorid", userId).put("money", "5").put("addtime", "2025-01-07 10:00:00"));
        screen = run("back", "tab 0");
        assertTrue(screen, screen.contains("#tv_first_jiangli \"奖励  5.0\""));
        screen = run("tap tv_first_jiangli");
        assertTrue(screen, screen.contains("#money \"5元\"") && screen.contains("#time \"2025-01-07 10:00:00\"") && !screen.contains("#personal_profit_record_list_bg"));
    }

    @Test
    public void searchSuggestsAndFindsAnArticleWhoseNewCommentShowsInItsList() {
        signIn("13800000001");
        open(IndexSearchActivity.class, null);
        String screen = run("enter index_search_edittext");
        assertTrue(screen, screen.contains("toast: 请输入要搜索的内容"));
        screen = run("type index_search_edittext 机油", "wait 300");
        assertTrue(screen, screen.contains("#index_search_word \"冬季保养机油怎么选\""));
        screen = run("tap search_search");
        assertTrue(screen, screen.contains("#index_search_result_title \"冬季保养机油怎么选\""));
        screen = run("item search_recyclerView 0");
        assertTrue(screen, screen.contains("IndexArticleDetailActivity") && screen.contains("#title_tv \"冬季保养机油怎么选\""));
        screen = run("tap bottom_comment_et", "type comment_et 写得好", "tap comment_sent");
        assertTrue(screen, screen.contains("写得好") && screen.contains("toast: 评论成功"));
    }

    @Test
    public void aTipPaidFromTheBalanceIsCountedOnTheArticleAndListedInTheRecords() throws Exception {
        server.Store.find("users", "mobile", "13800000700").put("paymentpwd", "1")
                .put("paypassword", org.apache.commons.codec.digest.DigestUtils.md5Hex("123456"));
        open(com.qualarel.didi.client.appmode.tabhome.TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13800000700", "type etLoginPwd abc12345", "tap tvLoginOperate");
        open(IndexSearchActivity.class, null);
        String screen = run("type index_search_edittext 机油", "tap search_search", "item search_recyclerView 0", "tap detail_zanshang");
        assertTrue(screen, screen.contains("#authorName \"车评小王\"") && screen.contains("#pay_balance \"¥800.00\""));
        screen = run("tap yuan19", "tap surePay", "type ed1 1", "type ed2 2", "type ed3 3", "type ed4 4", "type ed5 5", "type ed6 6");
        assertTrue(screen, screen.contains("#tvTitle \"赞赏成功\"") && screen.contains("#detail_people_zanshang \"1人赞赏\"")
                && screen.contains("#admire_item_avatar"));
        assertEquals("781.00", server.Store.find("users", "mobile", "13800000700").optString("balance"));
        screen = run("tap tvRight");
        assertTrue(screen, screen.contains("#admire_item_name \"冬季保养机油怎么选\"") && screen.contains("#admire_item_money \"-19.00\""));
    }

    @Test
    public void aSearchedVideoOpensTheVideoScreen() {
        open(IndexSearchActivity.class, null);
        String screen = run("type index_search_edittext 雨刮", "tap search_search");
        assertTrue(screen, screen.contains("#index_search_result_duration \"03:00\""));
        screen = run("item search_recyclerView 0");
        assertTrue(screen, screen.startsWith(IndexVideoDetailActivity.class.getName()) && screen.contains("#title_tv \"三分钟学会更换雨刮\""));
    }

    @Test
    public void anArticlesAuthorOpensHisPageWithHisLatestArticleAllHisArticlesAndHisAlbum() {
        open(IndexSearchActivity.class, null);
        String screen = run("type index_search_edittext 机油", "tap search_search", "item search_recyclerView 0", "tap person_iv");
        assertTrue(screen, screen.contains("#entryinfo_head_name_tv \"车评小王\"") && screen.contains("#arctil_des \"三分钟学会更换雨刮\"")
                && !screen.contains("去逛逛"));
        screen = run("tap see_arctil_layout");
        assertTrue(screen, screen.contains("#publish_article_title \"三分钟学会更换雨刮\"") && screen.contains("#publish_article_title \"冬季保养机油怎么选\""));
        screen = run("back", "tap 相册");
        assertTrue(screen, screen.contains("#title \"车评小王的相册\"") && screen.contains("#date \"2025-01-06\""));
    }

    @Test
    public void aVideoOpensFromItsChannelAndANewCommentShowsInItsList() {
        signIn("13800000001");
        open(IndexNewActivity.class, null);
        String screen = run("item index_channel_list 1");
        assertTrue(screen, screen.contains("IndexVideoDetailActivity") && screen.contains("\"三分钟学会更换雨刮\""));
        screen = run("tap bottom_comment_et", "type comment_et 学会了", "tap comment_sent");
        assertTrue(screen, screen.contains("学会了") && screen.contains("toast: 评论成功"));
    }

    @Test
    public void aCollectedArticleReopensCollectedWithItsCount() {
        signIn("13800000001");
        open(IndexNewActivity.class, null);
        String screen = run("item index_channel_list 2", "tap bottom_store_layout", "tap index_detail_back", "item index_channel_list 2");
        assertTrue(screen, screen.contains("#store_tv \"收藏 1\""));
        screen = run("tap bottom_store_layout");
        assertTrue(screen, screen.contains("#store_tv \"收藏 0\""));
    }

    @Test
    public void aReadCountsOncePerOpeningNotAgainForTheReloadAfterAComment() {
        signIn("13800000001");
        open(IndexNewActivity.class, null);
        run("item index_channel_list 2", "tap bottom_comment_et", "type comment_et 好文", "tap comment_sent");
        assertEquals(1, server.Store.find("articles", "id", "111").optInt("read_count"));
        run("tap index_detail_back", "item index_channel_list 2");
        assertEquals(2, server.Store.find("articles", "id", "111").optInt("read_count"));
    }

    @Test
    public void theHomePagesBannerShowsAndOpensItsPage() {
        open(IndexNewActivity.class, null);
        String screen = run("wait 500");
        assertTrue(screen, screen.contains("#advertisement_main_image") && screen.contains("#index_channel_title_name \"养车\"")
                && screen.contains("#item_text_remend \"三分钟学会更换雨刮\""));
        screen = run("tap advertisement_main_image");
        assertTrue(screen, screen.contains("advertisement.AdvertisementWeb"));
    }

    @Test
    public void giftIndexShowsItsSubjectsAndASubjectOpensWithItsName() {
        open(com.qualarel.didi.client.appmode.sendgift.sendgift.SendGiftActivity.class, null);
        String screen = run("wait 300");
        assertTrue(screen, screen.contains("#send_gift_top_text \"情人节\"") && screen.contains("#center_send_gift_textview \"送长辈\""));
        screen = open(com.qualarel.didi.client.appmode.sendgift.sendgift.GiftRaider.class, "ID=172");
        screen = run("wait 300");
        assertTrue(screen, screen.contains("#tv_title \"送长辈\"") && screen.contains("\"按摩椅\""));
    }

    @Test
    public void aReplyAfterTheSecondCommentPageListsEachCommentOnce() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.Store.insert("article_comments", new org.json.JSONObject().put("nid", "112").put("comment_id", "")
                    .put("userid", "601").put("content", "评论" + i).put("time", "2025-01-07 10:" + (10 + i) + ":00"));
        }
        signIn("13800000001");
        open(IndexNewActivity.class, null);
        run("item index_channel_list 1");
        android.widget.ListView list = Start.activity().findViewById(com.qualarel.didi.client.R.id.voide_listview);
        list.setSelection(list.getCount() - 1); // the user scrolls down to the list's end
        run("wait 100", "tap 查看更多");
        assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        run("tap index_comment_content", "type comment_et 同意", "tap comment_sent");
        java.util.Set<Object> shown = new java.util.HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            assertTrue("shown twice: row " + i, shown.add(((com.qualarel.didi.client.appmode.shop._beans.CommentBean) list.getItemAtPosition(i)).getId()));
        }
    }

    @Test
    public void aReplyAfterTheSecondCommentPageOfAnArticleListsEachCommentOnce() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.Store.insert("article_comments", new org.json.JSONObject().put("nid", "111").put("comment_id", "")
                    .put("userid", "601").put("content", "评论" + i).put("time", "2025-01-07 10:" + (10 + i) + ":00"));
        }
        signIn("13800000001");
        open(IndexNewActivity.class, null);
        run("item index_channel_list 2");
        android.widget.ListView list = Start.activity().findViewById(com.qualarel.didi.client.R.id.article_listview);
        list.setSelection(list.getCount() - 1); // the user scrolls down to the list's end
        run("wait 100", "tap 查看更多");
        assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        run("tap index_comment_content", "type comment_et 同意", "tap comment_sent");
        java.util.Set<Object> shown = new java.util.HashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            assertTrue("shown twice: row " + i, shown.add(((com.qualarel.didi.client.appmode.shop._beans.CommentBean) list.getItemAtPosition(i)).getId()));
        }
    }

    @Test
    public void aTipOfOnlyADecimalPointIsRefusedAsLessThanOneYuan() {
        signIn("13800000001");
        open(IndexSearchActivity.class, null);
        run("type index_search_edittext 机油", "tap search_search", "item search_recyclerView 0", "tap detail_zanshang");
        String screen = run("type yuanEdit .", "tap surePay");
        assertTrue(screen, screen.contains("toast: 赞赏金额不能小于1元"));
    }

    @Test
    public void aShareListAnswerChangesTheShownListOnlyOnTheUiThread() throws Exception {
        open(HomePageActivity.class, null);
        TuijianFragment headlines = ((HomePageActivity) Start.activity()).headlineFragment;
        int shown = headlines.items.size();
        Thread network = new Thread(() -> new BrandListCallback(headlines, null).onResponse(answer("{\"status\":\"1\",\"data\":[{\"brand_name\":\"博世\",\"image\":[]}]}")));
        network.start();
        network.join();
        assertTrue("shown " + shown, shown > 1 && headlines.items.size() == shown); // the adapter is not told yet
        run("wait 0");
        assertEquals(1, headlines.items.size());
    }

    @Test
    public void aStaggeredGridAtItsTopCanBePulledDownAndAtItsEndUp() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        PullableCoordinatorLayoutRecycle layout = new PullableCoordinatorLayoutRecycle(context, null);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() { // six rows of 100 px, all on the screen
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 6; }
        });
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        assertTrue(layout.canPullDown());
        assertTrue(layout.canPullUp());
    }
}
