package com.qualarel.didi.client.appmode.shop.confirmorder;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Confirming an order for a goods (ConfirmOrderActivity with its product fragment). */
@RunWith(StandInRunner.class)
public class ConfirmOrderTest extends ScreenTestCase {

    @Test
    public void goodsOrderHostsTheProductFormAndReportsTheUnreachableServer() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent()
                .putExtra("goodsid", "g1").putExtra("product_id", "p2").putExtra("num", "2").putExtra("giftType", "0"))
                .setup().get();
        assertTrue(order.getSupportFragmentManager().getFragments().get(0) instanceof ProductConfirmFragment);
        String timeout = ClientApplication.getInstance().getString(R.string.network_timeout);
        for (int i = 0; i < 100 && !timeout.equals(toastText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(timeout, toastText());
    }
}
