package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The wallet: the bound bank card list and the withdraw form. */
@RunWith(StandInRunner.class)
public class PurseTest extends ScreenTestCase {

    @Test
    public void boundCardsFromTheServerAreListedAndACardOpensItsDetail() {
        PersonBankList list = Robolectric.buildActivity(PersonBankList.class).setup().get();
        assertEquals(View.GONE, list.mainLayout.getVisibility());
        // The page's own load (sent 5 ms after it opens) ends before the answer below: no user is
        // signed in, the stand-in answers 请先登录 and the app opens the password login.
        run("wait 0");

        new BankListCallback(list).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":["
                + "{\"bid\":\"ICBC\",\"cid\":\"c1\",\"icon\":\"\",\"bankaccount\":\"6222020200001234\",\"bankname\":\"工商银行\","
                + "\"accountname\":\"张三\",\"isdefault\":\"1\",\"address\":\"北京分行\"},"
                + "{\"bid\":\"ABC\",\"cid\":\"c2\",\"icon\":\"\",\"bankaccount\":\"6228480000005678\",\"bankname\":\"农业银行\","
                + "\"accountname\":\"张三\",\"isdefault\":\"0\",\"address\":\"上海分行\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, list.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals(View.GONE, list.emptyLayout.getVisibility());
        ListAdapter cards = list.listView.getAdapter();
        assertEquals(2, cards.getCount());
        View row = cards.getView(1, null, list.listView);
        assertEquals("农业银行", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("尾号5678", ((TextView) row.findViewById(R.id.bank_num)).getText().toString());

        list.listView.performItemClick(row, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonBankDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("cid"));
        assertEquals("6228480000005678", detail.getStringExtra("bank_num"));
        assertEquals("上海分行", detail.getStringExtra("bank_sub_name"));
    }

    @Test
    public void aCardWithoutAnIconKeepsNoOtherBanksLogoInARecycledRow() {
        PersonBankList list = Robolectric.buildActivity(PersonBankList.class).setup().get();
        run("wait 0");
        new BankListCallback(list).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":["
                + "{\"bid\":\"ICBC\",\"cid\":\"c1\",\"icon\":\"\",\"bankaccount\":\"6222020200001234\",\"bankname\":\"工商银行\","
                + "\"accountname\":\"张三\",\"isdefault\":\"1\",\"address\":\"北京分行\"},"
                + "{\"bid\":\"ABC\",\"cid\":\"c2\",\"icon\":\"\",\"bankaccount\":\"6228480000005678\",\"bankname\":\"农业银行\","
                + "\"accountname\":\"张三\",\"isdefault\":\"0\",\"address\":\"上海分行\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter cards = list.listView.getAdapter();
        View row = cards.getView(0, null, list.listView);
        ImageView icon = (ImageView) row.findViewById(R.id.bank_icon);
        // The row shows a logo, as when the first card's icon has loaded; then it is recycled.
        icon.setImageResource(R.drawable.placeholder_icon_red);
        assertSame(row, cards.getView(1, row, list.listView));
        assertNull(icon.getDrawable());
    }

    @Test
    public void noBoundCardShowsTheEmptyStateAndClearsTheBindCardFlag() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setIsBindCard(true);
        ClientApplication.getInstance().saveLoginInfo(user);
        PersonBankList list = Robolectric.buildActivity(PersonBankList.class).setup().get();
        // The page's own load (sent 5 ms after it opens) ends first: the stand-in knows no user 42
        // and answers 请先登录, on which the app signs out; the user is signed in again below.
        run("wait 0");
        ClientApplication.getInstance().saveLoginInfo(user);

        new BankListCallback(list).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":[]}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, list.listView.getVisibility());
        assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
        assertFalse(ClientApplication.getInstance().getLoginInfo().getIsBindCard());
    }

    private static PersonalWithdraw withdrawForm(String balance) {
        Intent open = new Intent().putExtra("balance", balance).putExtra("needknow", "T+1 到账");
        return Robolectric.buildActivity(PersonalWithdraw.class, open).setup().get();
    }

    @Test
    public void withdrawAmountIsCleanedAndCheckedAgainstTheBalance() {
        PersonalWithdraw form = withdrawForm("100");
        assertEquals("当前零钱余额100元", form.moneyInput.getHint().toString());

        form.moneyInput.setText("007.456");
        assertEquals("7.45", form.moneyInput.getText().toString());
        assertTrue(form.confirmButton.isEnabled());

        form.moneyInput.setText("150");
        assertFalse(form.confirmButton.isEnabled());

        form.moneyInput.setText(".");
        assertEquals("0.", form.moneyInput.getText().toString());
    }

    @Test
    public void withdrawConfirmAsksForThePayPasswordOnlyWithAnAmount() {
        PersonalWithdraw form = withdrawForm("100");
        form.confirmButton.performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("请输入提现金额", toastText());

        form.moneyInput.setText("50");
        form.confirmButton.performClick();
        Intent password = shadowOf(form).getNextStartedActivity();
        assertNotNull(password);
        assertEquals(DialogForTiXianMima.class.getName(), password.getComponent().getClassName());
        assertEquals("50", password.getStringExtra("yuan"));
    }
}
