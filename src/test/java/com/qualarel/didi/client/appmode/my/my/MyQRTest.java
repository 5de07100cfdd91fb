package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** My QR code (MyQR): the user's card, and no code without the server's invite link. */
@RunWith(StandInRunner.class)
public class MyQRTest extends ScreenTestCase {

    @Test
    public void qrPageShowsTheUserAndLevelAndDrawsNoCodeWhenTheInviteLinkCannotBeFetched() throws Exception {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setNickName("老王");
        ClientApplication.getInstance().saveLoginInfo(user);
        MyQR page = Robolectric.buildActivity(MyQR.class, new Intent().putExtra("level", "LV3")).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("老王", ((TextView) page.findViewById(R.id.my_qr_nickname)).getText().toString());
        assertEquals("LV3", ((TextView) page.findViewById(R.id.my_qr_level)).getText().toString());
        assertNull(((ImageView) page.findViewById(R.id.my_qr_code)).getDrawable());
    }
}
