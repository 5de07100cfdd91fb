package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shipping addresses (PersonalAddressManagement): the list from the server, and choosing one for an order. */
@RunWith(StandInRunner.class)
public class AddressTest extends ScreenTestCase {

    private static final String TWO_ADDRESSES = "{\"status\":1,\"info\":\"\",\"data\":["
            + "{\"id\":\"a1\",\"contact\":\"张三\",\"mobile\":\"13900000000\",\"code\":\"100000\",\"address\":\"\",\"detail\":\"长安街1号\","
            + "\"default\":\"1\",\"province\":\"1\",\"city\":\"2\",\"area\":\"3\",\"province_name\":\"北京\",\"city_name\":\"北京市\",\"area_name\":\"东城区\"},"
            + "{\"id\":\"a2\",\"contact\":\"李四\",\"mobile\":\"13800000000\",\"code\":\"200000\",\"address\":\"x\",\"detail\":\"南京路2号\","
            + "\"default\":\"0\",\"province\":\"9\",\"city\":\"10\",\"area\":\"11\",\"province_name\":\"上海\",\"city_name\":\"上海市\",\"area_name\":\"黄浦区\"}]}";

    @Before
    public void signedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static PersonalAddressManagement listWithTwo(Intent open) throws InterruptedException {
        PersonalAddressManagement page = Robolectric.buildActivity(PersonalAddressManagement.class, open).setup().get();
        // The page's own load (sent after its loading shows, 600 ms) ends first: the stand-in knows
        // no user 42 and answers 请先登录 (a late answer signs out the next page's or test's user).
        ((Thread) ReflectionHelpers.getField(page.request, "requestThread")).join(10000);
        ResponseListener.Response answer = new ResponseListener.Response();
        answer.setStatus(ResponseListener.ResponseStatus.OK);
        answer.setJson(TWO_ADDRESSES);
        new AddressManagementListListener(page).onResponse(answer);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void addressesFromTheServerAreListedAndATapSendsTheAddressBack() throws Exception {
        PersonalAddressManagement page = listWithTwo(new Intent().putExtra("order", 1).putExtra("useraddress_id", "a2"));
        assertEquals(View.VISIBLE, page.contentLayout.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.personal_address_management_list_bg).getVisibility());

        ListView list = page.findViewById(R.id.personal_address_management_list);
        assertEquals(2, page.addresses.size());
        View first = page.adapter.getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.personal_address_management_list_item_nickname)).getText().toString());
        assertEquals("北京 北京市 长安街1号",
                ((TextView) first.findViewById(R.id.personal_address_management_list_item_default_addr)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.personal_address_management_list_item_moren).getVisibility());
        View second = page.adapter.getView(1, null, list);
        assertEquals("上海 上海市 黄浦区 南京路2号",
                ((TextView) second.findViewById(R.id.personal_address_management_list_item_default_addr)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.personal_address_management_list_item_moren).getVisibility());

        second.findViewById(R.id.personal_address_management_list_item_all).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        AddressInfo chosen = (AddressInfo) shadowOf(page).getResultIntent().getSerializableExtra("address");
        assertEquals("a2", chosen.getId());
        assertEquals("南京路2号", chosen.getDetail());
    }

    @Test
    public void leavingTheChoiceReportsAGoneAddressAsIdZeroAndAKeptOneWithoutData() throws Exception {
        PersonalAddressManagement gone = listWithTwo(new Intent().putExtra("order", 1).putExtra("useraddress_id", "a7"));
        gone.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(gone).getResultCode());
        assertEquals("0", ((AddressInfo) shadowOf(gone).getResultIntent().getSerializableExtra("address")).getId());

        PersonalAddressManagement kept = listWithTwo(new Intent().putExtra("order", 1).putExtra("useraddress_id", "a1"));
        kept.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(kept).getResultCode());
        assertNull(shadowOf(kept).getResultIntent());
    }

    @Test
    public void fromTheProfileATapChoosesNothing() throws Exception {
        PersonalAddressManagement page = listWithTwo(new Intent().putExtra("from", 3));
        View row = page.adapter.getView(0, null, page.findViewById(R.id.personal_address_management_list));
        assertEquals(View.GONE, row.findViewById(R.id.personal_address_management_choose_im).getVisibility());
        row.findViewById(R.id.personal_address_management_list_item_all).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRegionPickerLeftWithoutAChoiceKeepsTheRegionChosenBefore() {
        PersonalAddShippingAddress page = Robolectric.buildActivity(PersonalAddShippingAddress.class,
                new Intent().putExtra("type", 3)).setup().get();
        AddressInfo region = new AddressInfo();
        region.setProviceId("1");
        region.setCityId("2");
        region.setAreaId("3");
        region.setProviceName("北京");
        region.setCityName("北京市");
        region.setAreaName("东城区");
        page.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("backADD", region));
        page.onActivityResult(0, Activity.RESULT_CANCELED, null);
        ((EditText) page.findViewById(R.id.personal_add_shipping_address_nickname_ed)).setText("张三");
        ((EditText) page.findViewById(R.id.personal_add_shipping_address_phone_ed)).setText("13900000000");
        ((EditText) page.findViewById(R.id.personal_add_shipping_address_info_ed)).setText("长安街1号");
        page.findViewById(R.id.personal_add_shipping_address_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent back = shadowOf(page).getResultIntent();
        assertEquals("1 2 3", back.getStringExtra("province_id") + " " + back.getStringExtra("city_id") + " "
                + back.getStringExtra("area_id"));
    }

    @Test
    public void aNicknameOfFifteenCharactersIsTakenWithoutAComplaint() {
        PersonalAddShippingAddress page = Robolectric.buildActivity(PersonalAddShippingAddress.class).setup().get();
        EditText nickname = page.findViewById(R.id.personal_add_shipping_address_nickname_ed);
        nickname.setText("张三李四王五赵六孙七周八吴九郑");
        assertEquals("张三李四王五赵六孙七周八吴九郑", nickname.getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }
}
