package com.qualarel.didi.client.appmode.shop.confirmorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order for a goods (ConfirmOrderActivity with its product fragment). */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @Before
    public void soundsArePlayable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_normal_tips)).getText().toString();
    }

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
