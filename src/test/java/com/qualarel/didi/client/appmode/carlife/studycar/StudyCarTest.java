package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Driving school booking (StudyCarActivity): what it checks before sending (the booking itself is in CarLifeTabTest, against the stand-ins). */
@RunWith(StandInRunner.class)
public class StudyCarTest extends ScreenTestCase {

    private static StudyCarActivity open() {
        return Robolectric.buildActivity(StudyCarActivity.class, new Intent().putExtra("sid", "38")).setup().get();
    }

    @Test
    public void bookingAsksToSignInFirstAndThenForAStartAddress() throws Exception {
        StudyCarActivity page = open();
        for (int i = 0; i < 20; i++) { // the quote and city list answers come first
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.findViewById(R.id.send).performClick();
        String login = shadowOf(page).getNextStartedActivity().getComponent().getClassName();
        assertTrue(login, login.startsWith("com.qualarel.didi.client.common.login."));

        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13900000000");
        ClientApplication.getInstance().saveLoginInfo(user);
        page.findViewById(R.id.send).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("获取的地址为空,请检查",
                ((TextView) toast.getView().findViewById(R.id.txt_normal_tips)).getText().toString());
    }
}
