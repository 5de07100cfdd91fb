package com.qualarel.didi.client.appmode.my.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualarel.didi.client.ScreenTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My jobs through the start's commands and the stand-ins: the profile (PersonalMainNew's page and
 * PersonalInfoNew), the garage from the profile (PersonalCarManagement), shipping addresses.
 */
public class MyJobsTest extends ScreenTestCase {

    @Test
    public void profileEditsAndACameraAvatarShowOnTheMyPage() {
        signIn("13800000022");
        open(PersonalMainNew.class, null);
        String screen = run("tap ll_to_info", "tap photo", "tap 拍照", "tap 确定");
        assertTrue(screen, screen.contains("PersonalInfoNew") && screen.contains("toast: 上传成功"));
        screen = run("type nick_name 老王", "type discribe 爱开车", "tap sex_woman", "tap right_title", "wait 300");
        assertTrue(screen, screen.contains("PersonalMainNew") && screen.contains("#nick_name \"老王\"")
                && screen.contains("#introduce \"爱开车\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.Store.find("users", "mobile", "13800000022");
        assertEquals("2", user.optString("sex"));
        assertEquals(server.Store.table("album").get(0).optString("url"), user.optString("photo"));
        assertTrue(user.optString("photo").startsWith("/Upload/"));
    }

    @Test
    public void carsAreAddedMadeTheDefaultAndDeleted() {
        signIn("13800000021");
        // The profile entry takes one tap a second; the sign-in tapped it last.
        String screen = run("wait 1000", "tap mine_fl", "tap select_car_rl", "tap personal_car_list_info_ll", "tap 奥迪", "tap A4L", "tap 2.0T 舒适型",
                "tap personal_car_list_info_ll", "tap 宝马", "tap X1", "tap sDrive18Li");
        assertTrue(screen, screen.contains("#personal_carmanagement_list_name \"宝马 X1\"")
                && screen.contains("#personal_carmanagement_list_name \"奥迪 A4L\""));

        // The second car listed (the first added) is the default; tapping the new one makes it the default.
        screen = run("tap 宝马 X1");
        assertTrue(screen, screen.contains("PersonalInfo") && screen.contains("#select_car_type \"宝马 X1 sDrive18Li \""));
        List<JSONObject> cars = server.Store.table("cars");
        assertEquals("0", cars.get(0).optString("isdefault"));
        assertEquals("1", cars.get(1).optString("isdefault"));

        screen = run("tap select_car_rl", "tap personal_carmanagement_list_cartype", "tap sure");
        assertTrue(screen, !screen.contains("宝马 X1") && screen.contains("#personal_carmanagement_list_name \"奥迪 A4L\""));
        assertEquals(1, server.Store.table("cars").size());
        assertEquals("1", server.Store.table("cars").get(0).optString("isdefault"));
    }

    @Test
    public void addressesAreAddedWithTheirRegionEditedAndDeleted() {
        signIn("13800000023");
        run("wait 1000", "tap mine_fl", "tap address_manager_rl", "tap personal_address_management_list_new_addr",
                "tap personal_add_shipping_address_now_ll", "tap 北京市", "tap 北京市", "tap 朝阳区",
                "type personal_add_shipping_address_nickname_ed 张三", "type personal_add_shipping_address_phone_ed 13900000001");
        String screen = run("tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("AddShippingAddress") && screen.contains("#personal_add_shipping_address_now_tv \"北京市 北京市 朝阳区 \""));
        screen = run("type personal_add_shipping_address_info_ed 长安街1号", "tap personal_add_shipping_address_save");
        assertTrue(screen, screen.contains("PersonalAddressManagement")
                && screen.contains("#personal_address_management_list_item_default_addr \"北京市 北京市 长安街1号\""));
        JSONObject stored = server.Store.table("addresses").get(0);
        assertEquals("张三 13900000001 110103", stored.optString("accept_name") + " " + stored.optString("mobile") + " " + stored.optString("area"));

        screen = run("tap personal_address_management_list_item_edit_addr", "type personal_add_shipping_address_info_ed 南京路22号",
                "tap personal_add_shipping_address_save", "wait 1000");
        assertEquals("南京路22号", server.Store.table("addresses").get(0).optString("address"));
        assertTrue(screen, screen.contains("#personal_address_management_list_item_default_addr \"北京市 北京市 南京路22号\""));
        screen = run("tap personal_address_management_list_item_del_addr", "tap sure");
        assertTrue(screen, !screen.contains("南京路22号") && server.Store.table("addresses").isEmpty());
    }
}
