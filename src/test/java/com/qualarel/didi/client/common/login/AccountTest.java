package com.qualarel.didi.client.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.utils.CryptoUtils;

import org.junit.Test;

/** The account's jobs from the tab home's My tab, against the servers' stand-ins. */
public class AccountTest extends ScreenTestCase {

    private static final String MOBILE = "13800000001";

    @Test
    public void newUserRegistersLogsOutAndLogsInAgain() {
        String screen = signIn(MOBILE);
        assertTrue(screen, screen.contains("#tv_user_name \"用户0001\""));
        screen = run("tap im_setting", "tap tvPSClogout", "tap sure");
        assertTrue(screen, screen.contains("common.login.PwdLogin") && screen.contains("toast: 已退出登录"));
        screen = run("type etLoginPwd abc12345", "tap tvLoginOperate");
        assertTrue(screen, screen.contains("#tv_user_name \"用户0001\"") && screen.contains("toast: 登录成功"));
    }

    @Test
    public void passwordLoginSurvivesARotation() {
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13800000700", "type etLoginPwd abc12345",
                "tap tvLoginOperate", "wait 3000", "tap im_setting", "tap tvPSClogout", "tap sure");
        Start.activity().recreate();
        String screen = run("wait 0", "type etLoginPwd abc12345", "tap tvLoginOperate");
        assertTrue(screen, screen.contains("toast: 登录成功") && !screen.contains("common.login.PwdLogin"));
    }

    @Test
    public void wrongPasswordOrCodeShowsTheServersError() {
        signIn(MOBILE);
        String screen = run("tap im_setting", "tap tvPSClogout", "tap sure", "type etLoginPwd wrong999", "tap tvLoginOperate");
        assertTrue(screen, screen.contains("common.login.PwdLogin") && screen.contains("toast: 密码错误"));
        run("tap go_fastlogin", "type etLoginMobile " + MOBILE, "tap get_code");
        String wrong = String.format("%04d", (Integer.parseInt(smsCode(MOBILE)) + 1) % 10000);
        screen = run("type etLoginPwd " + wrong, "tap tvLoginOperate");
        assertTrue(screen, screen.contains("common.login.VerifyLogin") && screen.contains("toast: 验证码错误"));
        screen = run("type etLoginPwd " + smsCode(MOBILE), "tap tvLoginOperate");
        assertTrue(screen, screen.contains("#tv_user_name \"用户0001\""));
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheTextedCode() {
        signIn(MOBILE);
        run("tap im_setting", "tap tvPSClogout", "tap sure", "tap tvLoginToResetPwd", "type etPhone " + MOBILE, "tap tvNext");
        String screen = run("type etLoginVertificationCode " + smsCode(MOBILE), "tap tvLoginOperate",
                "type etLoginPwdFirst newpass99", "type etLoginPwdSecond newpass99", "tap tvLoginOperate");
        assertTrue(screen, screen.contains("toast: 密码设置成功"));
        screen = run("type etLoginMobile " + MOBILE, "type etLoginPwd newpass99", "tap tvLoginOperate");
        assertTrue(screen, screen.contains("#tv_user_name \"用户0001\"") && screen.contains("toast: 登录成功"));
    }

    @Test
    public void passwordChangeNeedsTheOldOne() {
        signIn(MOBILE);
        run("tap im_setting", "tap tvPSClogout", "tap sure", "type etLoginPwd abc12345", "tap tvLoginOperate", "wait 3000");
        String screen = run("tap im_setting", "tap flMyAccount", "tap flPasswork", "type etPSACurrentPwd wrongold1",
                "type etPSANewPwd change77", "type etPSANewPwdConfirm change77", "tap tvPSAConfirm");
        assertTrue(screen, screen.contains("toast: 原密码错误"));
        screen = run("type etPSACurrentPwd abc12345", "tap tvPSAConfirm");
        assertTrue(screen, screen.contains("toast: 密码修改成功"));
        assertEquals(CryptoUtils.encrypt("change77"), server.Store.find("users", "mobile", MOBILE).optString("password"));
    }

    @Test
    public void emptyPhoneFieldShowsTheScreensCheck() {
        open(TabHomeActivity.class, null);
        String screen = run("tab 3", "tap mine_fl", "tap get_code");
        assertTrue(screen, screen.contains("toast: 请输入手机号码"));
    }
}
