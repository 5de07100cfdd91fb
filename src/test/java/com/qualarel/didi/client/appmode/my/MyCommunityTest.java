package com.qualarel.didi.client.appmode.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.my.concern.ConcernActivity;
import com.qualarel.didi.client.appmode.my.my.CreateConvoy;
import com.qualarel.didi.client.appmode.my.my.EnjoyConvoyInfo;
import com.qualarel.didi.client.appmode.my.my.GarageDetail;
import com.qualarel.didi.client.appmode.my.my.PersonStoreActivity;
import com.qualarel.didi.client.appmode.my.my.PersonalDetailActivity;
import com.qualarel.didi.client.appmode.my.trunk.TATrunkActivity;
import com.qualarel.didi.client.appmode.my.trunk.TrunkLinkActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.Store;
import server.Stubs;

/** My follows, collections, convoys and trunk, against the servers' stand-ins. */
public class MyCommunityTest extends ScreenTestCase {

    /** The seeded user 小明 (501) signed in with his password. */
    private static void signInSeeded() {
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13900000501", "type etLoginPwd abc12345", "tap tvLoginOperate");
    }

    @Test
    public void aFollowedUserIsListedUntilUnfollowedFromHisPage() {
        signInSeeded();
        String screen = open(PersonalDetailActivity.class, "userid=502,from_tag=concern");
        assertTrue(screen, screen.contains("#entryinfo_head_guanzhu_bt \"+ 关注\""));
        screen = run("tap entryinfo_head_guanzhu_bt");
        assertTrue(screen, screen.contains("#entryinfo_head_guanzhu_bt \"已关注\"") && screen.contains("粉丝  1"));
        screen = open(ConcernActivity.class, null);
        assertTrue(screen, screen.contains("#concern_user_name \"车友阿强\""));
        screen = run("item concern_list 0", "tap entryinfo_head_guanzhu_bt");
        assertTrue(screen, screen.contains("#entryinfo_head_guanzhu_bt \"+ 关注\"") && screen.contains("粉丝  0"));
        screen = run("back");
        assertTrue(screen, screen.contains("ConcernActivity") && !screen.contains("车友阿强"));
    }

    @Test
    public void aCollectedArticleShowsInMyCollections() {
        signInSeeded();
        String screen = open(IndexArticleDetailActivity.class, "imtemId=111,source=1");
        assertTrue(screen, screen.contains("冬季保养机油怎么选"));
        screen = run("tap bottom_store_layout");
        assertTrue(screen, screen.contains("收藏 1"));
        screen = open(PersonStoreActivity.class, null);
        assertTrue(screen, screen.contains("#favorite_title \"冬季保养机油怎么选\"") && screen.contains("#favorite_author \"车评小王\""));
    }

    @Test
    public void aCreatedConvoyShowsItsInfoAndAnotherUserJoinsIt() {
        signInSeeded();
        open(CreateConvoy.class, "id=");
        String screen = run("tap complete");
        assertTrue(screen, screen.contains("toast: 请设置队徽"));
        run("tap rl_sign", "tap 拍照", "tap 确定", "tap rl_name", "type act_me_edit_nickname 飞驰车队", "tap act_me_edit_btn",
                "tap rl_address", "tap 广东省", "tap 东莞市", "tap rl_slogan", "type act_me_edit_nickname 一起出发", "tap act_me_edit_btn");
        screen = run("tap complete");
        assertTrue(screen, screen.contains("toast: 创建成功"));
        JSONObject team = Store.find("teams", "name", "飞驰车队");
        screen = open(GarageDetail.class, "tid=" + team.optString("id"));
        assertTrue(screen, screen.contains("#title \"飞驰车队\""));
        screen = run("tap invite_friends");
        String code = String.format("%06d", Integer.parseInt(team.optString("id")));
        for (int i = 0; i < 6; i++) {
            assertTrue(screen, screen.contains("#tv" + (i + 1) + " \"" + code.charAt(i) + "\""));
        }
        run("tap linkLL");
        assertEquals("http://www.qualarel.com/wap/team?tid=" + team.optString("id"), ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        screen = run("back", "tap right_title");
        assertTrue(screen, screen.contains("#convoy_address \"广东省 东莞市\"") && screen.contains("#convoy_slogan \"一起出发\""));

        open(TabHomeActivity.class, null);
        run("tab 3", "tap im_setting", "tap tvPSClogout", "tap sure", "tap change_user",
                "type etLoginMobile 13900000502", "type etLoginPwd abc12345", "tap tvLoginOperate");
        screen = open(EnjoyConvoyInfo.class, "tid=" + team.optString("id") + ",type=1");
        assertTrue(screen, screen.contains("#team_name \"飞驰车队\"") && screen.contains("#team_num \"1 人\""));
        screen = run("tap join_team");
        assertTrue(screen, screen.contains("toast: 加入成功") && screen.contains("#team_num \"2 人\""));
        assertEquals(team.optString("id"), Store.find("members", "userid", "502").optString("tid"));
    }

    @Test
    public void aLinkedShopOpensTheTrunkThatOthersSee() {
        signInSeeded();
        open(TrunkLinkActivity.class, null);
        String screen = run("tap openTxt");
        assertTrue(screen, screen.contains("toast: 请输入网店名称"));
        screen = run("type linkShopNameEd 小明车品", "type linkAddressEd shop.example/xm", "tap openTxt");
        assertTrue(screen, screen.contains("toast: 请填写正确网址链接"));
        screen = run("type linkAddressEd http://shop.example/xm", "tap openTxt");
        assertTrue(screen, screen.contains("OpenSuccessActivity"));
        screen = open(TATrunkActivity.class, "mid=501");
        assertTrue(screen, screen.contains("#trunkName \"小明的尾箱\"") && screen.contains("#ta_trunk_name \"小明车品\"")
                && screen.contains("#ta_trunk_link \"http://shop.example/xm\""));
    }

    @Test
    public void aCollectionsPageLostToADisconnectIsAskedForAgain() throws Exception {
        signInSeeded();
        for (int i = 0; i < 11; i++) {
            Store.insert("collects", Stubs.json("userid", "501", "nid", "111", "type", "1", "time", "2024-01-0" + (i % 9 + 1)));
        }
        open(PersonStoreActivity.class, null);
        RecyclerView list = Start.activity().findViewById(R.id.store_recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        PullToRefreshLayout layout = Start.activity().findViewById(R.id.store_refresh_ll);
        PullToRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(layout, "refreshListener");
        offline(() -> {
            pull.onLoadMore(layout);
            run("wait 0");
        });
        pull.onLoadMore(layout);
        run("wait 0");
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
