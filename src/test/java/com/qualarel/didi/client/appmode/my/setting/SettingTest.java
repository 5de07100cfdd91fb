package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.login.PwdLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Settings: changing the login password and sending feedback. */
@RunWith(StandInRunner.class)
public class SettingTest extends ScreenTestCase {

    @Before
    public void signedIn() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    private static ResponseListener.Response answer(ResponseListener.ResponseStatus status, String json) {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(status);
        response.setJson(json);
        return response;
    }

    @Test
    public void acceptedPasswordChangeSignsOutToThePasswordLogin() {
        PersonalSettingModifyPassword page = Robolectric.buildActivity(PersonalSettingModifyPassword.class).setup().get();
        new PasswordModifyCallback(page, 0).onResponse(answer(ResponseListener.ResponseStatus.OK, "{\"status\":1,\"info\":\"ok\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.didi_setting_cen_changepws_succ), toastText());
        assertNull(ClientApplication.getInstance().getLoginInfo());
        assertEquals(PwdLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordFormStopsAtTheFirstBrokenRule() {
        PersonalSettingModifyPassword page = Robolectric.buildActivity(PersonalSettingModifyPassword.class).setup().get();
        String[][] steps = {
                {"", "", "", "didi_setting_cen_logout_toast6"},
                {"12345", "", "", "didi_setting_cen_logout_toast7"},
                {"123456", "", "", "didi_setting_cen_logout_toast8"},
                {"123456", "abc", "", "didi_setting_cen_logout_toast9"},
                {"123456", "abcdef", "", "didi_setting_cen_logout_toast10"},
                {"123456", "abcdef", "abc", "didi_setting_cen_logout_toast13"},
                {"123456", "abcdef", "abcdeg", "didi_setting_cen_logout_toast11"},
                {"123456", "123456", "123456", "didi_setting_cen_logout_toast12"},
        };
        for (String[] step : steps) {
            page.oldPwdInput.setText(step[0]);
            page.newPwdInput.setText(step[1]);
            page.confirmPwdInput.setText(step[2]);
            page.findViewById(R.id.tvPSAConfirm).performClick();
            int id = page.getResources().getIdentifier(step[3], "string", page.getPackageName());
            assertEquals(step[3], page.getString(id), toastText());
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackIsAskedForThenSentAndTheScreenClosesOnSuccess() {
        PersonalSettingFeedback page = Robolectric.buildActivity(PersonalSettingFeedback.class).setup().get();
        page.findViewById(R.id.tvPSFSubmit).performClick();
        assertEquals(page.getString(R.string.feedback), toastText());

        page.contentInput.setText("希望增加夜间模式");
        assertEquals("8/70", ((TextView) page.findViewById(R.id.tvPSFContentNum)).getText().toString());
        new PayRequestCallback(page, 1).onResponse(answer(ResponseListener.ResponseStatus.FAILED, "{\"status\":0,\"info\":\"内容重复\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容重复", toastText());
        assertFalse(page.isFinishing());

        new PayRequestCallback(page, 1).onResponse(answer(ResponseListener.ResponseStatus.OK, "{\"status\":1,\"info\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.success_sumbit), toastText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackPastedPastSeventyCharactersIsCutBackWithAWarning() {
        PersonalSettingFeedback page = Robolectric.buildActivity(PersonalSettingFeedback.class).setup().get();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 68; i++) {
            text.append('a');
        }
        page.contentInput.setText(text);
        page.contentInput.getText().insert(10, "BCDEF");

        assertEquals(String.format(page.getString(R.string.didi_setting_feedback_toast), 70), toastText());
        String kept = page.contentInput.getText().toString();
        assertEquals(70, kept.length());
        assertEquals("aaaaaaaaaaBCaaaaaaaaaa", kept.substring(0, 22));
        assertEquals(12, page.contentInput.getSelectionStart());
        assertEquals("70/70", ((TextView) page.findViewById(R.id.tvPSFContentNum)).getText().toString());
    }

    @Test
    public void feedbackPasteWithAControlCharacterPastSeventyCharactersIsCutBack() {
        PersonalSettingFeedback page = Robolectric.buildActivity(PersonalSettingFeedback.class).setup().get();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 68; i++) {
            text.append('a');
        }
        page.contentInput.setText(text);
        page.contentInput.getText().insert(0, "BCDEF\u0001");

        String kept = page.contentInput.getText().toString();
        assertEquals(70, kept.length());
        assertEquals("BCDEFaaaaa", kept.substring(0, 10));
        assertEquals("70/70", ((TextView) page.findViewById(R.id.tvPSFContentNum)).getText().toString());
    }
}
