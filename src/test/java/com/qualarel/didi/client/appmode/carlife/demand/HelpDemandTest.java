package com.qualarel.didi.client.appmode.carlife.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.utils.VoiceCache;

import org.json.JSONObject;
import org.junit.Test;

import server.Store;

/**
 * Help demands from the car life tab, against the servers' stand-ins: sent with a text or a voice,
 * answered by the merchants of its service type near the location stand-in, listed, ended and
 * deleted.
 */
public class HelpDemandTest extends ScreenTestCase {

    private static final String MOBILE = "13800000101";

    /** Signs in and opens the car-wash demand from the car life tab, on its map. */
    private static String openCarWashDemand() {
        signIn(MOBILE);
        return run("tab 2", "js JavaScriptInterface gotoMap {\"sid\":\"35\",\"name\":\"汽车美容\"}", "tap 4");
    }

    @Test
    public void textDemandIsAnsweredByNearbyMerchantsOfItsTypeThenEndedAndDeleted() throws Exception {
        // A car-wash shop opened in the app near the user answers too; the seed's far one does not.
        JSONObject opened = Store.insert("shops", new JSONObject().put("userid", "352").put("name", "崇文门快洗").put("tel", "13900000352")
                .put("address", "北京市东城区崇文门内大街9号").put("lat", "39.9010").put("lng", "116.4120").put("type", "35"));
        String screen = openCarWashDemand();
        assertTrue(screen, screen.contains("#newaround_address \"北京市北京市东城区东长安街1号\""));
        screen = run("tap iv_changStatus", "tap rl_edit", "type edittext_title 洗车打蜡", "tap edittext_send", "tap btn_didi_send");
        // With no car the dialog's buttons say what they do: choose a car, or publish without one.
        assertTrue(screen, screen.contains("#sure \"选择车辆\"") && screen.contains("#cancel \"直接发布\""));
        screen = run("tap sure");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.my.my.PersonalCarManagement"));
        screen = run("back", "tap btn_didi_send", "tap cancel");
        assertTrue(screen, screen.contains("demand.OrderDemandDetail") && screen.contains("#tv_demandContent \"洗车打蜡\"")
                && screen.contains("#order_didi_shanghu_num \"已有2家商户已响应\"") && screen.contains("#tv_business_name \"崇文门快洗\"")
                && screen.contains("#tv_business_name \"东单洗车美容店\""));
        JSONObject demand = Store.table("demands").get(0);
        assertEquals("[" + opened.getString("id") + ", 301]", Store.where("demand_answers",
                answer -> answer.optString("did").equals(demand.optString("did"))).stream().map(answer -> answer.optString("mid")).sorted().toList().toString());
        assertEquals("35", demand.getString("sid"));
        assertEquals("北京市北京市东城区东长安街1号", demand.getString("location"));

        screen = run("tap 0");
        assertTrue(screen, screen.contains("demand.OrderDemand") && screen.contains("#order_demand_content \"洗车打蜡\""));
        screen = run("tap order_demand_ll", "tap 3", "item gv_list 1", "type et_closedemand_reason 商户响应很快", "tap bt_close_demand");
        assertTrue(screen, screen.contains("toast: 订单已结束"));
        assertEquals("1", demand.getString("status"));
        assertEquals("2", demand.getString("cid"));
        assertEquals("商户响应很快", demand.getString("endremark"));
        screen = run("tap 3", "tap sure");
        // The row leaves the list and its empty view shows (the list's rows are redrawn on a later frame).
        assertTrue(screen, screen.contains("demand.OrderDemand") && screen.contains("toast: 删除成功")
                && screen.contains("#order_list_bg"));
        assertTrue(Store.table("demands").isEmpty());
    }

    @Test
    public void voiceHeldOnTheIconIsSentAndAnsweredWithItsRecording() throws Exception {
        signIn(MOBILE);
        run("tab 2", "js JavaScriptInterface gotoMap {\"sid\":\"36\",\"name\":\"汽车保养\"}", "tap 4");
        // Under three seconds the recording is dropped; a finger slid 150 px above the icon cancels it.
        String screen = run("hold iv_changStatus 300");
        assertTrue(screen, screen.contains("toast: 录音太短") && !screen.contains("#ll_send"));
        screen = run("hold iv_changStatus 3000 300");
        assertFalse(screen, screen.contains("#ll_send"));
        screen = run("hold iv_changStatus 3000");
        assertTrue(screen, screen.contains("#ll_send") && screen.contains("#tv_record \"录音 :\""));
        screen = run("tap btn_didi_send", "tap cancel");
        assertTrue(screen, screen.contains("demand.OrderDemandDetail") && screen.contains("#v_demandVoice")
                && screen.contains("#order_didi_shanghu_num \"已有2家商户已响应\"") && screen.contains("#tv_business_name \"王府井汽车保养中心\""));
        JSONObject demand = Store.table("demands").get(0);
        assertEquals("36", demand.getString("sid"));
        assertEquals("", demand.getString("remark"));
        // The detail's playback reads the voice that the stand-in kept: the three seconds of the microphone's silence.
        assertTrue(VoiceCache.getVoiceFile(null, demand.getString("voice")).length() >= "#!AMR\n".length() + 3000 / 20);
    }

    @Test
    public void emptyTextShowsTheScreensCheckAndOpensNoSendPanel() {
        openCarWashDemand();
        String screen = run("tap iv_changStatus", "tap rl_edit", "tap edittext_send");
        assertTrue(screen, screen.contains("demand.DiDiTextEditActivity") && screen.contains("toast: 不能为空"));
        screen = run("back");
        assertTrue(screen, screen.contains("demand.DiDiSendDemandActivity") && !screen.contains("#btn_didi_send"));
        assertFalse(Store.table("demands").iterator().hasNext());
    }

    @Test
    public void addressSearchKeepsTheFirstFiftyOfAPasteWithAnEmoji() {
        open(DiDiAroundServiceLocation.class, "city=北京市");
        String screen = run("type didi_address_edittext " + "东".repeat(55) + "\uD83D\uDE00");
        assertTrue(screen, screen.contains("toast: 最多输入50个字符") && screen.contains("#didi_address_edittext \"" + "东".repeat(50) + "\""));
    }
}
