package com.qualarel.didi.client.appmode.my.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.my.shopmanager.NoShopActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My jobs through the start's commands and the stand-ins: the profile (the tab's PersonalInfo, PersonalMainNew's page and
 * PersonalInfoNew), the garage from the profile (PersonalCarManagement), shipping addresses, the old My page's shop entry.
 */
public class MyJobsTest extends ScreenTestCase {

    @Test
    public void profileEditsAndACameraAvatarShowOnTheMyPage() {
        signIn("13800000022");
        open(PersonalMainNew.class, null);
        String screen = run("tap ll_to_info", "tap photo", "tap 拍照", "tap 确定");
        assertTrue(screen, screen.contains("PersonalInfoNew") && screen.contains("toast: 上传成功"));
        screen = run("type nick_name", "tap right_title");
        assertTrue(screen, screen.contains("PersonalInfoNew") && screen.contains("toast: 昵称不能为空"));
        screen = run("type nick_name 老王", "type discribe 爱开车", "tap sex_woman", "tap right_title", "wait 300");
        assertTrue(screen, screen.contains("PersonalMainNew") && screen.contains("#nick_name \"老王\"")
                && screen.contains("#introduce \"爱开车\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.Store.find("users", "mobile", "13800000022");
        assertEquals("2", user.optString("sex"));
        assertEquals(server.Store.find("album", "userid", user.optString("id")).optString("url"), user.optString("photo"));
        assertTrue(user.optString("photo").startsWith("/Upload/"));
    }

    @Test
    public void aSecondAvatarIsAlsoAddedToTheAlbum() {
        signIn("13800000022");
        open(PersonalMainNew.class, null);
        run("tap ll_to_info", "tap photo", "tap 拍照", "tap 确定");
        String screen = run("tap photo", "tap 拍照", "tap 确定");
        assertTrue(screen, screen.contains("toast: 上传成功"));
        String id = server.Store.find("users", "mobile", "13800000022").optString("id");
        assertEquals(2, server.Store.where("album", row -> id.equals(row.optString("userid"))).size());
    }

    @Test
    public void aNicknameAndSexChangedOnTheTabsProfileSurviveLogoutAndLogin() {
        signIn("13800000024");
        run("wait 1000", "tap mine_fl", "tap sex_rl", "tap woman_rl", "tap nickname_rl", "type act_me_edit_nickname 飞驰老张",
                "tap act_me_edit_btn", "back");
        String screen = run("tap im_setting", "tap tvPSClogout", "tap sure", "type etLoginPwd abc12345", "tap tvLoginOperate",
                "wait 1000", "tap mine_fl");
        assertTrue(screen, screen.contains("#name_ed \"飞驰老张\"") && screen.contains("#sex \"女\""));
    }

    @Test
    public void carsAreAddedMadeTheDefaultAndDeleted() {
        signIn("13800000021");
        // The profile entry takes one tap a second; the sign-in tapped it last.
        String screen = run("wait 1000", "tap mine_fl", "tap select_car_rl", "tap personal_car_list_info_ll", "tap 奥迪", "tap A4L", "tap 2.0T 舒适型",
                "tap personal_car_list_info_ll", "tap 丰田", "tap 凯美瑞", "tap 2.0E 精英版");
        assertTrue(screen, screen.contains("#personal_carmanagement_list_name \"丰田 凯美瑞\"")
                && screen.contains("#personal_carmanagement_list_name \"奥迪 A4L\""));

        // The second car listed (the first added) is the default; tapping the new one makes it the default.
        screen = run("tap 丰田 凯美瑞");
        assertTrue(screen, screen.contains("PersonalInfo") && screen.contains("#select_car_type \"丰田 凯美瑞 2.0E 精英版 \""));
        List<JSONObject> cars = server.Store.table("cars");
        assertEquals("0", cars.get(0).optString("isdefault"));
        assertEquals("1", cars.get(1).optString("isdefault"));

        screen = run("tap select_car_rl", "tap personal_carmanagement_list_cartype", "tap sure");
        assertTrue(screen, !screen.contains("丰田 凯美瑞") && screen.contains("#personal_carmanagement_list_name \"奥迪 A4L\""));
        assertEquals(1, server.Store.table("cars").size());
        assertEquals("1", server.Store.table("cars").get(0).optString("isdefault"));
    }

    @Test
    public void aCarChosenOnTheProfileIsSavedWithItWhenLeaving() {
        signIn("13800000021");
        run("wait 1000", "tap mine_fl", "tap select_car_rl", "tap personal_car_list_info_ll", "tap 丰田", "tap 凯美瑞", "tap 2.0E 精英版",
                "tap 丰田 凯美瑞", "back", "wait 300");
        JSONObject user = server.Store.find("users", "mobile", "13800000021");
        assertEquals(server.Store.table("cars").get(0).optString("detailid"), user.optString("detailid"));
    }

    @Test
    public void addressesAreAddedWithTheirRegionEditedAndDeleted() {
        signIn("13800000023");
        run("wait 1000", "tap mine_fl", "tap address_manager_rl", "tap personal_address_management_list_new_addr",
                "tap personal_add_shipping_address_now_ll", "tap 北京市", "tap 北京市", "tap 朝阳区",
                "type personal_add_shipping_address_nickname_ed 张三", "type personal_add_shipping_address_phone_ed 13900000001");
        String screen = run("tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("AddShippingAddress") && screen.contains("#personal_add_shipping_address_now_tv \"北京市 北京市 朝阳区 \""));
        screen = run("type personal_add_shipping_address_info_ed 长安街", "tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("toast: 详细地址为5-60个字"));
        screen = run("type personal_add_shipping_address_info_ed 长安街1号", "tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("PersonalAddressManagement") && screen.contains("toast: 保存成功")
                && screen.contains("#personal_address_management_list_item_default_addr \"北京市 北京市 朝阳区 长安街1号\""));
        String userId = server.Store.find("users", "mobile", "13800000023").optString("id");
        JSONObject stored = server.Store.find("addresses", "userid", userId);
        assertEquals("张三 13900000001 110103", stored.optString("accept_name") + " " + stored.optString("mobile") + " " + stored.optString("area"));

        screen = run("tap personal_address_management_list_item_edit_addr", "type personal_add_shipping_address_nickname_ed ",
                "tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("toast: 收货人姓名为2-15个字"));
        screen = run("type personal_add_shipping_address_nickname_ed 张三", "type personal_add_shipping_address_info_ed 南京路22号",
                "tap personal_add_shipping_address_save", "wait 1000");
        assertEquals("南京路22号", stored.optString("address"));
        assertTrue(screen, screen.contains("#personal_address_management_list_item_default_addr \"北京市 北京市 朝阳区 南京路22号\""));
        screen = run("tap personal_address_management_list_item_del_addr", "tap sure");
        assertTrue(screen, !screen.contains("南京路22号") && screen.contains("toast: 删除成功") && server.Store.find("addresses", "userid", userId) == null);
    }

    @Test
    public void theOldMyPagesShopEntryOpensTheManagerForAnOpenShopAndTheNoShopPageOtherwise() throws Exception {
        // The seed's merchant (shop 802, type 1) signs in with the password; this page reads its wallet's amounts with cents.
        server.Store.find("users", "id", "801").put("mt", "0.00").put("recharge", "0.00");
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13900000801", "type etLoginPwd abc12345", "tap tvLoginOperate");
        open(PersonalMain.class, null);
        // The entry takes one tap a second.
        String screen = run("wait 1000", "tap rl_shop_manager");
        assertTrue(screen, screen.startsWith(ShopManagerActivity.class.getName()));
        assertEquals("1", Start.activity().getIntent().getStringExtra("type"));

        server.Store.table("shops").remove(server.Store.find("shops", "id", "802"));
        screen = run("back", "wait 1000", "tap rl_shop_manager");
        assertTrue(screen, screen.startsWith(NoShopActivity.class.getName()));
    }

    @Test
    public void theOldMyPageShowsAWholeNumberOfPoints() throws Exception {
        server.Store.find("users", "id", "801").put("mt", "12");
        open(TabHomeActivity.class, null);
        run("tab 3", "tap mine_fl", "tap go_pwdlogin", "type etLoginMobile 13900000801", "type etLoginPwd abc12345", "tap tvLoginOperate");
        open(PersonalMain.class, null);
        String screen = run("wait 1000");
        assertTrue(screen, screen.contains("#mt0 \"12\""));
    }

    /** The seed's 小明 (user 501) signs in with his password from the new My page, and stays on it. */
    static String xiaoMingOnTheNewMyPage() {
        open(PersonalMainNew.class, null);
        return run("tap tv_login", "tap go_pwdlogin", "type etLoginMobile 13900000501", "type etLoginPwd abc12345", "tap tvLoginOperate");
    }

    @Test
    public void aGarageCarsViolationsAreQueriedWithItsPlateAndCityAndOneIsShown() throws Exception {
        xiaoMingOnTheNewMyPage();
        String screen = run("tap rl_garage", "tap 3", "tap 奥迪", "tap A4L", "tap 2.0T 舒适型", "tap garage_car_peccancy",
                "type et_name 小明", "tap small_car", "tap rl_area", "item area_grid 25", "type et_car_num S12345",
                "type et_motor 123456", "type car_frame 65432", "tap save");
        assertTrue(screen, screen.contains("toast: 请输入车架号后6位"));
        screen = run("type car_frame 654321", "tap save");
        assertTrue(screen, screen.contains("toast: 请输入查询城市"));
        // The form asks for a city: the choice ends there, whether the city has districts or not.
        screen = run("tap rl_city", "tap 广东省", "tap 广州市", "tap save");
        assertTrue(screen, screen.contains("PeccancyQuery") && screen.contains("#unpaid \"2\"") && screen.contains("#points \"9\"")
                && screen.contains("#price \"¥350\"") && screen.contains("#peccancy_content \"超速行驶\""));
        JSONObject car = server.Store.find("cars", "userid", "501");
        assertEquals("粤S12345 440100 0", car.optString("carnum") + " " + car.optString("cid") + " " + car.optString("sid"));

        screen = run("tap 闯红灯");
        assertTrue(screen, screen.contains("PeccancyQueryDetail") && screen.contains("#address \"【东莞市南城区】鸿福路口\"")
                && screen.contains("#attitude \"未处理\"") && screen.contains("com.baidu.mapapi.map.MapView"));
    }

    @Test
    public void myQrCodeCarriesTheSignUpLinkWithMyNumberAsTheInviteCode() throws Exception {
        xiaoMingOnTheNewMyPage();
        String screen = run("tap rl_set", "tap rl_qr");
        assertTrue(screen, screen.startsWith(MyQR.class.getName()) && screen.contains("#my_qr_nickname \"小明\""));
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) Start.activity()
                .findViewById(com.qualarel.didi.client.R.id.my_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://www.qualarel.com/wap/register?didinumber=501", read);
    }
}
