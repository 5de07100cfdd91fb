package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** A merchant's freight templates (FreightListActivity). */
@RunWith(StandInRunner.class)
public class FreightTest extends ScreenTestCase {

    @Test
    public void templateListUnloadedShowsTheEmptyPageWhoseButtonAddsANewTemplate() throws Exception {
        MemberModel merchant = new MemberModel();
        merchant.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(merchant);
        FreightListActivity list = Robolectric.buildActivity(FreightListActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, list.findViewById(R.id.freight_list_ll).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.freight_list_bg).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.freight_add_ll).getVisibility());

        list.findViewById(R.id.freight_add_button).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(NewFreightModulActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("add", add.intent.getStringExtra("type"));
        assertEquals("", add.intent.getStringExtra("id"));
    }
}
