package com.qualarel.didi.client.appmode.my.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualarel.didi.client.ScreenTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.Store;

/**
 * The wallet's jobs from the My page's purse row, against the servers' stand-ins: the seed's shop
 * owner (13800000700, ¥800.00 and one record) logs in with an SMS code.
 */
public class WalletJobsTest extends ScreenTestCase {

    static final String OWNER = "13800000700";

    /** Logs the seed's user in with a code from the My tab; leaves the My page on top. */
    public static String logIn(String mobile) {
        open(com.qualarel.didi.client.appmode.tabhome.TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "type etLoginMobile " + mobile, "tap get_code");
        return run("type etLoginPwd " + smsCode(mobile), "tap tvLoginOperate");
    }

    /** The six boxes of a pay password screen or dialog, one digit each. */
    static String[] boxes(String digits) {
        String[] lines = new String[6];
        for (int i = 0; i < 6; i++) {
            lines[i] = "type ed" + (i + 1) + " " + digits.charAt(i);
        }
        return lines;
    }

    static String runAll(String[]... groups) {
        String screen = null;
        for (String[] lines : groups) {
            screen = run(lines);
        }
        return screen;
    }

    /** Sets the pay password from the purse's menu: twice the six digits, then a security answer. */
    static String setPayPassword(String digits) {
        run("tap rl_my_purse", "tap 3", "tap 设置支付密码");
        return runAll(boxes(digits), boxes(digits), new String[] {"tap problem", "tap 您的出生地是？", "type answer_ed 北京", "tap sure_security"});
    }

    /** Gives the seed's user a pay password and a bound card on the server, as earlier jobs leave them. */
    static void ownerHasPasswordAndCard() throws Exception {
        Store.find("users", "mobile", OWNER).put("paymentpwd", "1").put("binding", "1")
                .put("paypassword", org.apache.commons.codec.digest.DigestUtils.md5Hex("123456"));
        Store.insert("cards", new JSONObject().put("userid", "700").put("bank", "703").put("number", "6225880012345678")
                .put("name", "王店主").put("address", "").put("default", "1"));
    }

    @Test
    public void walletShowsTheBalanceAndRecordsOfTheStore() {
        logIn(OWNER);
        String screen = run("tap rl_my_purse", "js JavaScriptInterface gotoBalance {}");
        assertTrue(screen, screen.contains("PersonMyChange") && screen.contains("#lingqian_tv \"¥800.00\"")
                && screen.contains("#money \"+800.00元\"") && screen.contains("#remake \"线下充值\""));
    }

    @Test
    public void dCardShowsItsBalanceAndPaidRechargesAndTakesACodeOnce() throws Exception {
        // A paid recharge, as the payment service would leave it (the stand-ins never pay).
        Store.find("users", "mobile", OWNER).put("recharge", "100.00");
        Store.insert("recharges", new JSONObject().put("userid", "700").put("amount", "100.00").put("status", "1")
                .put("time", "2024-05-02 09:00:00"));
        logIn(OWNER);
        String screen = run("tap rl_my_purse", "js JavaScriptInterface gotoDk {}");
        assertTrue(screen, screen.contains("PersonMyDK") && screen.contains("#ddb_tv \"¥100.00\"")
                && screen.contains("#money \"+100.00元\"") && screen.contains("#remake \"嘀卡充值\""));

        // The seed's code DK500001 (50.00) is taken once onto the 嘀卡; used or unknown, a code is refused.
        screen = run("tap youhuicode", "type youhuicode DK500001", "tap apply");
        assertTrue(screen, screen.contains("#content \"¥50.00\"") && screen.contains("#tip \"兑换成功，已存入嘀卡\""));
        screen = run("tap sure");
        assertTrue(screen, screen.contains("PersonMyDK") && screen.contains("#ddb_tv \"¥150.00\"")
                && screen.contains("#remake \"优惠码DK500001\""));
        screen = run("tap youhuicode", "type youhuicode DK500001", "tap apply");
        assertTrue(screen, screen.contains("#content \"优惠码已被使用\""));
        screen = run("tap sure", "type youhuicode DK999999", "tap apply");
        assertTrue(screen, screen.contains("#content \"优惠码不存在\""));
    }

    @Test
    public void payPasswordIsSetThenAWrongOneIsRefusedAndTheRightOneChangesIt() {
        logIn(OWNER);
        String screen = setPayPassword("123456");
        assertTrue(screen, screen.contains("PersonMyPurse") && screen.contains("toast: 设置支付密码成功"));
        assertEquals("1", Store.find("users", "mobile", OWNER).optString("paymentpwd"));

        run("tap 3", "tap 修改支付密码");
        screen = run(boxes("654321"));
        assertTrue(screen, screen.contains("PersonVerificationPwd") && screen.contains("\"支付密码错误\""));
        run("tap 取消");
        runAll(boxes("123456"), boxes("111111"));
        screen = run(boxes("111111"));
        assertTrue(screen, screen.contains("PersonMyPurse") && screen.contains("toast: 修改支付密码成功"));
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("111111"),
                Store.find("users", "mobile", OWNER).optString("paypassword"));
    }

    /** The pay password screens, left by back or closed by their own step, keep no finish receiver registered. */
    @Test
    public void closedPayPasswordScreensKeepNoFinishReceiver() {
        logIn(OWNER);
        run("tap rl_my_purse", "tap 3", "tap 设置支付密码", "back");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(app.hasReceiverForIntent(new Intent(PersonSetPayPassword.actionFinish)));
        runAll(new String[] {"tap 3", "tap 设置支付密码"}, boxes("123456"), boxes("123456"),
                new String[] {"tap problem", "tap 您的出生地是？", "type answer_ed 北京", "tap sure_security"});
        run("tap 3", "tap 修改支付密码", "back");
        assertFalse(app.hasReceiverForIntent(new Intent(PersonSetSecurity.actionFinishSecurity)));
        assertFalse(app.hasReceiverForIntent(new Intent(PersonVerificationPwd.actionFinish)));
    }

    @Test
    public void forgottenPayPasswordAfterANewLoginAsksTheChosenQuestionAndResetsIt() {
        signIn("13800000041");
        setPayPassword("123456");
        run("back", "tap im_setting", "tap tvPSClogout", "tap sure", "type etLoginPwd abc12345", "tap tvLoginOperate");
        String screen = run("tap rl_my_purse", "tap 3", "tap 忘记支付密码");
        assertTrue(screen, screen.contains("PersonSetSecurity") && screen.contains("#problem \"您的出生地是？\""));
        screen = run("type answer_ed 北京", "tap sure_security");
        assertTrue(screen, screen.contains("PersonSetPayPassword") && screen.contains("toast: 验证密保成功"));
        screen = runAll(boxes("654321"), boxes("654321"));
        assertTrue(screen, screen.contains("toast: 重设支付密码成功"));
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex("654321"),
                Store.find("users", "mobile", "13800000041").optString("paypassword"));
    }

    @Test
    public void cardsAreAddedFromTheBankListSetDefaultAndDeleted() throws Exception {
        logIn(OWNER);
        setPayPassword("123456");
        run("tap 3", "tap 绑定银行卡");
        String screen = run(boxes("123456"));
        screen = run("tap sure");
        assertTrue(screen, screen.contains("PersonBindCard") && screen.contains("toast: 请选择银行"));
        screen = run("tap selectBank_no", "item listView 2", "tap sure");
        assertTrue(screen, screen.contains("toast: 银行卡号不能为空"));
        screen = run("type bankNum 6225880012345678", "type name 王店主", "tap sure");
        assertTrue(screen, screen.contains("PersonBankList") && screen.contains("#bank_name \"招商银行\"")
                && screen.contains("#bank_num \"尾号5678\"") && screen.contains("toast: 添加银行卡成功"));

        run("tap 3");
        runAll(boxes("123456"), new String[] {"tap selectBank_no", "item listView 0", "type bankNum 6222020000001111",
                "type name 王店主", "tap sure", "item listView 1"});
        screen = run("tap set_isdefault");
        assertTrue(screen, screen.contains("toast: 设置默认银行卡成功"));
        assertEquals("1", Store.find("cards", "number", "6222020000001111").optString("default"));
        assertEquals("0", Store.find("cards", "number", "6225880012345678").optString("default"));

        run("tap cancle_bind", "tap 确定");
        screen = runAll(boxes("123456"), new String[] {"wait 1500"});
        assertTrue(screen, screen.contains("PersonBankList") && !screen.contains("尾号1111") && screen.contains("尾号5678"));
        assertEquals("1", Store.find("cards", "number", "6225880012345678").optString("default"));
    }

    @Test
    public void rechargeGoesToThePaymentStandInAndStaysUnpaid() {
        logIn(OWNER);
        String screen = run("tap rl_my_purse", "js JavaScriptInterface ConfirmRecharge {\"amount\":\"100\",\"payid\":\"6\"}");
        assertTrue(screen, screen.contains("toast: 支付已取消"));
        assertEquals("0", Store.table("recharges").get(0).optString("status"));
        // Alipay: the app has no signing key, so its order goes unsigned and the payment stand-in answers unpaid.
        screen = run("js JavaScriptInterface ConfirmRecharge {\"amount\":\"50\",\"payid\":\"5\"}");
        assertTrue(screen, screen.contains("PersonMyPurse") && screen.contains("toast: 支付失败"));
        assertEquals("0", Store.table("recharges").get(1).optString("status"));
        screen = run("js JavaScriptInterface gotoBalance {}");
        assertTrue(screen, screen.contains("#lingqian_tv \"¥800.00\""));
    }

    @Test
    public void withdrawTakesTheAmountToTheCardAndMoreThanTheBalanceIsRefused() throws Exception {
        ownerHasPasswordAndCard();
        logIn(OWNER);
        run("tap rl_my_purse", "js JavaScriptInterface gotoBalance {}", "tap tiqucrash", "type moneyEd 100");
        String screen = run("tap confirmBtn");
        assertTrue(screen, screen.contains("DialogForTiXianMima") && screen.contains("#bank \"招商银行(尾号5678)\""));
        screen = run(boxes("123456"));
        assertTrue(screen, screen.contains("PersonalWithdraw") && screen.contains("toast: 已提交申请"));
        screen = run("back");
        assertTrue(screen, screen.contains("#lingqian_tv \"¥700.00\"") && screen.contains("#money \"-100.00元\"")
                && screen.contains("#remake \"提现到尾号5678\""));

        run("tap tiqucrash", "type moneyEd 1000", "tap confirmBtn");
        screen = run(boxes("123456"));
        assertTrue(screen, screen.contains("toast: 提现金额超过零钱余额"));
        run("tap confirmBtn");
        screen = run(boxes("999999"));
        assertTrue(screen, screen.contains("\"支付密码错误\""));
        assertEquals("700.00", Store.find("users", "mobile", OWNER).optString("balance"));
    }
}
