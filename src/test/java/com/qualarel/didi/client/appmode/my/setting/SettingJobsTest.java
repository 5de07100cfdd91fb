package com.qualarel.didi.client.appmode.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Settings from the My tab, against the stand-ins: feedback, notices, about and update, a new phone number, binding. */
public class SettingJobsTest extends ScreenTestCase {

    /** The seed's 小明 (user 501) signs in with his password and opens the settings. */
    private static String xiaoMingsSettings() {
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13900000501", "type etLoginPwd abc12345", "tap tvLoginOperate");
        return run("tap im_setting");
    }

    @Test
    public void feedbackIsAskedForThenStoredAndANoticeSwitchIsKept() {
        xiaoMingsSettings();
        String screen = run("tap flFeedback", "tap tvPSFSubmit");
        assertTrue(screen, screen.contains("toast: 请输入反馈内容"));
        screen = run("type etPSFContent 希望增加夜间模式", "tap tvPSFSubmit");
        assertTrue(screen, screen.startsWith(PersonalSettingCenter.class.getName()) && screen.contains("toast: 提交成功"));
        JSONObject sent = Store.table("feedback").get(0);
        assertEquals("501 希望增加夜间模式", sent.optString("userid") + " " + sent.optString("content"));

        boolean bell = ClientApplication.getInstance().isBellEnabled();
        run("tap flNoticeSetting", "tap sbPSNBellNotice");
        assertNotEquals(bell, ClientApplication.getInstance().isBellEnabled());
    }

    @Test
    public void aboutSaysTheAppIsCurrentAndOffersANewerVersionOnceThereIsOne() throws Exception {
        xiaoMingsSettings();
        String screen = run("tap flAbout");
        assertTrue(screen, screen.contains("#tvVersionsNew \"已是最新版本\""));
        Store.insert("versions", new JSONObject().put("version", "1.1").put("url", "http://www.qualarel.com/Upload/app/client.apk")
                .put("intro", "修复了若干问题"));
        screen = run("back", "tap flAbout", "tap flVersionsUpdate");
        assertTrue(screen, screen.startsWith(PersonalSettingUpdate.class.getName()) && screen.contains("#tv_version_new \"最新版本:1.1\"")
                && screen.contains("#tv_version_new_content \"修复了若干问题\""));
    }

    @Test
    public void aNewPhoneNumberTakesTheCodeSentToItAndSignsOut() {
        xiaoMingsSettings();
        String screen = run("tap flMyAccount", "tap flPhoneNumber", "type etPhone 13900000599", "tap tvNext", "type etCode 0000", "tap tvOver");
        assertTrue(screen, screen.contains("toast: 验证码错误"));
        screen = run("type etCode " + smsCode("13900000599"), "tap tvOver");
        assertTrue(screen, screen.contains("login.PwdLogin"));
        assertEquals("13900000599", Store.find("users", "id", "501").optString("mobile"));
    }

    @Test
    public void bindingWeiboEndsWithTheSignInServiceUnreachable() {
        xiaoMingsSettings();
        String screen = run("tap flMyAccount", "tap flXLweibo");
        assertTrue(screen, screen.contains("toast: 新浪微博授权失败"));
    }

    @Test
    public void ratingTheAppOnAPhoneWithoutAnAppMarketKeepsTheSettingsOpen() {
        xiaoMingsSettings();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String screen = run("tap flAppMarket");
        assertTrue(screen, screen.startsWith(PersonalSettingCenter.class.getName()));
    }
}
