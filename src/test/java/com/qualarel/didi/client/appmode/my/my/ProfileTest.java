package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.StandInRunner;
import com.qualarel.didi.client.ScreenTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The profile page (PersonalInfo): a new avatar is uploaded, then its address goes with the profile. */
@RunWith(StandInRunner.class)
public class ProfileTest extends ScreenTestCase {

    @Before
    public void signedIn() throws Exception {
        // Known to the stand-in, which answers the profile the page itself sends after an upload.
        server.Store.insert("users", server.Stubs.json("id", "42", "userid", "42", "nickname", "老王"));
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setNickName("老王");
        user.setRankId("1");
        user.setSex("1");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    @Test
    public void uploadedAvatarAddressIsCleanedSentWithTheProfileAndStored() {
        PersonalInfo page = Robolectric.buildActivity(PersonalInfo.class).setup().get();
        new UploadResultCallback(page, 3).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":\"[\\\"/upload/temp/20240101/a.jpg\\\"]\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/upload/a.jpg", page.photoUrl);
        // The profile the page itself then sends ends here, before the answer below (a late
        // answer would reach the next test).
        run("wait 0");

        new UploadResultCallback(page, 2).onResponse(answer("{\"status\":1,\"info\":\"\",\"data\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://src.app.example/app/upload/a.jpg", ClientApplication.getInstance().getLoginInfo().getPhoto());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedUploadShowsTheServersReasonAndCloses() {
        PersonalInfo page = Robolectric.buildActivity(PersonalInfo.class).setup().get();
        new UploadResultCallback(page, 3).onResponse(answer("{\"status\":0,\"info\":\"图片过大\",\"data\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片过大", page.pendingValue);
        assertEquals("", page.photoUrl);
        assertTrue(page.isFinishing());
    }
}
